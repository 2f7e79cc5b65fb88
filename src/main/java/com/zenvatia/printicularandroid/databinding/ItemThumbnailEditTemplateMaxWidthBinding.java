/*
 * Binds the item_thumbnail_edit_template_max_width layout to a ConstraintLayout root and one
 * nested ViewThumbnailDisplayBinding for its included sub-layout. inflate builds the tree and
 * calls bind, which locates the include by ID, binds it, and only then constructs this object, so
 * the nested binding exists before the outer one does.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemThumbnailEditTemplateMaxWidthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewThumbnailDisplayBinding includeThumbnailDisplay;

  private ItemThumbnailEditTemplateMaxWidthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewThumbnailDisplayBinding includeThumbnailDisplay) {
    this.rootView = rootView;
    this.includeThumbnailDisplay = includeThumbnailDisplay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThumbnailEditTemplateMaxWidthBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThumbnailEditTemplateMaxWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true the view is added
    // afterwards, and parent must not be null then.
    View root = inflater.inflate(R.layout.item_thumbnail_edit_template_max_width, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThumbnailEditTemplateMaxWidthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.include_thumbnail_display;
      View includeThumbnailDisplay = ViewBindings.findChildViewById(rootView, id);
      if (includeThumbnailDisplay == null) {
        break missingId;
      }
      // The nested binding is built from the found view; the outer constructor receives the
      // binding, not the view.
      ViewThumbnailDisplayBinding binding_includeThumbnailDisplay = ViewThumbnailDisplayBinding.bind(includeThumbnailDisplay);

      return new ItemThumbnailEditTemplateMaxWidthBinding((ConstraintLayout) rootView,
          binding_includeThumbnailDisplay);
    }
    // With a single lookup in the block, this path always reports include_thumbnail_display.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
