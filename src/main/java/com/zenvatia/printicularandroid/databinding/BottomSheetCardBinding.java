/*
 * Binds the bottom_sheet_card layout, whose only bound view is its FrameLayout root; inflate
 * builds it and bind wraps the root with no child lookups.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

/**
 * Binding for the design selection sheet, whose root hosts a fragment.
 */
public final class BottomSheetCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BottomSheetCardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params only; the root is added below when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCardBinding bind(@NonNull View rootView) {
    // With no child views to look up, the only check is for a null root, reported by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new BottomSheetCardBinding((FrameLayout) rootView);
  }
}
