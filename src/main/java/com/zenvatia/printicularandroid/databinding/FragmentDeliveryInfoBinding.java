/*
 * Gives typed access to the delivery-address form laid out in R.layout.fragment_delivery_info: two
 * barriers, six EditTextBackEvent inputs, six TextInputLayout wrappers and an included separator.
 * Either inflate overload builds the view tree and passes its root to bind, or bind can be called
 * on a tree that already exists. bind looks up every child by id in a fixed order, wraps the
 * separator in its own binding object, and throws as soon as one lookup fails. A constructed
 * instance therefore never holds a null field, and it keeps no other state.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the layout root
 * through getRoot.
 */
public final class FragmentDeliveryInfoBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; typed as ConstraintLayout because bind casts the
   * root view to that type before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  /**
   * Each EditTextBackEvent field holds the view found under the et_address id with the same
   * suffix, for example etAddressZip from R.id.et_address_zip.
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

  /**
   * Holds a binding object for the included layout rather than a plain View; bind builds it from
   * the view found under R.id.separator1.
   */
  @NonNull
  public final LayoutSeparatorBinding separator1;

  /**
   * The TextInputLayout fields are looked up by their own til_ ids, separately from the inputs;
   * bind never checks which input sits inside which layout.
   */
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

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * non-null; the constructor itself only stores references.
   */
  private FragmentDeliveryInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrier2, @NonNull EditTextBackEvent etAddress,
      @NonNull EditTextBackEvent etAddressCity, @NonNull EditTextBackEvent etAddressCountry,
      @NonNull EditTextBackEvent etAddressLineTwo, @NonNull EditTextBackEvent etAddressState,
      @NonNull EditTextBackEvent etAddressZip, @NonNull LayoutSeparatorBinding separator1,
      @NonNull TextInputLayout tilAddress, @NonNull TextInputLayout tilAddressCity,
      @NonNull TextInputLayout tilAddressCountry, @NonNull TextInputLayout tilAddressLineTwo,
      @NonNull TextInputLayout tilAddressState, @NonNull TextInputLayout tilAddressZip) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.etAddress = etAddress;
    this.etAddressCity = etAddressCity;
    this.etAddressCountry = etAddressCountry;
    this.etAddressLineTwo = etAddressLineTwo;
    this.etAddressState = etAddressState;
    this.etAddressZip = etAddressZip;
    this.separator1 = separator1;
    this.tilAddress = tilAddress;
    this.tilAddressCity = tilAddressCity;
    this.tilAddressCountry = tilAddressCountry;
    this.tilAddressLineTwo = tilAddressLineTwo;
    this.tilAddressState = tilAddressState;
    this.tilAddressZip = tilAddressZip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attach, so the root's layout_
   * attributes are not applied and the caller must add the returned root to a hierarchy.
   */
  @NonNull
  public static FragmentDeliveryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because with true the inflater would
    // return the parent instead of the layout root; parent, if given, still supplies layout params
    // for the root.
    View root = inflater.inflate(R.layout.fragment_delivery_info, parent, false);
    // With attachToParent true the caller must pass a non-null parent, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the inflated root, not on parent, so other children of parent cannot satisfy
    // an id.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout; another root type passes every lookup but
   * then fails the cast at construction with ClassCastException.
   */
  @NonNull
  public static FragmentDeliveryInfoBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its id.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id that failed, and only
    // a full pass reaches the return inside the block. Checks run in this order, so if both
    // et_address and til_address are missing, the message names et_address.
    missingId: {
      id = R.id.barrier;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when none has the id.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.et_address;
      EditTextBackEvent etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_address_city;
      EditTextBackEvent etAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (etAddressCity == null) {
        break missingId;
      }

      id = R.id.et_address_country;
      EditTextBackEvent etAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (etAddressCountry == null) {
        break missingId;
      }

      id = R.id.et_address_line_two;
      EditTextBackEvent etAddressLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (etAddressLineTwo == null) {
        break missingId;
      }

      id = R.id.et_address_state;
      EditTextBackEvent etAddressState = ViewBindings.findChildViewById(rootView, id);
      if (etAddressState == null) {
        break missingId;
      }

      id = R.id.et_address_zip;
      EditTextBackEvent etAddressZip = ViewBindings.findChildViewById(rootView, id);
      if (etAddressZip == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }
      // The nested bind runs only after separator1 is known to be non-null; an exception it throws
      // passes straight out of this method instead of taking the missingId path.
      LayoutSeparatorBinding binding_separator1 = LayoutSeparatorBinding.bind(separator1);

      id = R.id.til_address;
      TextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.id.til_address_city;
      TextInputLayout tilAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressCity == null) {
        break missingId;
      }

      id = R.id.til_address_country;
      TextInputLayout tilAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressCountry == null) {
        break missingId;
      }

      id = R.id.til_address_line_two;
      TextInputLayout tilAddressLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressLineTwo == null) {
        break missingId;
      }

      id = R.id.til_address_state;
      TextInputLayout tilAddressState = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressState == null) {
        break missingId;
      }

      id = R.id.til_address_zip;
      TextInputLayout tilAddressZip = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressZip == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have returned non-null views.
      return new FragmentDeliveryInfoBinding((ConstraintLayout) rootView, barrier, barrier2,
          etAddress, etAddressCity, etAddressCountry, etAddressLineTwo, etAddressState,
          etAddressZip, binding_separator1, tilAddress, tilAddressCity, tilAddressCountry,
          tilAddressLineTwo, tilAddressState, tilAddressZip);
    }
    // Turns the integer id of the failed lookup into its full resource name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull contract of bind; a caller that
    // can tolerate a missing view has to catch this.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
