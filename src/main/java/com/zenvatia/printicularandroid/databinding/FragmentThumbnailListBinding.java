/*
 * Binds the fragment_thumbnail_list layout to its thumbnail RecyclerView and the cart title
 * TextView. inflate builds the tree and calls bind, which finds both children by id under a
 * ConstraintLayout root. If either child is missing, bind throws a NullPointerException naming it.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class FragmentThumbnailListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewThumbnails;

  @NonNull
  public final TextView textViewYourCart;

  private FragmentThumbnailListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewThumbnails, @NonNull TextView textViewYourCart) {
    this.rootView = rootView;
    this.recyclerViewThumbnails = recyclerViewThumbnails;
    this.textViewYourCart = textViewYourCart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThumbnailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThumbnailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so layout params fit parent; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_thumbnail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThumbnailListBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Trace: if recyclerViewThumbnails is found but textViewYourCart is not, id ends as
      // R.id.textViewYourCart and that name appears in the exception.
      id = R.id.recyclerViewThumbnails;
      RecyclerView recyclerViewThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewThumbnails == null) {
        break missingId;
      }

      id = R.id.textViewYourCart;
      TextView textViewYourCart = ViewBindings.findChildViewById(rootView, id);
      if (textViewYourCart == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new FragmentThumbnailListBinding((ConstraintLayout) rootView, recyclerViewThumbnails,
          textViewYourCart);
    }
    // getResourceName expands the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
