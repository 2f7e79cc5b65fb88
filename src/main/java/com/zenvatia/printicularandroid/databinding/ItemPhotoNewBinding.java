/*
 * Holds the views of one photo item whose root is a CardView. bind finds five required children by
 * id and throws on the first one that is missing. The photo area is not kept as a plain view. It
 * is handed to ItemPhotoNewInnerBinding.bind, so that binding's own six checks run inside this
 * one, and a missing inner view fails from there with the same kind of message. Both inflate
 * overloads end in bind.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.AutohideTextView;

public final class ItemPhotoNewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The nested binding for the inner photo layout. Its root and child views are reached through
   * this field instead of being fields of this class.
   */
  @NonNull
  public final ItemPhotoNewInnerBinding photoViewLayout;

  @NonNull
  public final RecyclerView recyclerViewProductCategories;

  @NonNull
  public final RecyclerView rvSize;

  @NonNull
  public final TextView textViewProductCategoryTitle;

  @NonNull
  public final AutohideTextView tvCaption;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private ItemPhotoNewBinding(@NonNull CardView rootView,
      @NonNull ItemPhotoNewInnerBinding photoViewLayout,
      @NonNull RecyclerView recyclerViewProductCategories, @NonNull RecyclerView rvSize,
      @NonNull TextView textViewProductCategoryTitle, @NonNull AutohideTextView tvCaption) {
    this.rootView = rootView;
    this.photoViewLayout = photoViewLayout;
    this.recyclerViewProductCategories = recyclerViewProductCategories;
    this.rvSize = rvSize;
    this.textViewProductCategoryTitle = textViewProductCategoryTitle;
    this.tvCaption = tvCaption;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is inflated without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate. The view is added by hand afterwards, which
    // requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_photo_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so the break reports the right resource. The order decides
    // which missing view is named when several are absent.
    missingId: {
      id = R.id.photoViewLayout;
      View photoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoViewLayout == null) {
        break missingId;
      }
      // Any exception from the inner binding's own lookups passes straight through here, before
      // the outer checks that follow.
      ItemPhotoNewInnerBinding binding_photoViewLayout = ItemPhotoNewInnerBinding.bind(photoViewLayout);

      id = R.id.recyclerViewProductCategories;
      // The lookup's result is cast to the declared type. A view of another class under this id
      // throws ClassCastException instead of breaking.
      RecyclerView recyclerViewProductCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProductCategories == null) {
        break missingId;
      }

      id = R.id.rvSize;
      RecyclerView rvSize = ViewBindings.findChildViewById(rootView, id);
      if (rvSize == null) {
        break missingId;
      }

      id = R.id.textViewProductCategoryTitle;
      TextView textViewProductCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tvCaption;
      AutohideTextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      // The root must be a CardView. The cast happens only after all children were found, so a
      // missing child is reported before a wrong root type.
      return new ItemPhotoNewBinding((CardView) rootView, binding_photoViewLayout,
          recyclerViewProductCategories, rvSize, textViewProductCategoryTitle, tvCaption);
    }
    // The missing view's numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
