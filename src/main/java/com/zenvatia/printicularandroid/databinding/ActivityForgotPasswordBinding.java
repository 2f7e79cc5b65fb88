/*
 * Wraps the activity_forgot_password layout in typed view fields. inflate builds the tree from the
 * layout and passes its root to bind. bind looks up the six required children by id, binds the
 * included toolbar through LayoutToolbarBinding.bind, and hands the results to the private
 * constructor. The lookup stops at the first id it cannot find and throws a NullPointerException
 * that names that id.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonResetPassword;

  @NonNull
  public final TextInputEditText editTextRegisterEmail;

  @NonNull
  public final TextInputLayout layoutResetEmail;

  /**
   * Nested binding for the included toolbar; its views are reached through that binding's own
   * fields.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView textViewTextLabel;

  /**
   * Called only from bind, after all six lookups succeeded.
   */
  private ActivityForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonResetPassword,
      @NonNull TextInputEditText editTextRegisterEmail, @NonNull TextInputLayout layoutResetEmail,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull TextView textViewTextLabel) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonResetPassword = buttonResetPassword;
    this.editTextRegisterEmail = editTextRegisterEmail;
    this.layoutResetEmail = layoutResetEmail;
    this.layoutToolbar = layoutToolbar;
    this.textViewTextLabel = textViewTextLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout's own root is returned; when attachToParent is
    // true, the addView below attaches it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves children in the order written; if several are missing, only the first in that order
   * is reported.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_reset_password;
      Button buttonResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_register_email;
      TextInputEditText editTextRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegisterEmail == null) {
        break missingId;
      }

      id = R.id.layout_reset_email;
      TextInputLayout layoutResetEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetEmail == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // A view missing inside the toolbar layout makes this nested bind throw before this method's
      // own error line is reached.
      LayoutToolbarBinding bindingLayoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.text_view_text_label;
      TextView textViewTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewTextLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new ActivityForgotPasswordBinding((ConstraintLayout) rootView, appBarLayout,
          buttonResetPassword, editTextRegisterEmail, layoutResetEmail, bindingLayoutToolbar,
          textViewTextLabel);
    }
    // For example, if button_reset_password is absent, id still holds R.id.button_reset_password,
    // and the message ends with ":id/button_reset_password".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
