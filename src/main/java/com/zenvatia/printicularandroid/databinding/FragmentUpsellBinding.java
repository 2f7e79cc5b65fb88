/*
 * Binds the fragment_upsell layout: the confirm button, the frame and upsell images, the title,
 * and a nested separator binding. bind finds each child by id in field order and wraps the
 * separator include with LayoutSeparatorBinding.bind. The ConstraintLayout root is also the
 * constraintLayout field. The first missing child ends bind with a NullPointerException naming its
 * id.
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

import com.zenvatia.printicularandroid.R;

public final class FragmentUpsellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageViewFrame;

  @NonNull
  public final ImageView imageViewUpsell;

  @NonNull
  public final LayoutSeparatorBinding separator;

  @NonNull
  public final TextView textViewTitle;

  private FragmentUpsellBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonConfirm,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageViewFrame,
      @NonNull ImageView imageViewUpsell, @NonNull LayoutSeparatorBinding separator,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.constraintLayout = constraintLayout;
    this.imageViewFrame = imageViewFrame;
    this.imageViewUpsell = imageViewUpsell;
    this.separator = separator;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done next and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.fragment_upsell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpsellBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      // The root is cast, not looked up, so constraintLayout is the same object as getRoot(); this
      // cast runs after buttonConfirm is found, so a missing buttonConfirm is reported before a
      // wrong root type.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.imageViewFrame;
      ImageView imageViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFrame == null) {
        break missingId;
      }

      id = R.id.imageViewUpsell;
      ImageView imageViewUpsell = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUpsell == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // Converts the found include view into its own binding; a view missing inside it is reported
      // by that bind with the inner id.
      LayoutSeparatorBinding binding_separator = LayoutSeparatorBinding.bind(separator);

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // rootView is cast a second time here, giving the same object as constraintLayout.
      return new FragmentUpsellBinding((ConstraintLayout) rootView, buttonConfirm, constraintLayout,
          imageViewFrame, imageViewUpsell, binding_separator, textViewTitle);
    }
    // Only a break reaches this line, with id set to the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
