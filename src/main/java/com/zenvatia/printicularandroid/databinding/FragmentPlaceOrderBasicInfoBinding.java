/*
 * Holds typed references to the eight input views of the fragment_place_order_basic_info layout:
 * four EditTextBackEvent fields and four TextInputLayout containers for email, name, phone and
 * surname. inflate creates the layout and passes its root to bind. bind looks up each view by id
 * and throws a NullPointerException naming the first one not found. The root must be a
 * ConstraintLayout, since bind casts it when building the instance.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

public final class FragmentPlaceOrderBasicInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each et field and the til field of the same name are separate lookups, so a layout that lacks
   * only one of the pair still fails bind.
   */
  @NonNull
  public final EditTextBackEvent etEmail;

  @NonNull
  public final EditTextBackEvent etName;

  @NonNull
  public final EditTextBackEvent etPhone;

  @NonNull
  public final EditTextBackEvent etSurname;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final TextInputLayout tilSurname;

  private FragmentPlaceOrderBasicInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditTextBackEvent etEmail, @NonNull EditTextBackEvent etName,
      @NonNull EditTextBackEvent etPhone, @NonNull EditTextBackEvent etSurname,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilName,
      @NonNull TextInputLayout tilPhone, @NonNull TextInputLayout tilSurname) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etSurname = etSurname;
    this.tilEmail = tilEmail;
    this.tilName = tilName;
    this.tilPhone = tilPhone;
    this.tilSurname = tilSurname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceOrderBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceOrderBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. A true attachToParent adds the root with addView afterwards, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_place_order_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceOrderBasicInfoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // id is set before every lookup and each break follows such a set, so at the throw it names
    // the missing view. With et_phone and til_name both absent, et_phone is reported because the
    // et checks run first.
    missingId: {
      id = R.id.et_email;
      // The generic lookup casts to EditTextBackEvent, so a view of another class under et_email
      // throws ClassCastException rather than taking the missing-view path.
      EditTextBackEvent etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditTextBackEvent etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditTextBackEvent etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_surname;
      EditTextBackEvent etSurname = ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.til_phone;
      TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      id = R.id.til_surname;
      TextInputLayout tilSurname = ViewBindings.findChildViewById(rootView, id);
      if (tilSurname == null) {
        break missingId;
      }

      // Only reached with all eight lookups non-null. The cast fails with ClassCastException if
      // the root is another view type.
      return new FragmentPlaceOrderBasicInfoBinding((ConstraintLayout) rootView, etEmail, etName,
          etPhone, etSurname, tilEmail, tilName, tilPhone, tilSurname);
    }
    // getResourceName yields the full resource name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
