/*
 * Wraps the item_calendar_info_page layout so callers reach its root and three named children
 * through typed fields instead of repeated lookups. Both inflate overloads funnel into bind, which
 * resolves every child once and either returns a fully populated holder or throws naming the first
 * absent id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemCalendarInfoPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind casts the root to this type rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivInfoImage;

  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final TextView tvInfoMessage;

  private ItemCalendarInfoPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivInfoImage,
      @NonNull ConstraintLayout layoutInfo, @NonNull TextView tvInfoMessage) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ivInfoImage = ivInfoImage;
    this.layoutInfo = layoutInfo;
    this.tvInfoMessage = tvInfoMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarInfoPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarInfoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater build layout params suited to it, and
    // the returned view is the layout root in both cases.
    View root = inflater.inflate(R.layout.item_calendar_info_page, parent, false);
    // With attachToParent true and a null parent, addView is invoked on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarInfoPageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when all children exist.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.ivInfoImage;
      ImageView ivInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoImage == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.tvInfoMessage;
      TextView tvInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoMessage == null) {
        break missingId;
      }

      return new ItemCalendarInfoPageBinding((ConstraintLayout) rootView, constraintLayout,
          ivInfoImage, layoutInfo, tvInfoMessage);
    }
    // Example: with ivInfoImage and layoutInfo present but tvInfoMessage absent, id still holds
    // R.id.tvInfoMessage, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
