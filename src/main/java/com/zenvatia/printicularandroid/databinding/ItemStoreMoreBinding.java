/*
 * Holds typed references to the views of the item_store_more layout, built either by inflating
 * that layout or by binding an already inflated root. Both inflate overloads end in bind, which
 * looks up each required child by ID and throws if one is absent, so a returned binding always has
 * every field filled.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemStoreMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMoreStore;

  @NonNull
  public final LinearLayout llMoreStore;

  @NonNull
  public final TextView tvMoreStore;

  /**
   * Only bind calls this constructor, and it passes the same LinearLayout object as both rootView
   * and llMoreStore.
   */
  private ItemStoreMoreBinding(@NonNull LinearLayout rootView, @NonNull Button btnMoreStore,
      @NonNull LinearLayout llMoreStore, @NonNull TextView tvMoreStore) {
    this.rootView = rootView;
    this.btnMoreStore = btnMoreStore;
    this.llMoreStore = llMoreStore;
    this.tvMoreStore = tvMoreStore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters; attaching
    // is done separately below, and that needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_store_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error path, with id
    // still holding the ID that failed.
    missingId: {
      id = R.id.btn_more_store;
      Button btnMoreStore = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreStore == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root itself; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout llMoreStore = (LinearLayout) rootView;

      id = R.id.tv_more_store;
      TextView tvMoreStore = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreStore == null) {
        break missingId;
      }

      return new ItemStoreMoreBinding((LinearLayout) rootView, btnMoreStore, llMoreStore,
          tvMoreStore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
