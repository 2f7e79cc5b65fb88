/*
 * Gives typed access to a two-field name form: a LinearLayout root with two EditTextBackEvent
 * fields and two TextInputLayouts. bind looks up the four children in a fixed order and builds the
 * binding only when all of them are present, otherwise it throws an exception that names the first
 * missing ID.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

public final class LayoutNameInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextBackEvent etLastName;

  @NonNull
  public final EditTextBackEvent etName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilName;

  private LayoutNameInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextBackEvent etLastName, @NonNull EditTextBackEvent etName,
      @NonNull TextInputLayout tilLastName, @NonNull TextInputLayout tilName) {
    this.rootView = rootView;
    this.etLastName = etLastName;
    this.etName = etName;
    this.tilLastName = tilLastName;
    this.tilName = tilName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNameInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNameInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done below instead, so bind
    // receives the LinearLayout root; a true flag with a null parent cannot be attached.
    View root = inflater.inflate(R.layout.layout_name_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNameInputBinding bind(@NonNull View rootView) {
    int id;
    // The order is et_last_name, et_name, til_last_name, til_name, and id is updated before each
    // lookup; if only til_name is missing, three lookups succeed and the error names til_name.
    missingId: {
      id = R.id.et_last_name;
      EditTextBackEvent etLastName = rootView.findViewById(id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditTextBackEvent etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.til_last_name;
      TextInputLayout tilLastName = rootView.findViewById(id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = rootView.findViewById(id);
      if (tilName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed, so a wrong root type
      // fails here with ClassCastException.
      return new LayoutNameInputBinding((LinearLayout) rootView, etLastName, etName, tilLastName,
          tilName);
    }
    // Runs only after a break out of the block, and turns the ID that failed into its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
