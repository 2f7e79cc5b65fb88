/*
 * Binds the item_setting_source layout, a LinearLayout whose root also serves as the llSource
 * field, plus two required text views. inflate builds the item and hands the root to bind. bind
 * checks tv_source_connected and then tv_source_name, and throws NullPointerException with the
 * name of the first id it cannot find.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class ItemSettingSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind assigns both from the root.
   */
  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final TextView tvSourceConnected;

  @NonNull
  public final TextView tvSourceName;

  private ItemSettingSourceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSource,
      @NonNull TextView tvSourceConnected, @NonNull TextView tvSourceName) {
    this.rootView = rootView;
    this.llSource = llSource;
    this.tvSourceConnected = tvSourceConnected;
    this.tvSourceName = tvSourceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingSourceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      // The root is reused instead of being looked up, so no id is set before this step; a root of
      // another type fails with ClassCastException, not the id-naming message.
      LinearLayout llSource = (LinearLayout) rootView;

      id = R.id.tv_source_connected;
      TextView tvSourceConnected = rootView.findViewById(id);
      if (tvSourceConnected == null) {
        break missingId;
      }

      id = R.id.tv_source_name;
      TextView tvSourceName = rootView.findViewById(id);
      if (tvSourceName == null) {
        break missingId;
      }

      return new ItemSettingSourceBinding((LinearLayout) rootView, llSource, tvSourceConnected,
          tvSourceName);
    }
    // Only the two text-view lookups can break out, and each sets id first, so id names the view
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
