/*
 * Holds typed references to the views of the activity_register_confirm layout, so screen code can
 * reach them without repeated findViewById calls and casts. Callers either use inflate, which
 * builds the layout and passes the new tree to bind, or call bind on a tree that is already
 * inflated. bind looks up every required view by id in a fixed order and throws on the first one
 * that is absent, so a constructed instance has every field filled. The nested toolbar is exposed
 * as its own LayoutToolbarBinding rather than as a raw View.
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
 * Fields are final, and the only way to get an instance is through bind, which is the one place
 * the view tree is checked.
 */
public final class ActivityRegisterConfirmBinding implements ViewBinding {
  /**
   * Private and handed out through getRoot. The cast in bind fixes its type, so the layout's top
   * element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final TextInputEditText editTextRegisterEmail;

  @NonNull
  public final TextInputEditText editTextRegisterPassword;

  @NonNull
  public final TextInputEditText editTextRegisterPasswordConfirm;

  @NonNull
  public final ImageButton imageButtonShowHidePassword;

  @NonNull
  public final ImageButton imageButtonShowHidePasswordConfirm;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextInputLayout layoutRegisterEmail;

  @NonNull
  public final TextInputLayout layoutRegisterPassword;

  @NonNull
  public final TextInputLayout layoutRegisterPasswordConfirm;

  /**
   * Wraps the included toolbar layout. Its own bind call checks that layout's children, so a
   * broken toolbar fails while this binding is being built.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView textViewLogIn;

  @NonNull
  public final TextView textViewTermsAndConditions;

  /**
   * Private so that no instance can hold unchecked views; every argument comes from a successful
   * lookup in bind.
   */
  private ActivityRegisterConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonRegister,
      @NonNull TextInputEditText editTextRegisterEmail,
      @NonNull TextInputEditText editTextRegisterPassword,
      @NonNull TextInputEditText editTextRegisterPasswordConfirm,
      @NonNull ImageButton imageButtonShowHidePassword,
      @NonNull ImageButton imageButtonShowHidePasswordConfirm, @NonNull ImageView imageViewLogo,
      @NonNull TextInputLayout layoutRegisterEmail,
      @NonNull TextInputLayout layoutRegisterPassword,
      @NonNull TextInputLayout layoutRegisterPasswordConfirm,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull TextView textViewLogIn,
      @NonNull TextView textViewTermsAndConditions) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonRegister = buttonRegister;
    this.editTextRegisterEmail = editTextRegisterEmail;
    this.editTextRegisterPassword = editTextRegisterPassword;
    this.editTextRegisterPasswordConfirm = editTextRegisterPasswordConfirm;
    this.imageButtonShowHidePassword = imageButtonShowHidePassword;
    this.imageButtonShowHidePasswordConfirm = imageButtonShowHidePasswordConfirm;
    this.imageViewLogo = imageViewLogo;
    this.layoutRegisterEmail = layoutRegisterEmail;
    this.layoutRegisterPassword = layoutRegisterPassword;
    this.layoutRegisterPasswordConfirm = layoutRegisterPasswordConfirm;
    this.layoutToolbar = layoutToolbar;
    this.textViewLogIn = textViewLogIn;
    this.textViewTermsAndConditions = textViewTermsAndConditions;
  }

  /**
   * Returns the same root object on every call. An activity passes this object to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout parameters that need a parent are not resolved against
   * one.
   */
  @NonNull
  public static ActivityRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout
    // parameters for the root, and attaching by hand afterwards keeps root as the layout's own top
    // view rather than the parent.
    View root = inflater.inflate(R.layout.activity_register_confirm, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the lookups see the same tree whether or not it sits in a
    // parent.
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose root is a ConstraintLayout holding the required ids. Checking
   * stops at the first missing id, so the ids after it are never looked up.
   */
  @NonNull
  public static ActivityRegisterConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path. At that point id
    // still holds the id that failed, so one throw serves all fourteen views.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches below rootView. The result is cast to the variable's type, so a
      // view of another class under this id fails with ClassCastException rather than the
      // missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_register;
      Button buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.edit_text_register_email;
      TextInputEditText editTextRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegisterEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_register_password;
      TextInputEditText editTextRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegisterPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_register_password_confirm;
      TextInputEditText editTextRegisterPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegisterPasswordConfirm == null) {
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

      id = R.id.layout_register_email;
      TextInputLayout layoutRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterEmail == null) {
        break missingId;
      }

      id = R.id.layout_register_password;
      TextInputLayout layoutRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterPassword == null) {
        break missingId;
      }

      id = R.id.layout_register_password_confirm;
      TextInputLayout layoutRegisterPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      // Looked up as a plain View because only its children matter here; LayoutToolbarBinding.bind
      // then checks and types them.
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a toolbar missing its own children reports that
      // error even if a later view here is also absent.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.text_view_log_in;
      TextView textViewLogIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogIn == null) {
        break missingId;
      }

      id = R.id.text_view_terms_and_conditions;
      TextView textViewTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (textViewTermsAndConditions == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The cast throws ClassCastException if the
      // root is some other layout type, a case the missing-view path does not cover.
      return new ActivityRegisterConfirmBinding((ConstraintLayout) rootView, appBarLayout,
          buttonRegister, editTextRegisterEmail, editTextRegisterPassword,
          editTextRegisterPasswordConfirm, imageButtonShowHidePassword,
          imageButtonShowHidePasswordConfirm, imageViewLogo, layoutRegisterEmail,
          layoutRegisterPassword, layoutRegisterPasswordConfirm, binding_layoutToolbar,
          textViewLogIn, textViewTermsAndConditions);
    }
    // Turns the failing numeric id into its resource name. For example, a missing button_register
    // yields a name ending in id/button_register, which points at the layout entry to fix.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
