/*
 * Binds the item_tracking_code layout, exposing its single tracking-codes link TextView under a
 * ConstraintLayout root. inflate produces the view tree and passes it to bind, which fails with a
 * NullPointerException naming the ID if that TextView is absent.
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

public final class ItemTrackingCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewTrackingCodesLink;

  private ItemTrackingCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewTrackingCodesLink) {
    this.rootView = rootView;
    this.textViewTrackingCodesLink = textViewTrackingCodesLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackingCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackingCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches afterwards, so parent-derived layout parameters apply while
    // attachment follows the flag; a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.item_tracking_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackingCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The sole required child; the lookup yields null when no view under rootView carries this
      // ID.
      id = R.id.text_view_tracking_codes_link;
      TextView textViewTrackingCodesLink = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrackingCodesLink == null) {
        break missingId;
      }

      return new ItemTrackingCodeBinding((ConstraintLayout) rootView, textViewTrackingCodesLink);
    }
    // With only one lookup, this path always names text_view_tracking_codes_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
