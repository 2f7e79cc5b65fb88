/*
 * Wraps item_creative_controller_size, whose root is itself a TextView. getRoot and textViewSize
 * both return that view, so bind needs no child lookup.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class ItemCreativeControllerSizeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewSize;

  private ItemCreativeControllerSizeBinding(@NonNull TextView rootView,
      @NonNull TextView textViewSize) {
    this.rootView = rootView;
    // textViewSize and rootView always hold the same reference, because bind passes the one cast
    // view twice.
    this.textViewSize = textViewSize;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreativeControllerSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreativeControllerSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; when attachToParent is true it is added to the parent by
    // hand below.
    View root = inflater.inflate(R.layout.item_creative_controller_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreativeControllerSizeBinding bind(@NonNull View rootView) {
    // This check is explicit because the @NonNull annotation is not enforced when the method runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails with ClassCastException.
    TextView textViewSize = (TextView) rootView;
    return new ItemCreativeControllerSizeBinding((TextView) rootView, textViewSize);
  }
}
