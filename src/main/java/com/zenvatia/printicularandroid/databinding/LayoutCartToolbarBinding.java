/*
 * Binds a layout whose root is itself an appcompat Toolbar containing a delete ImageButton. bind
 * looks up only the button. The toolbar field is the root view cast to Toolbar, so getRoot and
 * cartToolbar return the same object. Both inflate overloads funnel into bind.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutCartToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final Toolbar cartToolbar;

  private LayoutCartToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageButton btnDelete,
      @NonNull Toolbar cartToolbar) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.cartToolbar = cartToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCartToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes layout parameters. The view is added to the
    // parent below only when attachToParent is true, and a null parent with true throws there.
    View root = inflater.inflate(R.layout.layout_cart_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCartToolbarBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_delete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      // The root view itself is the cart toolbar.
      Toolbar cartToolbar = (Toolbar) rootView;

      return new LayoutCartToolbarBinding((Toolbar) rootView, btnDelete, cartToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
