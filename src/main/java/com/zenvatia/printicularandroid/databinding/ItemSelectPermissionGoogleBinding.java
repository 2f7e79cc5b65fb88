/*
 * Gives typed access to the views of the item_select_permission_google layout. Both inflate
 * overloads build the view tree and pass it to bind. bind finds each required child by id and
 * wraps the root and five children in one object of final fields. A tree missing any of those ids
 * makes bind throw rather than return a partial binding.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemSelectPermissionGoogleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardBase;

  @NonNull
  public final ImageView ivLogoGooglePhotos;

  @NonNull
  public final LinearLayout tvAddGooglePhotos;

  @NonNull
  public final TextView tvAllowAccess;

  @NonNull
  public final TextView tvHighlight;

  private ItemSelectPermissionGoogleBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardBase, @NonNull ImageView ivLogoGooglePhotos,
      @NonNull LinearLayout tvAddGooglePhotos, @NonNull TextView tvAllowAccess,
      @NonNull TextView tvHighlight) {
    this.rootView = rootView;
    this.cardBase = cardBase;
    this.ivLogoGooglePhotos = ivLogoGooglePhotos;
    this.tvAddGooglePhotos = tvAddGooglePhotos;
    this.tvAllowAccess = tvAllowAccess;
    this.tvHighlight = tvHighlight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectPermissionGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectPermissionGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflate returns the layout's own root, not the parent. The parent only
    // supplies layout params here, and attaching happens below.
    View root = inflater.inflate(R.layout.item_select_permission_google, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectPermissionGoogleBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching. After a break, id holds the first missing view in this
    // order, and the code after the block uses it for the message.
    missingId: {
      id = R.id.card_base;
      CardView cardBase = ViewBindings.findChildViewById(rootView, id);
      if (cardBase == null) {
        break missingId;
      }

      id = R.id.iv_logo_google_photos;
      ImageView ivLogoGooglePhotos = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoGooglePhotos == null) {
        break missingId;
      }

      id = R.id.tv_add_google_photos;
      LinearLayout tvAddGooglePhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvAddGooglePhotos == null) {
        break missingId;
      }

      id = R.id.tv_allow_access;
      TextView tvAllowAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowAccess == null) {
        break missingId;
      }

      id = R.id.tv_highlight;
      TextView tvHighlight = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlight == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound tree's root is not a FrameLayout.
      return new ItemSelectPermissionGoogleBinding((FrameLayout) rootView, cardBase, ivLogoGooglePhotos,
          tvAddGooglePhotos, tvAllowAccess, tvHighlight);
    }
    // Converts the numeric id to its resource name so the exception names the missing view instead
    // of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
