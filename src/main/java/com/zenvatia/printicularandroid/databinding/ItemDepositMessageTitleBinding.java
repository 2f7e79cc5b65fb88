/*
 * Wraps item_deposit_message_title, exposing its ConstraintLayout root and the single Button
 * stored as buttonShowMoreLessSizes. inflate produces the tree, and bind locates the button by id,
 * returning a holder or throwing with the resolved id name when the button is absent.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemDepositMessageTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the button_show_more_less_sizes id. A view with that id but of another type would
   * fail the cast when bind assigns it.
   */
  @NonNull
  public final Button buttonShowMoreLessSizes;

  private ItemDepositMessageTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonShowMoreLessSizes) {
    this.rootView = rootView;
    this.buttonShowMoreLessSizes = buttonShowMoreLessSizes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDepositMessageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDepositMessageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_deposit_message_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDepositMessageTitleBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_show_more_less_sizes;
      Button buttonShowMoreLessSizes = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMoreLessSizes == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after the button is found, so a missing button is reported
      // first.
      return new ItemDepositMessageTitleBinding((ConstraintLayout) rootView, buttonShowMoreLessSizes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
