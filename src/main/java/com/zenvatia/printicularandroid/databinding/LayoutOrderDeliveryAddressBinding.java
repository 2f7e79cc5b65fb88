/*
 * Wraps the delivery-address layout so callers get typed, non-null references to its help button
 * and seven text views instead of looking each one up by id. Either inflate overload builds the
 * view tree and hands it to bind. bind can also be called on a tree inflated elsewhere. It
 * resolves every child once and stores each in a final field. If any expected child is absent,
 * bind throws instead of returning a partly filled object, so every public field is set once an
 * instance exists.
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

public final class LayoutOrderDeliveryAddressBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; the other views are reached only through the
   * typed fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonHelp;

  @NonNull
  public final TextView textViewAddressCity;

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
  public final TextView textViewShipTo;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded; it does no
   * checking of its own.
   */
  private LayoutOrderDeliveryAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonHelp, @NonNull TextView textViewAddressCity,
      @NonNull TextView textViewAddressCountry, @NonNull TextView textViewAddressLine1,
      @NonNull TextView textViewAddressLine2, @NonNull TextView textViewAddressPostCode,
      @NonNull TextView textViewName, @NonNull TextView textViewShipTo) {
    this.rootView = rootView;
    this.buttonHelp = buttonHelp;
    this.textViewAddressCity = textViewAddressCity;
    this.textViewAddressCountry = textViewAddressCountry;
    this.textViewAddressLine1 = textViewAddressLine1;
    this.textViewAddressLine2 = textViewAddressLine2;
    this.textViewAddressPostCode = textViewAddressPostCode;
    this.textViewName = textViewName;
    this.textViewShipTo = textViewShipTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderDeliveryAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into layout params, so use
    // the three-argument form when the root will sit in a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderDeliveryAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because LayoutInflater would otherwise return the parent instead
    // of the layout root, and bind needs the root. The parent still supplies layout params, and
    // attaching is done by hand below. With attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_order_delivery_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderDeliveryAddressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order and each one sets id first, so on a miss id still holds
      // the id that failed: if button_help is found but text_view_address_city is not, the break
      // leaves id = R.id.text_view_address_city.
      id = R.id.button_help;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // when nothing matches.
      ImageButton buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.text_view_address_city;
      TextView textViewAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressCity == null) {
        break missingId;
      }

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

      id = R.id.text_view_ship_to;
      TextView textViewShipTo = ViewBindings.findChildViewById(rootView, id);
      if (textViewShipTo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new LayoutOrderDeliveryAddressBinding((ConstraintLayout) rootView, buttonHelp,
          textViewAddressCity, textViewAddressCountry, textViewAddressLine1, textViewAddressLine2,
          textViewAddressPostCode, textViewName, textViewShipTo);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
