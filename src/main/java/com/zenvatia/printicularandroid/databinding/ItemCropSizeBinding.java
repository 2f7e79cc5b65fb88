/*
 * Binds the item_crop_size layout, a LinearLayout root holding one required TextView,
 * tv_crop_size. inflate builds the view and routes it through bind, which finds the text view or
 * throws NullPointerException with the id's resource name.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class ItemCropSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCropSize;

  private ItemCropSizeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCropSize) {
    this.rootView = rootView;
    this.tvCropSize = tvCropSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCropSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCropSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so this call returns the item's own root; with a null
    // parent, the view gets no parent-derived layout params.
    View root = inflater.inflate(R.layout.item_crop_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCropSizeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      // Only one view is checked, so a failure message can only name tv_crop_size.
      id = R.id.tv_crop_size;
      TextView tvCropSize = rootView.findViewById(id);
      if (tvCropSize == null) {
        break missingId;
      }

      return new ItemCropSizeBinding((LinearLayout) rootView, tvCropSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
