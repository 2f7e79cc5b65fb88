/*
 * Binds the item_template layout, whose CardView root doubles as the cardTemplateContainer field
 * and holds a thumbnail frame and two image views. inflate builds the card and passes it to bind.
 * bind casts the root, then looks up frameThumbnail, imgCoverThumb and imgTemplate in that order.
 * The first one absent is named in the thrown NullPointerException; when all are found, the
 * binding is returned with every field set.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView, because bind passes the root for both.
   */
  @NonNull
  public final CardView cardTemplateContainer;

  @NonNull
  public final FrameLayout frameThumbnail;

  @NonNull
  public final ImageView imgCoverThumb;

  @NonNull
  public final ImageView imgTemplate;

  private ItemTemplateBinding(@NonNull CardView rootView,
      @NonNull CardView cardTemplateContainer, @NonNull FrameLayout frameThumbnail,
      @NonNull ImageView imgCoverThumb, @NonNull ImageView imgTemplate) {
    this.rootView = rootView;
    this.cardTemplateContainer = cardTemplateContainer;
    this.frameThumbnail = frameThumbnail;
    this.imgCoverThumb = imgCoverThumb;
    this.imgTemplate = imgTemplate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      // Taken from the root with a cast, not by id, so this step cannot break out; a root that is
      // not a CardView fails with ClassCastException.
      CardView cardTemplateContainer = (CardView) rootView;

      id = R.id.frameThumbnail;
      FrameLayout frameThumbnail = rootView.findViewById(id);
      if (frameThumbnail == null) {
        break missingId;
      }

      // If frameThumbnail was found but this cover image is not, the message names imgCoverThumb
      // and imgTemplate is never searched.
      id = R.id.imgCoverThumb;
      ImageView imgCoverThumb = rootView.findViewById(id);
      if (imgCoverThumb == null) {
        break missingId;
      }

      id = R.id.imgTemplate;
      ImageView imgTemplate = rootView.findViewById(id);
      if (imgTemplate == null) {
        break missingId;
      }

      return new ItemTemplateBinding((CardView) rootView, cardTemplateContainer, frameThumbnail,
          imgCoverThumb, imgTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
