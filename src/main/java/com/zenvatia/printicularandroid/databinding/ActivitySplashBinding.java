/*
 * Holds typed references to the views of the activity_splash layout: the skip button, the logo, a
 * loading Group, a progress bar and a reloading label. inflate builds the layout and passes it to
 * bind, which looks up five ids in order and throws on the first missing one, naming it. A
 * returned instance has all fields set and a ConstraintLayout root.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final ImageView imgLogo;

  /**
   * A ConstraintLayout Group found by id like any other view. It has to exist in the layout even
   * though it is used as a helper rather than as a container.
   */
  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final ProgressBar pgbLoading;

  @NonNull
  public final TextView txtReloading;

  /**
   * Private, and called only from bind once all five views are found.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSkip,
      @NonNull ImageView imgLogo, @NonNull Group loadingGroup, @NonNull ProgressBar pgbLoading,
      @NonNull TextView txtReloading) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.imgLogo = imgLogo;
    this.loadingGroup = loadingGroup;
    this.pgbLoading = pgbLoading;
    this.txtReloading = txtReloading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup, so a break reports the exact view that was missing.
    missingId: {
      id = R.id.btn_skip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.loading_group;
      // The result is cast to Group on assignment. A different view type under loading_group
      // throws ClassCastException instead of the missing-view error.
      Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.pgb_loading;
      ProgressBar pgbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgbLoading == null) {
        break missingId;
      }

      id = R.id.txt_reloading;
      TextView txtReloading = ViewBindings.findChildViewById(rootView, id);
      if (txtReloading == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after all
      // lookups have passed.
      return new ActivitySplashBinding((ConstraintLayout) rootView, btnSkip, imgLogo, loadingGroup,
          pgbLoading, txtReloading);
    }
    // Builds the message from the resource name of the failing id, such as one ending in
    // id/btn_skip, then throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
