/*
 * Binds the activity_verify layout to typed fields. inflate builds the view tree and passes the
 * root to bind, which finds the next button, six code fields, the included toolbar, the body text
 * and the resend text by id. The toolbar include is wrapped in its own binding, so callers reach
 * its views through layoutToolbar. bind either returns a binding with every view filled or throws,
 * naming the first id it could not find.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Holds the views of the email verification screen; every field is non-null because
 * bind() refuses to build with any view missing.
 */
public final class ActivityVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final EditText editTextCode1;

  @NonNull
  public final EditText editTextCode2;

  @NonNull
  public final EditText editTextCode3;

  @NonNull
  public final EditText editTextCode4;

  @NonNull
  public final EditText editTextCode5;

  @NonNull
  public final EditText editTextCode6;

  /**
   * Wraps the included toolbar layout rather than holding the raw view.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView textViewBody;

  @NonNull
  public final TextView textViewResend;

  private ActivityVerifyBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonNext,
      @NonNull EditText editTextCode1, @NonNull EditText editTextCode2,
      @NonNull EditText editTextCode3, @NonNull EditText editTextCode4,
      @NonNull EditText editTextCode5, @NonNull EditText editTextCode6,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull TextView textViewBody,
      @NonNull TextView textViewResend) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.editTextCode1 = editTextCode1;
    this.editTextCode2 = editTextCode2;
    this.editTextCode3 = editTextCode3;
    this.editTextCode4 = editTextCode4;
    this.editTextCode5 = editTextCode5;
    this.editTextCode6 = editTextCode6;
    this.layoutToolbar = layoutToolbar;
    this.textViewBody = textViewBody;
    this.textViewResend = textViewResend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without a container's layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only shapes its layout params; adding happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first failure, where id still holds that view's
    // id for the error message, e.g. edit_text_code_4 if the first three code fields were found.
    missingId: {
      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.edit_text_code_1;
      EditText editTextCode1 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode1 == null) {
        break missingId;
      }

      id = R.id.edit_text_code_2;
      EditText editTextCode2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode2 == null) {
        break missingId;
      }

      id = R.id.edit_text_code_3;
      EditText editTextCode3 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode3 == null) {
        break missingId;
      }

      id = R.id.edit_text_code_4;
      EditText editTextCode4 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode4 == null) {
        break missingId;
      }

      id = R.id.edit_text_code_5;
      EditText editTextCode5 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode5 == null) {
        break missingId;
      }

      id = R.id.edit_text_code_6;
      EditText editTextCode6 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode6 == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The nested binding is built as soon as the include is found, so anything it throws comes
      // before the body and resend views are looked up.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.text_view_body;
      TextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.text_view_resend;
      TextView textViewResend = ViewBindings.findChildViewById(rootView, id);
      if (textViewResend == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ActivityVerifyBinding((ConstraintLayout) rootView, buttonNext, editTextCode1,
          editTextCode2, editTextCode3, editTextCode4, editTextCode5, editTextCode6,
          binding_layoutToolbar, textViewBody, textViewResend);
    }
    // getResourceName turns the numeric id into its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
