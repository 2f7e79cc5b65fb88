/*
 * Binds the registration screen's layout, R.layout.activity_register, to typed fields: an email
 * field with its TextInputLayout, a register button, a logo, a toolbar include and two text views.
 * inflate produces the root and passes it to bind. bind checks eight child ids in declaration
 * order and wraps the toolbar in its own binding before building the instance. Any missing id
 * makes bind throw a NullPointerException naming it, so a returned binding has no null field.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonRegister;

  /**
   * Typed as TextInputEditText. The lookup casts to this class through its generic return, so
   * another view class under this id fails there.
   */
  @NonNull
  public final TextInputEditText editTextRegisterEmail;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextInputLayout layoutRegisterEmail;

  /**
   * Held as the toolbar's binding; bind finds the included view by layout_toolbar and passes it to
   * LayoutToolbarBinding.bind after its null check.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView textViewLogIn;

  @NonNull
  public final TextView textViewTermsAndConditions;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonRegister,
      @NonNull TextInputEditText editTextRegisterEmail, @NonNull ImageView imageViewLogo,
      @NonNull TextInputLayout layoutRegisterEmail, @NonNull LayoutToolbarBinding layoutToolbar,
      @NonNull TextView textViewLogIn, @NonNull TextView textViewTermsAndConditions) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonRegister = buttonRegister;
    this.editTextRegisterEmail = editTextRegisterEmail;
    this.imageViewLogo = imageViewLogo;
    this.layoutRegisterEmail = layoutRegisterEmail;
    this.layoutToolbar = layoutToolbar;
    this.textViewLogIn = textViewLogIn;
    this.textViewTermsAndConditions = textViewTermsAndConditions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the layout's own root is returned; any attaching is done by
    // the addView below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is set before its lookup, so a break leaves id on the first view not found. For
    // example, a missing image_view_logo stops the search before layout_register_email is tried.
    missingId: {
      id = R.id.appBarLayout;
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

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // eight lookups have succeeded.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, appBarLayout, buttonRegister,
          editTextRegisterEmail, imageViewLogo, layoutRegisterEmail, binding_layoutToolbar,
          textViewLogIn, textViewTermsAndConditions);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, such as one
    // ending in id/text_view_log_in, and throws Resources.NotFoundException for an id these
    // resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
