/*
 * Turns the item_font layout into an object with direct fields for its radio button and its text
 * view. bind looks the two children up one after another and stops at the first that is missing,
 * throwing with that child's resource name. inflate always goes through bind after creating the
 * views.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenvatia.printicularandroid.R;

public final class ItemFontBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioButtonFont;

  @NonNull
  public final MaterialTextView textViewFont;

  private ItemFontBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioButtonFont, @NonNull MaterialTextView textViewFont) {
    this.rootView = rootView;
    this.radioButtonFont = radioButtonFont;
    this.textViewFont = textViewFont;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached even when parent is given. The flag only decides whether
    // addView is called afterwards.
    View root = inflater.inflate(R.layout.item_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFontBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radioButtonFont;
      RadioButton radioButtonFont = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonFont == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so after a break it names the view that failed. With
      // the radio button present and textViewFont absent, id is R.id.textViewFont and the message
      // names that resource.
      id = R.id.textViewFont;
      MaterialTextView textViewFont = ViewBindings.findChildViewById(rootView, id);
      if (textViewFont == null) {
        break missingId;
      }

      return new ItemFontBinding((ConstraintLayout) rootView, radioButtonFont, textViewFont);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
