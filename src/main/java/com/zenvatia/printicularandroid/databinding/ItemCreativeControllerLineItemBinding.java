/*
 * Wraps item_creative_controller_line_item: a ConstraintLayout row with minus and plus buttons,
 * price, name and quantity texts, and an included thumbnail section that gets its own
 * ViewThumbnailDisplayBinding. bind casts the root first, then resolves six children in a fixed
 * order, handing the include to the nested binding before it continues. The first absent id stops
 * the walk and becomes the exception message. The inflate overloads only create the tree and pass
 * it to bind.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemCreativeControllerLineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is not a separate child: bind assigns the cast root here, so this field and getRoot refer
   * to one view.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageButton ibMinus;

  @NonNull
  public final ImageButton ibPlus;

  /**
   * A nested binding built over the included layout's root view, rather than a plain View.
   */
  @NonNull
  public final ViewThumbnailDisplayBinding includeThumbnailDisplay;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQuantity;

  private ItemCreativeControllerLineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageButton ibMinus,
      @NonNull ImageButton ibPlus, @NonNull ViewThumbnailDisplayBinding includeThumbnailDisplay,
      @NonNull TextView productPrice, @NonNull TextView tvProductName,
      @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ibMinus = ibMinus;
    this.ibPlus = ibPlus;
    this.includeThumbnailDisplay = includeThumbnailDisplay;
    this.productPrice = productPrice;
    this.tvProductName = tvProductName;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreativeControllerLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreativeControllerLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.item_creative_controller_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreativeControllerLineItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // even if all children exist.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.ibMinus;
      ImageButton ibMinus = ViewBindings.findChildViewById(rootView, id);
      if (ibMinus == null) {
        break missingId;
      }

      id = R.id.ibPlus;
      ImageButton ibPlus = ViewBindings.findChildViewById(rootView, id);
      if (ibPlus == null) {
        break missingId;
      }

      id = R.id.include_thumbnail_display;
      // Looked up as a plain View because it is the root of an included layout, not a widget of
      // fixed type.
      View includeThumbnailDisplay = ViewBindings.findChildViewById(rootView, id);
      if (includeThumbnailDisplay == null) {
        break missingId;
      }
      // The nested bind runs before productPrice is checked. Any exception it raises escapes
      // directly rather than through the missingId path, and the later lookups never run.
      ViewThumbnailDisplayBinding binding_includeThumbnailDisplay = ViewThumbnailDisplayBinding.bind(includeThumbnailDisplay);

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      return new ItemCreativeControllerLineItemBinding((ConstraintLayout) rootView,
          constraintLayout, ibMinus, ibPlus, binding_includeThumbnailDisplay, productPrice,
          tvProductName, tvQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
