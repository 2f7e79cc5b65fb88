/*
 * Gives typed access to the views of the activity_crop layout, so callers never look them up by
 * ID. inflate creates the layout and passes its root to bind. bind finds each required view in a
 * fixed order, wraps the included toolbar in its own binding, and hands the results to the private
 * constructor. If any lookup returns null, bind leaves its labelled block early and throws a
 * NullPointerException naming that view's resource. So a binding is either complete or never
 * created.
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

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.screen.cropping.CanvasOverlayView;

public final class ActivityCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnRotate;

  @NonNull
  public final ImageView ivCropView;

  /**
   * A nested binding, not a plain View. It is built by LayoutCropToolbarBinding.bind on the
   * included toolbar view, so the toolbar's children are reached through this object.
   */
  @NonNull
  public final LayoutCropToolbarBinding layoutToolbar;

  /**
   * The app's own overlay view type, found by ID like the rest. The layout must declare it with
   * this exact class, because the lookup result is assigned to a CanvasOverlayView variable.
   */
  @NonNull
  public final CanvasOverlayView viewCanvasOverlay;

  /**
   * The four section views and their four borders are separate required views. A missing one fails
   * the whole bind, even if the other seven exist.
   */
  @NonNull
  public final View viewCropSectionBottom;

  @NonNull
  public final View viewCropSectionBottomBorder;

  @NonNull
  public final View viewCropSectionLeft;

  @NonNull
  public final View viewCropSectionLeftBorder;

  @NonNull
  public final View viewCropSectionRight;

  @NonNull
  public final View viewCropSectionRightBorder;

  @NonNull
  public final View viewCropSectionTop;

  @NonNull
  public final View viewCropSectionTopBorder;

  @NonNull
  public final TextView warningTextView;

  private ActivityCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnReset, @NonNull Button btnRotate,
      @NonNull ImageView ivCropView, @NonNull LayoutCropToolbarBinding layoutToolbar,
      @NonNull CanvasOverlayView viewCanvasOverlay, @NonNull View viewCropSectionBottom,
      @NonNull View viewCropSectionBottomBorder, @NonNull View viewCropSectionLeft,
      @NonNull View viewCropSectionLeftBorder, @NonNull View viewCropSectionRight,
      @NonNull View viewCropSectionRightBorder, @NonNull View viewCropSectionTop,
      @NonNull View viewCropSectionTopBorder, @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnReset = btnReset;
    this.btnRotate = btnRotate;
    this.ivCropView = ivCropView;
    this.layoutToolbar = layoutToolbar;
    this.viewCanvasOverlay = viewCanvasOverlay;
    this.viewCropSectionBottom = viewCropSectionBottom;
    this.viewCropSectionBottomBorder = viewCropSectionBottomBorder;
    this.viewCropSectionLeft = viewCropSectionLeft;
    this.viewCropSectionLeftBorder = viewCropSectionLeftBorder;
    this.viewCropSectionRight = viewCropSectionRight;
    this.viewCropSectionRightBorder = viewCropSectionRightBorder;
    this.viewCropSectionTop = viewCropSectionTop;
    this.viewCropSectionTopBorder = viewCropSectionTopBorder;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent. Passing parent still lets it build layout params suited to that container.
    // Attaching, if asked for, is done by hand below.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      // parent is marked nullable, but with attachToParent true a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. After a break it therefore names exactly the view
    // that was missing, which the error message below relies on.
    int id;
    // A labelled block. Each failed lookup breaks out of it, which skips the return and falls
    // through to the error path after the block.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      Button btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      Button btnRotate = rootView.findViewById(id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.iv_crop_view;
      ImageView ivCropView = rootView.findViewById(id);
      if (ivCropView == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The included view is wrapped only after it is known to exist. The nested bind is called
      // before the remaining lookups run.
      LayoutCropToolbarBinding binding_layoutToolbar = LayoutCropToolbarBinding.bind(layoutToolbar);

      id = R.id.view_canvas_overlay;
      CanvasOverlayView viewCanvasOverlay = rootView.findViewById(id);
      if (viewCanvasOverlay == null) {
        break missingId;
      }

      id = R.id.view_crop_section_bottom;
      View viewCropSectionBottom = rootView.findViewById(id);
      if (viewCropSectionBottom == null) {
        break missingId;
      }

      id = R.id.view_crop_section_bottom_border;
      View viewCropSectionBottomBorder = rootView.findViewById(id);
      if (viewCropSectionBottomBorder == null) {
        break missingId;
      }

      id = R.id.view_crop_section_left;
      View viewCropSectionLeft = rootView.findViewById(id);
      if (viewCropSectionLeft == null) {
        break missingId;
      }

      id = R.id.view_crop_section_left_border;
      View viewCropSectionLeftBorder = rootView.findViewById(id);
      if (viewCropSectionLeftBorder == null) {
        break missingId;
      }

      id = R.id.view_crop_section_right;
      View viewCropSectionRight = rootView.findViewById(id);
      if (viewCropSectionRight == null) {
        break missingId;
      }

      id = R.id.view_crop_section_right_border;
      View viewCropSectionRightBorder = rootView.findViewById(id);
      if (viewCropSectionRightBorder == null) {
        break missingId;
      }

      id = R.id.view_crop_section_top;
      View viewCropSectionTop = rootView.findViewById(id);
      if (viewCropSectionTop == null) {
        break missingId;
      }

      id = R.id.view_crop_section_top_border;
      View viewCropSectionTopBorder = rootView.findViewById(id);
      if (viewCropSectionTopBorder == null) {
        break missingId;
      }

      id = R.id.warning_text_view;
      TextView warningTextView = rootView.findViewById(id);
      if (warningTextView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views.
      return new ActivityCropBinding((ConstraintLayout) rootView, appBarLayout, btnReset, btnRotate,
          ivCropView, binding_layoutToolbar, viewCanvasOverlay, viewCropSectionBottom,
          viewCropSectionBottomBorder, viewCropSectionLeft, viewCropSectionLeftBorder,
          viewCropSectionRight, viewCropSectionRightBorder, viewCropSectionTop,
          viewCropSectionTopBorder, warningTextView);
    }
    // getResourceName turns the numeric ID into its full name, such as
    // com.zenvatia.printicularandroid:id/btn_rotate, so the message names the missing view
    // readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
