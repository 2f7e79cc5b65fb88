/*
 * Holds direct references to the views of the activity_change_password layout: the app bar, the
 * logo, two password fields with their TextInputLayout wrappers and show/hide buttons, and the
 * change-password button. inflate builds the layout and passes it to bind. bind checks every
 * required id in order and throws a NullPointerException naming the first one missing.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. The private constructor means instances come only from bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonChangePassword;

  @NonNull
  public final TextInputEditText editTextResetPassword;

  /**
   * The confirm field and its wrapper are separate required views, so bind fails if either one is
   * absent even when the first password pair is present.
   */
  @NonNull
  public final TextInputEditText editTextResetPasswordConfirm;

  @NonNull
  public final ImageButton imageButtonShowHidePassword;

  @NonNull
  public final ImageButton imageButtonShowHidePasswordConfirm;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextInputLayout layoutResetPassword;

  @NonNull
  public final TextInputLayout layoutResetPasswordConfirm;

  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonChangePassword,
      @NonNull TextInputEditText editTextResetPassword,
      @NonNull TextInputEditText editTextResetPasswordConfirm,
      @NonNull ImageButton imageButtonShowHidePassword,
      @NonNull ImageButton imageButtonShowHidePasswordConfirm, @NonNull ImageView imageViewLogo,
      @NonNull TextInputLayout layoutResetPassword,
      @NonNull TextInputLayout layoutResetPasswordConfirm) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonChangePassword = buttonChangePassword;
    this.editTextResetPassword = editTextResetPassword;
    this.editTextResetPasswordConfirm = editTextResetPasswordConfirm;
    this.imageButtonShowHidePassword = imageButtonShowHidePassword;
    this.imageButtonShowHidePasswordConfirm = imageButtonShowHidePasswordConfirm;
    this.imageViewLogo = imageViewLogo;
    this.layoutResetPassword = layoutResetPassword;
    this.layoutResetPasswordConfirm = layoutResetPasswordConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent and attachToParent false.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the root is added with addView after
   * inflation instead of by the inflater.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search beneath rootView by id, and rootView must be a ConstraintLayout for the cast in
   * the return to succeed.
   */
  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any break skips straight to the error below, with id still holding the lookup that failed.
    missingId: {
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

      id = R.id.edit_text_reset_password;
      TextInputEditText editTextResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextResetPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_reset_password_confirm;
      TextInputEditText editTextResetPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editTextResetPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.image_button_show_hide_password;
      ImageButton imageButtonShowHidePassword = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonShowHidePassword == null) {
        break missingId;
      }

      id = R.id.image_button_show_hide_password_confirm;
      ImageButton imageButtonShowHidePasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonShowHidePasswordConfirm == null) {
        break missingId;
      }

      id = R.id.image_view_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.layout_reset_password;
      TextInputLayout layoutResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetPassword == null) {
        break missingId;
      }

      id = R.id.layout_reset_password_confirm;
      TextInputLayout layoutResetPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetPasswordConfirm == null) {
        break missingId;
      }

      // Reached only when all nine views were found.
      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, appBarLayout,
          buttonChangePassword, editTextResetPassword, editTextResetPasswordConfirm,
          imageButtonShowHidePassword, imageButtonShowHidePasswordConfirm, imageViewLogo,
          layoutResetPassword, layoutResetPasswordConfirm);
    }
    // Converts the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
