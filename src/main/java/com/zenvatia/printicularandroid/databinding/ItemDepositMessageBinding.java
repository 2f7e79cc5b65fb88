/*
 * Wraps item_deposit_message, a ConstraintLayout whose one bound child is the text_view_total_text
 * TextView. inflate creates the tree, and bind resolves that child, returning the holder or
 * throwing with the id's resource name when it is absent.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemDepositMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewTotalText;

  private ItemDepositMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewTotalText) {
    this.rootView = rootView;
    this.textViewTotalText = textViewTotalText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDepositMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDepositMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it shapes the layout params but is not attached here. attachToParent
    // true with a null parent throws at addView below.
    View root = inflater.inflate(R.layout.item_deposit_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDepositMessageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.text_view_total_text;
      TextView textViewTotalText = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalText == null) {
        break missingId;
      }

      // The root cast follows the lookup, so an absent child is reported before a root of the
      // wrong type.
      return new ItemDepositMessageBinding((ConstraintLayout) rootView, textViewTotalText);
    }
    // Only the break reaches this point, leaving id as R.id.text_view_total_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
