/*
 * Wraps the fragment_in_progress_orders layout, which exposes no child views by id, so the binding
 * holds only its ConstraintLayout root. inflate creates the layout, and bind wraps whatever root
 * it is given.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class FragmentInProgressOrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentInProgressOrdersBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInProgressOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInProgressOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_in_progress_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInProgressOrdersBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with an
    // exception naming the parameter; no child lookup follows because none is required.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentInProgressOrdersBinding((ConstraintLayout) rootView);
  }
}
