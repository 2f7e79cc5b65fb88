/*
 * Wraps the preview background layout, a FrameLayout root with no child views referenced, so the
 * holder keeps only the root; both inflate overloads end in bind.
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

public final class PreviewBackgroundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PreviewBackgroundBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding by hand keeps the parent's layout params,
    // but a non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.preview_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewBackgroundBinding bind(@NonNull View rootView) {
    // Fails fast with the parameter name as the message, since casting null below would succeed
    // and store a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PreviewBackgroundBinding((FrameLayout) rootView);
  }
}
