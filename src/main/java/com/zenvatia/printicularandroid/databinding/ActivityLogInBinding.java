/*
 * Wraps the activity_log_in layout in typed view fields. inflate builds the tree from the layout
 * and passes its root to bind. bind looks up the twelve required children by id, including the
 * email and password input layouts and their edit texts, binds the included toolbar through
 * LayoutToolbarBinding.bind, and passes all of them to the private constructor. The object holds
 * only these final references. A missing view makes bind throw a NullPointerException that names
 * the first missing id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityLogInBinding implements ViewBinding {
  /**
   * The view passed to bind, typed as ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonLogin;

  /**
   * The edit text and its surrounding TextInputLayout are held as separate fields, each found by
   * its own id.
   */
  @NonNull
  public final TextInputEditText editTextLoginEmail;

  @NonNull
  public final TextInputEditText editTextLoginPassword;

  @NonNull
  public final ImageButton imageButtonShowHidePassword;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextInputLayout layoutLoginEmail;

  @NonNull
  public final TextInputLayout layoutLoginPassword;

  /**
   * Nested binding for the included toolbar layout, bound from the view with the layout_toolbar
   * id.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView textViewForgetPassword;

  @NonNull
  public final TextView textViewRegister;

  @NonNull
  public final TextView textViewWelcomeBack;

  /**
   * Only bind calls this, once every lookup has returned a view, so no argument is null.
   */
  private ActivityLogInBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonLogin,
      @NonNull TextInputEditText editTextLoginEmail,
      @NonNull TextInputEditText editTextLoginPassword,
      @NonNull ImageButton imageButtonShowHidePassword, @NonNull ImageView imageViewLogo,
      @NonNull TextInputLayout layoutLoginEmail, @NonNull TextInputLayout layoutLoginPassword,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull TextView textViewForgetPassword,
      @NonNull TextView textViewRegister, @NonNull TextView textViewWelcomeBack) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonLogin = buttonLogin;
    this.editTextLoginEmail = editTextLoginEmail;
    this.editTextLoginPassword = editTextLoginPassword;
    this.imageButtonShowHidePassword = imageButtonShowHidePassword;
    this.imageViewLogo = imageViewLogo;
    this.layoutLoginEmail = layoutLoginEmail;
    this.layoutLoginPassword = layoutLoginPassword;
    this.layoutToolbar = layoutToolbar;
    this.textViewForgetPassword = textViewForgetPassword;
    this.textViewRegister = textViewRegister;
    this.textViewWelcomeBack = textViewWelcomeBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogInBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout params; the caller
    // must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not the parent, comes back; the addView below
    // attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_log_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in the fixed order below and stops at the first one missing, so a layout
   * lacking several views reports only the earliest.
   */
  @NonNull
  public static ActivityLogInBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Each break leaves the block with id still set to the view that failed; full success returns
    // from inside the block.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when no view has the id.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_login;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.edit_text_login_email;
      TextInputEditText editTextLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextLoginEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_login_password;
      TextInputEditText editTextLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextLoginPassword == null) {
        break missingId;
      }

      id = R.id.image_button_show_hide_password;
      ImageButton imageButtonShowHidePassword = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonShowHidePassword == null) {
        break missingId;
      }

      id = R.id.image_view_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.layout_login_email;
      TextInputLayout layoutLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginEmail == null) {
        break missingId;
      }

      id = R.id.layout_login_password;
      TextInputLayout layoutLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginPassword == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The nested bind checks the toolbar layout's own views and throws from there if one is
      // missing.
      LayoutToolbarBinding bindingLayoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.text_view_forget_password;
      TextView textViewForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewForgetPassword == null) {
        break missingId;
      }

      id = R.id.text_view_register;
      TextView textViewRegister = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegister == null) {
        break missingId;
      }

      id = R.id.text_view_welcome_back;
      TextView textViewWelcomeBack = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcomeBack == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast fails with a ClassCastException
      // instead of the missing-view error.
      return new ActivityLogInBinding((ConstraintLayout) rootView, appBarLayout, buttonLogin,
          editTextLoginEmail, editTextLoginPassword, imageButtonShowHidePassword, imageViewLogo,
          layoutLoginEmail, layoutLoginPassword, bindingLayoutToolbar, textViewForgetPassword,
          textViewRegister, textViewWelcomeBack);
    }
    // For example, a missing text_view_register leaves id at R.id.text_view_register, and the
    // message ends with the package name followed by ":id/text_view_register".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
