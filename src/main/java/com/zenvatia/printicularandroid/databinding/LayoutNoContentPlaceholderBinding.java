/*
 * Binds layout_no_content_placeholder, whose views are inflated directly into a parent supplied by
 * the caller rather than under a root of their own. inflate requires a non-null parent, appends
 * the layout's views to it, and then binds the parent itself, so getRoot returns that parent. bind
 * resolves two MaterialButtons, an image and two text views, and constructs the holder only when
 * all five exist.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenvatia.printicularandroid.R;

public final class LayoutNoContentPlaceholderBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container the views were bound from, not a
   * fixed layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnLeftNoContent;

  @NonNull
  public final MaterialButton btnRightNoContent;

  @NonNull
  public final ImageView ivNoContent;

  @NonNull
  public final TextView tvNoContentMessage;

  @NonNull
  public final TextView tvNoContentTitle;

  private LayoutNoContentPlaceholderBinding(@NonNull View rootView,
      @NonNull MaterialButton btnLeftNoContent, @NonNull MaterialButton btnRightNoContent,
      @NonNull ImageView ivNoContent, @NonNull TextView tvNoContentMessage,
      @NonNull TextView tvNoContentTitle) {
    this.rootView = rootView;
    this.btnLeftNoContent = btnLeftNoContent;
    this.btnRightNoContent = btnRightNoContent;
    this.ivNoContent = ivNoContent;
    this.tvNoContentMessage = tvNoContentMessage;
    this.tvNoContentTitle = tvNoContentTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This class has no parent-less overload and no attach flag: the content always goes into the
   * given parent.
   */
  @NonNull
  public static LayoutNoContentPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail with the message "parent" before inflation. The
    // @NonNull annotation alone does not stop a null at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated content to parent, and binding parent
    // afterwards finds the new children among its descendants. If parent already holds views with
    // the same IDs, each lookup returns the first match it finds, which may be an older view.
    inflater.inflate(R.layout.layout_no_content_placeholder, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutNoContentPlaceholderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_left_no_content;
      MaterialButton btnLeftNoContent = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftNoContent == null) {
        break missingId;
      }

      id = R.id.btn_right_no_content;
      MaterialButton btnRightNoContent = ViewBindings.findChildViewById(rootView, id);
      if (btnRightNoContent == null) {
        break missingId;
      }

      id = R.id.iv_no_content;
      ImageView ivNoContent = ViewBindings.findChildViewById(rootView, id);
      if (ivNoContent == null) {
        break missingId;
      }

      id = R.id.tv_no_content_message;
      TextView tvNoContentMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContentMessage == null) {
        break missingId;
      }

      id = R.id.tv_no_content_title;
      TextView tvNoContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContentTitle == null) {
        break missingId;
      }

      return new LayoutNoContentPlaceholderBinding(rootView, btnLeftNoContent, btnRightNoContent,
          ivNoContent, tvNoContentMessage, tvNoContentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
