/*
 * Holds typed references to a store layout: a ConstraintLayout root with one flag image and six
 * text views. Both inflate overloads create the view, optionally add it to a parent, and pass it
 * to bind. bind looks up every child by ID and builds the holder only when all of them are found.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class LayoutStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCityStateNPost;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvPickupInfo;

  @NonNull
  public final TextView tvStoreName;

  /**
   * Private, so instances come only from bind, which has already checked every view against null.
   */
  private LayoutStoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFlag,
      @NonNull TextView tvAddress, @NonNull TextView tvCityStateNPost, @NonNull TextView tvEdit,
      @NonNull TextView tvFlag, @NonNull TextView tvPickupInfo, @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.tvAddress = tvAddress;
    this.tvCityStateNPost = tvCityStateNPost;
    this.tvEdit = tvEdit;
    this.tvFlag = tvFlag;
    this.tvPickupInfo = tvPickupInfo;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can create layout params that
    // suit it, and attaching is left to addView below; when attachToParent is true the parent must
    // not be null.
    View root = inflater.inflate(R.layout.layout_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in a fixed order and id is updated before each one, so the first missing view
      // decides the message: if tv_edit is absent, control leaves the block there and the
      // exception names that resource even if later views are also missing.
      id = R.id.iv_flag;
      ImageView ivFlag = rootView.findViewById(id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_city_state_n_post;
      TextView tvCityStateNPost = rootView.findViewById(id);
      if (tvCityStateNPost == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_flag;
      TextView tvFlag = rootView.findViewById(id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.tv_pickup_info;
      TextView tvPickupInfo = rootView.findViewById(id);
      if (tvPickupInfo == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = rootView.findViewById(id);
      if (tvStoreName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LayoutStoreBinding((ConstraintLayout) rootView, ivFlag, tvAddress,
          tvCityStateNPost, tvEdit, tvFlag, tvPickupInfo, tvStoreName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
