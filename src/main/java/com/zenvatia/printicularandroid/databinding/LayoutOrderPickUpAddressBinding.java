/*
 * Binds the pick-up address layout, giving typed references to eight text views for the store,
 * contact and address details under a ConstraintLayout root. inflate creates the tree and passes
 * it to bind, which resolves each child in a fixed order and builds the object only when all eight
 * are found. Otherwise it throws a NullPointerException naming the first absent id. The
 * constructor is private and only bind calls it, so every public field of an instance is non-null.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutOrderPickUpAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewAddressCountry;

  @NonNull
  public final TextView textViewAddressLine1;

  @NonNull
  public final TextView textViewAddressLine2;

  @NonNull
  public final TextView textViewAddressPostCode;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPhoneNumber;

  @NonNull
  public final TextView textViewPickupAt;

  @NonNull
  public final TextView textViewStoreName;

  /**
   * Takes the views bind has already found and checked; it only stores them.
   */
  private LayoutOrderPickUpAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewAddressCountry, @NonNull TextView textViewAddressLine1,
      @NonNull TextView textViewAddressLine2, @NonNull TextView textViewAddressPostCode,
      @NonNull TextView textViewName, @NonNull TextView textViewPhoneNumber,
      @NonNull TextView textViewPickupAt, @NonNull TextView textViewStoreName) {
    this.rootView = rootView;
    this.textViewAddressCountry = textViewAddressCountry;
    this.textViewAddressLine1 = textViewAddressLine1;
    this.textViewAddressLine2 = textViewAddressLine2;
    this.textViewAddressPostCode = textViewAddressPostCode;
    this.textViewName = textViewName;
    this.textViewPhoneNumber = textViewPhoneNumber;
    this.textViewPickupAt = textViewPickupAt;
    this.textViewStoreName = textViewStoreName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderPickUpAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from its layout_ attributes until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderPickUpAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that the inflater returns the layout root for bind. When
    // attachToParent is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_order_pick_up_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderPickUpAddressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order matters only for the error: the first failing lookup wins, so a layout missing
      // both text_view_name and text_view_store_name reports text_view_name.
      id = R.id.text_view_address_country;
      TextView textViewAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressCountry == null) {
        break missingId;
      }

      id = R.id.text_view_address_line_1;
      TextView textViewAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressLine1 == null) {
        break missingId;
      }

      id = R.id.text_view_address_line_2;
      TextView textViewAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressLine2 == null) {
        break missingId;
      }

      id = R.id.text_view_address_post_code;
      TextView textViewAddressPostCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressPostCode == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.text_view_phone_number;
      TextView textViewPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhoneNumber == null) {
        break missingId;
      }

      id = R.id.text_view_pickup_at;
      TextView textViewPickupAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewPickupAt == null) {
        break missingId;
      }

      id = R.id.text_view_store_name;
      TextView textViewStoreName = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreName == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other type.
      return new LayoutOrderPickUpAddressBinding((ConstraintLayout) rootView, textViewAddressCountry,
          textViewAddressLine1, textViewAddressLine2, textViewAddressPostCode, textViewName,
          textViewPhoneNumber, textViewPickupAt, textViewStoreName);
    }
    // Reached only through a break. The id is turned into its resource name so that the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
