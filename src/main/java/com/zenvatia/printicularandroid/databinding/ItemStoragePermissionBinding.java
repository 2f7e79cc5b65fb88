/*
 * Exposes the item_storage_permission layout as a FrameLayout root holding a CardView and two
 * TextViews. inflate builds the tree, and bind collects the three children by id, failing on the
 * first one that is absent.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemStoragePermissionBinding implements ViewBinding {
  /**
   * Returned by getRoot as the view a container holds.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardBase;

  @NonNull
  public final TextView tvAllowAccess;

  @NonNull
  public final TextView tvHighlight;

  private ItemStoragePermissionBinding(@NonNull FrameLayout rootView, @NonNull CardView cardBase,
      @NonNull TextView tvAllowAccess, @NonNull TextView tvHighlight) {
    this.rootView = rootView;
    this.cardBase = cardBase;
    this.tvAllowAccess = tvAllowAccess;
    this.tvHighlight = tvHighlight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoragePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoragePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; the parent only lends
    // layout params.
    View root = inflater.inflate(R.layout.item_storage_permission, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoragePermissionBinding bind(@NonNull View rootView) {
    int id;
    // card_base is checked first, then tv_allow_access, then tv_highlight. A tree lacking both
    // text views reports tv_allow_access only.
    missingId: {
      id = R.id.card_base;
      CardView cardBase = ViewBindings.findChildViewById(rootView, id);
      if (cardBase == null) {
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

      // All three lookups passed, so the constructor receives non-null children. The FrameLayout
      // cast still throws ClassCastException for another root type.
      return new ItemStoragePermissionBinding((FrameLayout) rootView, cardBase, tvAllowAccess,
          tvHighlight);
    }
    // Looks up the text name of the failed id so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
