/*
 * Gives typed access to a delivery address form: six EditTextBackEvent fields and six
 * TextInputLayouts under a LinearLayout root. Both inflate overloads go through bind. bind looks
 * up all twelve children by ID in a fixed order and throws on the first one it cannot find. On
 * success every field is non-null and stays fixed for the life of the binding, and the edit fields
 * and input layouts are exposed separately.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

public final class LayoutDeliveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The et fields hold the edit views and the til fields hold the input layouts; the shared name
   * stems suggest pairs, but bind looks up each one on its own by ID, so nothing in this class
   * links an edit view to a layout.
   */
  @NonNull
  public final EditTextBackEvent etAddress;

  @NonNull
  public final EditTextBackEvent etAddressCity;

  @NonNull
  public final EditTextBackEvent etAddressCountry;

  @NonNull
  public final EditTextBackEvent etAddressLineTwo;

  @NonNull
  public final EditTextBackEvent etAddressState;

  @NonNull
  public final EditTextBackEvent etAddressZip;

  @NonNull
  public final TextInputLayout tilAddress;

  @NonNull
  public final TextInputLayout tilAddressCity;

  @NonNull
  public final TextInputLayout tilAddressCountry;

  @NonNull
  public final TextInputLayout tilAddressLineTwo;

  @NonNull
  public final TextInputLayout tilAddressState;

  @NonNull
  public final TextInputLayout tilAddressZip;

  private LayoutDeliveryBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextBackEvent etAddress, @NonNull EditTextBackEvent etAddressCity,
      @NonNull EditTextBackEvent etAddressCountry, @NonNull EditTextBackEvent etAddressLineTwo,
      @NonNull EditTextBackEvent etAddressState, @NonNull EditTextBackEvent etAddressZip,
      @NonNull TextInputLayout tilAddress, @NonNull TextInputLayout tilAddressCity,
      @NonNull TextInputLayout tilAddressCountry, @NonNull TextInputLayout tilAddressLineTwo,
      @NonNull TextInputLayout tilAddressState, @NonNull TextInputLayout tilAddressZip) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etAddressCity = etAddressCity;
    this.etAddressCountry = etAddressCountry;
    this.etAddressLineTwo = etAddressLineTwo;
    this.etAddressState = etAddressState;
    this.etAddressZip = etAddressZip;
    this.tilAddress = tilAddress;
    this.tilAddressCity = tilAddressCity;
    this.tilAddressCountry = tilAddressCountry;
    this.tilAddressLineTwo = tilAddressLineTwo;
    this.tilAddressState = tilAddressState;
    this.tilAddressZip = tilAddressZip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; adding the view by hand keeps the returned
    // root equal to the layout's LinearLayout, and a true flag with a null parent cannot be
    // attached.
    View root = inflater.inflate(R.layout.layout_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeliveryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run through all six edit fields first and then the six layouts, and id is updated
    // before each one; if both et_address_zip and til_address are missing, the error names
    // et_address_zip because it is checked first.
    missingId: {
      id = R.id.et_address;
      EditTextBackEvent etAddress = rootView.findViewById(id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_address_city;
      EditTextBackEvent etAddressCity = rootView.findViewById(id);
      if (etAddressCity == null) {
        break missingId;
      }

      id = R.id.et_address_country;
      EditTextBackEvent etAddressCountry = rootView.findViewById(id);
      if (etAddressCountry == null) {
        break missingId;
      }

      id = R.id.et_address_line_two;
      EditTextBackEvent etAddressLineTwo = rootView.findViewById(id);
      if (etAddressLineTwo == null) {
        break missingId;
      }

      id = R.id.et_address_state;
      EditTextBackEvent etAddressState = rootView.findViewById(id);
      if (etAddressState == null) {
        break missingId;
      }

      id = R.id.et_address_zip;
      EditTextBackEvent etAddressZip = rootView.findViewById(id);
      if (etAddressZip == null) {
        break missingId;
      }

      // The TextInputLayout lookups start here, so a layout missing only its input layouts passes
      // all six edit-field checks before failing.
      id = R.id.til_address;
      TextInputLayout tilAddress = rootView.findViewById(id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.id.til_address_city;
      TextInputLayout tilAddressCity = rootView.findViewById(id);
      if (tilAddressCity == null) {
        break missingId;
      }

      id = R.id.til_address_country;
      TextInputLayout tilAddressCountry = rootView.findViewById(id);
      if (tilAddressCountry == null) {
        break missingId;
      }

      id = R.id.til_address_line_two;
      TextInputLayout tilAddressLineTwo = rootView.findViewById(id);
      if (tilAddressLineTwo == null) {
        break missingId;
      }

      id = R.id.til_address_state;
      TextInputLayout tilAddressState = rootView.findViewById(id);
      if (tilAddressState == null) {
        break missingId;
      }

      id = R.id.til_address_zip;
      TextInputLayout tilAddressZip = rootView.findViewById(id);
      if (tilAddressZip == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all twelve lookups succeed, so a wrong root type
      // shows up as ClassCastException only when every child exists.
      return new LayoutDeliveryBinding((LinearLayout) rootView, etAddress, etAddressCity,
          etAddressCountry, etAddressLineTwo, etAddressState, etAddressZip, tilAddress,
          tilAddressCity, tilAddressCountry, tilAddressLineTwo, tilAddressState, tilAddressZip);
    }
    // Reached only through a break; getResourceName turns the last assigned id into a readable
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
