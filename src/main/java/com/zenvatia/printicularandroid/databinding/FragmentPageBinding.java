/*
 * Holds typed references to the views of the fragment_page layout: buttons, placeholder
 * containers, two lists, text views, a progress frame, a ComposeView, a WebView and a
 * PlaceholderView. inflate creates the layout and hands the root to bind. bind looks up 19
 * children by id in a fixed order and takes clRoot from the root itself. The first child not found
 * stops the lookups and bind throws a NullPointerException naming its id, so a caller gets either
 * every field non-null or no binding at all. Fields are final and set once through the private
 * constructor.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.PlaceholderView;

public final class FragmentPageBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the passed view to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnEnable;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ConstraintLayout clLocalPermissionPlaceholder;

  @NonNull
  public final ConstraintLayout clLoginPlaceholder;

  @NonNull
  public final ConstraintLayout clRetry;

  /**
   * Same object as rootView, exposed under its own name. bind takes it by casting the root rather
   * than by lookup, so it can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final ImageView imageViewSourceType;

  @NonNull
  public final RecyclerView rvAlbums;

  @NonNull
  public final RecyclerView rvThumbnails;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvGrantPermission;

  @NonNull
  public final TextView tvGrantPermissionTitle;

  @NonNull
  public final TextView tvLoginMsg;

  @NonNull
  public final TextView tvSourceType;

  @NonNull
  public final PlaceholderView viewNoItems;

  @NonNull
  public final ComposeView viewPhotoPickerGrid;

  @NonNull
  public final WebView webview;

  private FragmentPageBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnEnable,
      @NonNull Button btnLogin, @NonNull Button btnRetry,
      @NonNull ConstraintLayout clLocalPermissionPlaceholder,
      @NonNull ConstraintLayout clLoginPlaceholder, @NonNull ConstraintLayout clRetry,
      @NonNull ConstraintLayout clRoot, @NonNull FrameLayout flProgress,
      @NonNull ImageView imageViewSourceType, @NonNull RecyclerView rvAlbums,
      @NonNull RecyclerView rvThumbnails, @NonNull SwipeRefreshLayout swipeToRefreshLayout,
      @NonNull TextView tvErrorMsg, @NonNull TextView tvGrantPermission,
      @NonNull TextView tvGrantPermissionTitle, @NonNull TextView tvLoginMsg,
      @NonNull TextView tvSourceType, @NonNull PlaceholderView viewNoItems,
      @NonNull ComposeView viewPhotoPickerGrid, @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnEnable = btnEnable;
    this.btnLogin = btnLogin;
    this.btnRetry = btnRetry;
    this.clLocalPermissionPlaceholder = clLocalPermissionPlaceholder;
    this.clLoginPlaceholder = clLoginPlaceholder;
    this.clRetry = clRetry;
    this.clRoot = clRoot;
    this.flProgress = flProgress;
    this.imageViewSourceType = imageViewSourceType;
    this.rvAlbums = rvAlbums;
    this.rvThumbnails = rvThumbnails;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.tvErrorMsg = tvErrorMsg;
    this.tvGrantPermission = tvGrantPermission;
    this.tvGrantPermissionTitle = tvGrantPermissionTitle;
    this.tvLoginMsg = tvLoginMsg;
    this.tvSourceType = tvSourceType;
    this.viewNoItems = viewNoItems;
    this.viewPhotoPickerGrid = viewPhotoPickerGrid;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. When attachToParent is true the root is added afterwards by
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // Each step stores its id before looking up and breaks out of this block on null, so after the
    // block id names the first missing view. With both btn_login and webview absent, the btn_login
    // check runs first and its break skips the rest, so btn_login is reported. Reordering the
    // steps changes which id a failure names.
    missingId: {
      id = R.id.btn_enable;
      // findChildViewById returns a generic type inferred from this variable. A view of another
      // class under this id throws ClassCastException here instead of reaching the missing-view
      // path.
      Button btnEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.cl_local_permission_placeholder;
      ConstraintLayout clLocalPermissionPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (clLocalPermissionPlaceholder == null) {
        break missingId;
      }

      id = R.id.cl_login_placeholder;
      ConstraintLayout clLoginPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (clLoginPlaceholder == null) {
        break missingId;
      }

      id = R.id.cl_retry;
      ConstraintLayout clRetry = ViewBindings.findChildViewById(rootView, id);
      if (clRetry == null) {
        break missingId;
      }

      // There is no lookup and no id update here. If the root is not a ConstraintLayout, this cast
      // throws ClassCastException directly.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.fl_progress;
      FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.image_view_source_type;
      ImageView imageViewSourceType = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSourceType == null) {
        break missingId;
      }

      id = R.id.rv_albums;
      RecyclerView rvAlbums = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbums == null) {
        break missingId;
      }

      id = R.id.rv_thumbnails;
      RecyclerView rvThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (rvThumbnails == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_grant_permission;
      TextView tvGrantPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantPermission == null) {
        break missingId;
      }

      id = R.id.tv_grant_permission_title;
      TextView tvGrantPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantPermissionTitle == null) {
        break missingId;
      }

      id = R.id.tv_login_msg;
      TextView tvLoginMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginMsg == null) {
        break missingId;
      }

      id = R.id.tv_source_type;
      TextView tvSourceType = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceType == null) {
        break missingId;
      }

      id = R.id.view_no_items;
      PlaceholderView viewNoItems = ViewBindings.findChildViewById(rootView, id);
      if (viewNoItems == null) {
        break missingId;
      }

      id = R.id.view_photo_picker_grid;
      // The ComposeView is looked up like any other child, and no content is set on it here, so
      // whoever uses the binding supplies it.
      ComposeView viewPhotoPickerGrid = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoPickerGrid == null) {
        break missingId;
      }

      // This is the last check, so a missing webview is only detected after all earlier views were
      // found.
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all 19 lookups found a view, so every argument is non-null as the
      // constructor's annotations require.
      return new FragmentPageBinding((ConstraintLayout) rootView, btnEnable, btnLogin, btnRetry,
          clLocalPermissionPlaceholder, clLoginPlaceholder, clRetry, clRoot, flProgress,
          imageViewSourceType, rvAlbums, rvThumbnails, swipeToRefreshLayout, tvErrorMsg,
          tvGrantPermission, tvGrantPermissionTitle, tvLoginMsg, tvSourceType, viewNoItems,
          viewPhotoPickerGrid, webview);
    }
    // getResourceName gives the full package:type/name form of the id, so the message identifies
    // which entry of the layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
