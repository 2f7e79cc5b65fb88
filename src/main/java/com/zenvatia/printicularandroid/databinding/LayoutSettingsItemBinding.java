/*
 * Binds one settings row: a title and a text view with an icon at each end, under a
 * ConstraintLayout root. inflate builds the row and passes it to bind, which finds the four
 * children in a fixed order and throws, naming the first missing one. So an instance always has
 * all four fields set. Passing a parent with attachToParent false gives the row layout params from
 * that parent while leaving it detached.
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

public final class LayoutSettingsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIconEnd;

  @NonNull
  public final ImageView ivItemIconStart;

  @NonNull
  public final TextView tvItemText;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Private; only bind calls it, and only after all four lookups have succeeded.
   */
  private LayoutSettingsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemIconEnd, @NonNull ImageView ivItemIconStart,
      @NonNull TextView tvItemText, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemIconEnd = ivItemIconEnd;
    this.ivItemIconStart = ivItemIconStart;
    this.tvItemText = tvItemText;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that bind receives the row root and not the parent. With
    // attachToParent true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The end icon is checked first, so if both icons are missing the error names
      // iv_item_icon_end, and fixing it will then surface iv_item_icon_start.
      id = R.id.iv_item_icon_end;
      ImageView ivItemIconEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIconEnd == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_start;
      ImageView ivItemIconStart = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIconStart == null) {
        break missingId;
      }

      id = R.id.tv_item_text;
      TextView tvItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvItemText == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other type.
      return new LayoutSettingsItemBinding((ConstraintLayout) rootView, ivItemIconEnd,
          ivItemIconStart, tvItemText, tvItemTitle);
    }
    // Reached only through a break. The failed id is turned into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
