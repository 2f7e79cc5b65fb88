/*
 * Gives typed access to the crop toolbar layout, whose root is itself a Toolbar holding a done
 * button. inflate hands the new view to bind, which finds the button and stores it along with the
 * root.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class LayoutCropToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton btnDone;

  @NonNull
  public final Toolbar toolbarCrop;

  private LayoutCropToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageButton btnDone,
      @NonNull Toolbar toolbarCrop) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.toolbarCrop = toolbarCrop;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCropToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCropToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to the parent afterwards, so bind always receives
    // the Toolbar root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_crop_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCropToolbarBinding bind(@NonNull View rootView) {
    // Only btn_done can cause the missing-ID error, because the toolbar field is the root itself.
    int id;
    missingId: {
      id = R.id.btn_done;
      ImageButton btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      // The root is cast only after the button lookup succeeds, so a non-Toolbar root with a
      // btn_done child throws ClassCastException here.
      Toolbar toolbarCrop = (Toolbar) rootView;

      return new LayoutCropToolbarBinding((Toolbar) rootView, btnDone, toolbarCrop);
    }
    // Resolves the failing ID to its resource name; this only ever happens for btn_done.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
