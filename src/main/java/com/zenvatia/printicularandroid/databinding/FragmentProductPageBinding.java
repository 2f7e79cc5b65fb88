/*
 * Binds the fragment_product_page layout: inflate builds the tree, and bind collects the retry
 * button, retry and progress containers, thumbnail list and error text into final fields. The
 * ConstraintLayout root also fills the clRoot field. The first required child that bind cannot
 * find stops it with a NullPointerException naming that id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class FragmentProductPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ConstraintLayout clRetry;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final RecyclerView rvThumbnails;

  @NonNull
  public final TextView tvErrorMsg;

  private FragmentProductPageBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
      @NonNull ConstraintLayout clRetry, @NonNull ConstraintLayout clRoot,
      @NonNull FrameLayout flProgress, @NonNull RecyclerView rvThumbnails,
      @NonNull TextView tvErrorMsg) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.clRetry = clRetry;
    this.clRoot = clRoot;
    this.flProgress = flProgress;
    this.rvThumbnails = rvThumbnails;
    this.tvErrorMsg = tvErrorMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params match parent; if attachToParent is true and
    // parent is null, addView throws.
    View root = inflater.inflate(R.layout.fragment_product_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductPageBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    // Lookups run in field order, so with both btn_retry and tv_error_msg missing the message
    // names only btn_retry.
    missingId: {
      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.cl_retry;
      ConstraintLayout clRetry = ViewBindings.findChildViewById(rootView, id);
      if (clRetry == null) {
        break missingId;
      }

      // No lookup here: clRoot is the root cast to ConstraintLayout, the same object getRoot
      // returns.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.fl_progress;
      FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.rv_thumbnails;
      RecyclerView rvThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (rvThumbnails == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      return new FragmentProductPageBinding((ConstraintLayout) rootView, btnRetry, clRetry, clRoot,
          flProgress, rvThumbnails, tvErrorMsg);
    }
    // Only reached by a break, so id is the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
