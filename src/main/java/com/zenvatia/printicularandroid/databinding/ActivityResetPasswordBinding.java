/*
 * Holds typed references to the views of the activity_reset_password layout: the two password
 * fields with their wrappers and show/hide buttons, the reset button, the help text, and the
 * nested toolbar. inflate builds the layout and then calls bind, while bind alone can wrap a tree
 * that already exists. bind checks eleven ids in a fixed order and throws on the first one it
 * cannot find, so every field of a returned instance is set. The toolbar include is wrapped by
 * LayoutToolbarBinding, which checks its own children.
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

/**
 * Fields are final and set only by the private constructor, which bind alone calls after all
 * lookups succeed.
 */
public final class ActivityResetPasswordBinding implements ViewBinding {
  /**
   * Typed by the cast in bind, so the top element of activity_reset_password must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final TextInputEditText editTextResetPassword;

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

  /**
   * A separate binding for the included toolbar. Its views are reached through this object rather
   * than through fields of this class.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView textViewPasswordStrengthHelp;

  /**
   * Stores the checked views without further validation. It is private, so every instance comes
   * from a successful bind.
   */
  private ActivityResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonReset,
      @NonNull TextInputEditText editTextResetPassword,
      @NonNull TextInputEditText editTextResetPasswordConfirm,
      @NonNull ImageButton imageButtonShowHidePassword,
      @NonNull ImageButton imageButtonShowHidePasswordConfirm, @NonNull ImageView imageViewLogo,
      @NonNull TextInputLayout layoutResetPassword,
      @NonNull TextInputLayout layoutResetPasswordConfirm,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull TextView textViewPasswordStrengthHelp) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonReset = buttonReset;
    this.editTextResetPassword = editTextResetPassword;
    this.editTextResetPasswordConfirm = editTextResetPasswordConfirm;
    this.imageButtonShowHidePassword = imageButtonShowHidePassword;
    this.imageButtonShowHidePasswordConfirm = imageButtonShowHidePasswordConfirm;
    this.imageViewLogo = imageViewLogo;
    this.layoutResetPassword = layoutResetPassword;
    this.layoutResetPasswordConfirm = layoutResetPasswordConfirm;
    this.layoutToolbar = layoutToolbar;
    this.textViewPasswordStrengthHelp = textViewPasswordStrengthHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted. The inflater then returns the layout's
    // own root and not the parent, and parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    // A true flag with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or of one with the same ids; otherwise the first
   * missing id ends the method with an exception.
   */
  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup. A break therefore leaves it naming the view that failed,
    // and the code after the block reports that id.
    missingId: {
      id = R.id.appBarLayout;
      // The generic lookup result is cast to AppBarLayout on assignment. A view of a different
      // type under this id throws ClassCastException instead of taking the null branch.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_reset;
      Button buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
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

      id = R.id.layout_toolbar;
      // Only presence is checked here; the type and children of the included toolbar are checked
      // by the nested bind.
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // Any failure inside the toolbar binding surfaces here, before
      // text_view_password_strength_help is looked up.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.text_view_password_strength_help;
      TextView textViewPasswordStrengthHelp = ViewBindings.findChildViewById(rootView, id);
      if (textViewPasswordStrengthHelp == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. A non-ConstraintLayout root fails here with
      // ClassCastException, not with the missing-view message.
      return new ActivityResetPasswordBinding((ConstraintLayout) rootView, appBarLayout,
          buttonReset, editTextResetPassword, editTextResetPasswordConfirm,
          imageButtonShowHidePassword, imageButtonShowHidePasswordConfirm, imageViewLogo,
          layoutResetPassword, layoutResetPasswordConfirm, binding_layoutToolbar,
          textViewPasswordStrengthHelp);
    }
    // getResourceName gives the package-qualified name, such as one ending in id/button_reset,
    // which is clearer in a crash report than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
