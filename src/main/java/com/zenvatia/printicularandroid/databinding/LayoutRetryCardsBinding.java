/*
 * Binds the retry layout: a retry button and an error-message text view under a ConstraintLayout
 * root, with the root also exposed as retryLayout. inflate builds the tree and calls bind, which
 * looks up the button and the text view in order and throws, naming the first one missing.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutRetryCardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRetry;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout retryLayout;

  @NonNull
  public final TextView tvErrorMsg;

  private LayoutRetryCardsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
      @NonNull ConstraintLayout retryLayout, @NonNull TextView tvErrorMsg) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.retryLayout = retryLayout;
    this.tvErrorMsg = tvErrorMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRetryCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRetryCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that the inflater returns the root itself. When attachToParent is
    // true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_retry_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRetryCardsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // retryLayout needs no lookup because it is the root itself, which findChildViewById would
      // not find. This cast and the one below throw ClassCastException if the root is another
      // type.
      ConstraintLayout retryLayout = (ConstraintLayout) rootView;

      // id is set only before real lookups, so a miss here still reports tv_error_msg and never
      // the root.
      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      return new LayoutRetryCardsBinding((ConstraintLayout) rootView, btnRetry, retryLayout,
          tvErrorMsg);
    }
    // Reached only through a break; it turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
