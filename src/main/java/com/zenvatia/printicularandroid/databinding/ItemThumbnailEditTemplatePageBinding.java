/*
 * Binds the item_thumbnail_edit_template_page layout: a nested ViewThumbnailDisplayBinding for the
 * included thumbnail display plus a page-name TextView under a ConstraintLayout root. bind
 * resolves and binds the include first, then looks up the text view, so the nested bind runs even
 * when the text view later turns out to be missing.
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

public final class ItemThumbnailEditTemplatePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewThumbnailDisplayBinding includeThumbnailDisplay;

  @NonNull
  public final TextView textViewPageName;

  private ItemThumbnailEditTemplatePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewThumbnailDisplayBinding includeThumbnailDisplay,
      @NonNull TextView textViewPageName) {
    this.rootView = rootView;
    this.includeThumbnailDisplay = includeThumbnailDisplay;
    this.textViewPageName = textViewPageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThumbnailEditTemplatePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThumbnailEditTemplatePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_thumbnail_edit_template_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThumbnailEditTemplatePageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.include_thumbnail_display;
      // First lookup; if the include is absent, id stays include_thumbnail_display and the text
      // view is never searched.
      View includeThumbnailDisplay = ViewBindings.findChildViewById(rootView, id);
      if (includeThumbnailDisplay == null) {
        break missingId;
      }
      // Runs before the page-name check, so a failure inside the nested bind surfaces ahead of a
      // missing textViewPageName.
      ViewThumbnailDisplayBinding binding_includeThumbnailDisplay = ViewThumbnailDisplayBinding.bind(includeThumbnailDisplay);

      // Reassigning id before each lookup lets the shared error path name the specific missing
      // view; here it would report textViewPageName.
      id = R.id.textViewPageName;
      TextView textViewPageName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPageName == null) {
        break missingId;
      }

      return new ItemThumbnailEditTemplatePageBinding((ConstraintLayout) rootView,
          binding_includeThumbnailDisplay, textViewPageName);
    }
    // Example: with the include present but textViewPageName absent, the message ends with the
    // full resource name of textViewPageName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
