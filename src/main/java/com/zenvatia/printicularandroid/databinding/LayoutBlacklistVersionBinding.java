/*
 * Binds the layout_blacklist_version layout, a ConstraintLayout holding a confirm button, a logo
 * image and two sticker text views, to final fields that are resolved once. The inflate overloads
 * create the view tree and hand it to bind. bind resolves every child in a fixed order and builds
 * the object only when all four are present. The private constructor can be reached only from
 * bind.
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

public final class LayoutBlacklistVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonOkayGotIt;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextView textViewStickerText;

  @NonNull
  public final TextView textViewStickerTitle;

  private LayoutBlacklistVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonOkayGotIt, @NonNull ImageView imageViewLogo,
      @NonNull TextView textViewStickerText, @NonNull TextView textViewStickerTitle) {
    this.rootView = rootView;
    this.buttonOkayGotIt = buttonOkayGotIt;
    this.imageViewLogo = imageViewLogo;
    this.textViewStickerText = textViewStickerText;
    this.textViewStickerTitle = textViewStickerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlacklistVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlacklistVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflated root gets layout parameters that match it.
    // attachToRoot stays false, so the addView below is the one place the view is attached, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_blacklist_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlacklistVersionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor to the error
    // path, with id still holding the ID that failed.
    missingId: {
      id = R.id.button_okay_got_it;
      Button buttonOkayGotIt = ViewBindings.findChildViewById(rootView, id);
      if (buttonOkayGotIt == null) {
        break missingId;
      }

      id = R.id.image_view_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.text_view_sticker_text;
      TextView textViewStickerText = ViewBindings.findChildViewById(rootView, id);
      if (textViewStickerText == null) {
        break missingId;
      }

      id = R.id.text_view_sticker_title;
      TextView textViewStickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewStickerTitle == null) {
        break missingId;
      }

      return new LayoutBlacklistVersionBinding((ConstraintLayout) rootView, buttonOkayGotIt,
          imageViewLogo, textViewStickerText, textViewStickerTitle);
    }
    // Example: if the button and logo are found but text_view_sticker_text is not, id holds
    // R.id.text_view_sticker_text here. The message then names it in the package:type/name form
    // that getResourceName returns, and text_view_sticker_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
