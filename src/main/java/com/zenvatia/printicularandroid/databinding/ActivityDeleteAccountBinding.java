/*
 * Binds the delete-account layout (email and confirm-email inputs with their layouts, logo,
 * messages and delete button) to typed references. Both inflate overloads create the view tree
 * from R.layout.activity_delete_account and forward its root to bind. Bind finds each of the ten
 * required children by id in a fixed order and stops at the first absent one with a
 * NullPointerException naming its resource. Only a fully resolved tree produces an instance, so
 * every public field is non-null afterwards.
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

@SuppressWarnings("all")
public final class ActivityDeleteAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonDeleteAccount;

  /**
   * The email input fields and the TextInputLayouts are found under separate ids, so each can be
   * reported missing on its own.
   */
  @NonNull
  public final TextInputEditText editTextConfirmEmail;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextInputLayout layoutConfirmEmailAddress;

  @NonNull
  public final TextInputLayout layoutEmailAddress;

  @NonNull
  public final TextView textDeleteYourAccount;

  @NonNull
  public final TextView textDeleteYourAccountConfirmMsg;

  @NonNull
  public final TextView textDeleteYourAccountWarningMsg;

  /**
   * Private, so instances come only from bind, which passes references that have each passed a
   * null check.
   */
  private ActivityDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonDeleteAccount,
      @NonNull TextInputEditText editTextConfirmEmail, @NonNull TextInputEditText editTextEmail,
      @NonNull ImageView imageViewLogo, @NonNull TextInputLayout layoutConfirmEmailAddress,
      @NonNull TextInputLayout layoutEmailAddress, @NonNull TextView textDeleteYourAccount,
      @NonNull TextView textDeleteYourAccountConfirmMsg,
      @NonNull TextView textDeleteYourAccountWarningMsg) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.editTextConfirmEmail = editTextConfirmEmail;
    this.editTextEmail = editTextEmail;
    this.imageViewLogo = imageViewLogo;
    this.layoutConfirmEmailAddress = layoutConfirmEmailAddress;
    this.layoutEmailAddress = layoutEmailAddress;
    this.textDeleteYourAccount = textDeleteYourAccount;
    this.textDeleteYourAccountConfirmMsg = textDeleteYourAccountConfirmMsg;
    this.textDeleteYourAccountWarningMsg = textDeleteYourAccountWarningMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that uses no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind requires. The
    // parent is used only for layout params; attaching happens in the addView below, which throws
    // NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // Checks run top to bottom and the first null wins. For example, if both editTextEmail and
      // imageViewLogo were absent, only editTextEmail would be reported, since its check comes
      // first.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonDeleteAccount;
      Button buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.editTextConfirmEmail;
      TextInputEditText editTextConfirmEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmEmail == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      TextInputEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.layoutConfirmEmailAddress;
      TextInputLayout layoutConfirmEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmEmailAddress == null) {
        break missingId;
      }

      id = R.id.layoutEmailAddress;
      TextInputLayout layoutEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailAddress == null) {
        break missingId;
      }

      id = R.id.textDeleteYourAccount;
      TextView textDeleteYourAccount = ViewBindings.findChildViewById(rootView, id);
      if (textDeleteYourAccount == null) {
        break missingId;
      }

      id = R.id.textDeleteYourAccountConfirmMsg;
      TextView textDeleteYourAccountConfirmMsg = ViewBindings.findChildViewById(rootView, id);
      if (textDeleteYourAccountConfirmMsg == null) {
        break missingId;
      }

      id = R.id.textDeleteYourAccountWarningMsg;
      TextView textDeleteYourAccountWarningMsg = ViewBindings.findChildViewById(rootView, id);
      if (textDeleteYourAccountWarningMsg == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups succeed, so a wrong root type raises
      // ClassCastException only when every child was found.
      return new ActivityDeleteAccountBinding((ConstraintLayout) rootView, appBarLayout,
          buttonDeleteAccount, editTextConfirmEmail, editTextEmail, imageViewLogo,
          layoutConfirmEmailAddress, layoutEmailAddress, textDeleteYourAccount,
          textDeleteYourAccountConfirmMsg, textDeleteYourAccountWarningMsg);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It can itself throw Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
