/*
 * Binds the profile screen's layout, R.layout.activity_profile, to typed fields. These are four
 * buttons, three text fields with their TextInputLayout wrappers, a separator, a toolbar and a
 * text view. The inflate overloads inflate the layout and pass its root to bind. bind resolves the
 * fourteen child views in declaration order and wraps the separator and toolbar includes in their
 * own bindings before building the instance, so no field of a returned binding is null. A missing
 * id ends bind with a NullPointerException naming that id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

/**
 * Holds view references only; it reads and writes no view state.
 */
public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonChangePassword;

  @NonNull
  public final Button buttonLogOut;

  @NonNull
  public final Button buttonUpdateProfile;

  @NonNull
  public final Button buttonViewOrders;

  /**
   * Built from the view with id centre_piece_seperator and stored as a LayoutSeparatorBinding, not
   * as the View itself.
   */
  @NonNull
  public final LayoutSeparatorBinding centrePieceSeperator;

  /**
   * The three profile fields use the app's EditTextBackEvent type. If the layout puts a different
   * view class under these ids, bind fails with ClassCastException at the lookup.
   */
  @NonNull
  public final EditTextBackEvent editTextProfileEmail;

  @NonNull
  public final EditTextBackEvent editTextProfileName;

  @NonNull
  public final EditTextBackEvent editTextProfilePhoneNumber;

  /**
   * Each TextInputLayout is found by its own id, separately from the EditTextBackEvent it wraps,
   * so nothing checks that the two are parent and child.
   */
  @NonNull
  public final TextInputLayout layoutProfileEmail;

  @NonNull
  public final TextInputLayout layoutProfileName;

  @NonNull
  public final TextInputLayout layoutProfilePhoneNumber;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView textViewSavedUserDetails;

  /**
   * Only bind calls this, and only after every argument has passed its null check.
   */
  private ActivityProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonChangePassword,
      @NonNull Button buttonLogOut, @NonNull Button buttonUpdateProfile,
      @NonNull Button buttonViewOrders, @NonNull LayoutSeparatorBinding centrePieceSeperator,
      @NonNull EditTextBackEvent editTextProfileEmail, @NonNull EditTextBackEvent editTextProfileName,
      @NonNull EditTextBackEvent editTextProfilePhoneNumber,
      @NonNull TextInputLayout layoutProfileEmail, @NonNull TextInputLayout layoutProfileName,
      @NonNull TextInputLayout layoutProfilePhoneNumber,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull TextView textViewSavedUserDetails) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonChangePassword = buttonChangePassword;
    this.buttonLogOut = buttonLogOut;
    this.buttonUpdateProfile = buttonUpdateProfile;
    this.buttonViewOrders = buttonViewOrders;
    this.centrePieceSeperator = centrePieceSeperator;
    this.editTextProfileEmail = editTextProfileEmail;
    this.editTextProfileName = editTextProfileName;
    this.editTextProfilePhoneNumber = editTextProfilePhoneNumber;
    this.layoutProfileEmail = layoutProfileEmail;
    this.layoutProfileName = layoutProfileName;
    this.layoutProfilePhoneNumber = layoutProfilePhoneNumber;
    this.layoutToolbar = layoutToolbar;
    this.textViewSavedUserDetails = textViewSavedUserDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root itself is returned; parent, when given,
    // supplies only layout params here.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order below matches the field order. If appBarLayout is absent, none of the thirteen
      // later lookups run, and the message names appBarLayout.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_change_password;
      Button buttonChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangePassword == null) {
        break missingId;
      }

      id = R.id.button_log_out;
      Button buttonLogOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogOut == null) {
        break missingId;
      }

      id = R.id.button_update_profile;
      Button buttonUpdateProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateProfile == null) {
        break missingId;
      }

      id = R.id.button_view_orders;
      Button buttonViewOrders = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewOrders == null) {
        break missingId;
      }

      id = R.id.centre_piece_seperator;
      // Fetched as a plain View, since the field keeps only the separator's binding.
      // LayoutSeparatorBinding.bind runs after the null check.
      View centrePieceSeperator = ViewBindings.findChildViewById(rootView, id);
      if (centrePieceSeperator == null) {
        break missingId;
      }
      LayoutSeparatorBinding binding_centrePieceSeperator = LayoutSeparatorBinding.bind(centrePieceSeperator);

      id = R.id.edit_text_profile_email;
      EditTextBackEvent editTextProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextProfileEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_profile_name;
      EditTextBackEvent editTextProfileName = ViewBindings.findChildViewById(rootView, id);
      if (editTextProfileName == null) {
        break missingId;
      }

      id = R.id.edit_text_profile_phone_number;
      EditTextBackEvent editTextProfilePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextProfilePhoneNumber == null) {
        break missingId;
      }

      id = R.id.layout_profile_email;
      TextInputLayout layoutProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileEmail == null) {
        break missingId;
      }

      id = R.id.layout_profile_name;
      TextInputLayout layoutProfileName = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileName == null) {
        break missingId;
      }

      id = R.id.layout_profile_phone_number;
      TextInputLayout layoutProfilePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfilePhoneNumber == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.text_view_saved_user_details;
      TextView textViewSavedUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewSavedUserDetails == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root is some other
      // type, even when all fourteen children were found.
      return new ActivityProfileBinding((ConstraintLayout) rootView, appBarLayout,
          buttonChangePassword, buttonLogOut, buttonUpdateProfile, buttonViewOrders,
          binding_centrePieceSeperator, editTextProfileEmail, editTextProfileName,
          editTextProfilePhoneNumber, layoutProfileEmail, layoutProfileName, layoutProfilePhoneNumber,
          binding_layoutToolbar, textViewSavedUserDetails);
    }
    // id still holds the value set just before the failed lookup. getResourceName gives a name
    // such as one ending in id/button_log_out, or throws Resources.NotFoundException if the id is
    // unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
