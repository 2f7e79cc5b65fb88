/*
 * Holds typed references to the thumbnail display layout. That layout includes a crop overlay, a
 * selection view, several image and text views, and an included progress bar that gets its own
 * nested binding. The inflate overloads inflate the layout without attaching it, add it to a
 * parent only when asked, and pass the root to bind. bind finds each required child by ID in a
 * fixed order and returns the immutable holder, or throws with the name of the first ID it could
 * not find.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.cropingsupport.CanvasOverlayView;
import com.zenvatia.printicularandroid.ui.thumbnailfragment.view.SelectionListenerView;

public final class ViewThumbnailDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundShadow;

  @NonNull
  public final CanvasOverlayView canvasOverlay;

  @NonNull
  public final ConstraintLayout clAddPhoto;

  /**
   * This is a nested binding built from the view found under R.id.flProgressBar, not the view
   * itself.
   */
  @NonNull
  public final LayoutProgressBarBinding flProgressBar;

  @NonNull
  public final ImageView ivAddPhoto;

  @NonNull
  public final ImageView ivBookFrame;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivText;

  @NonNull
  public final SelectionListenerView selectionView;

  @NonNull
  public final TextView textViewCrop;

  @NonNull
  public final TextView textViewPreview;

  /**
   * This is the root view cast to ConstraintLayout, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout thumbnailViewConstraintLayout;

  @NonNull
  public final TextView tvAddPhoto;

  @NonNull
  public final Guideline viewGuideline;

  @NonNull
  public final TextView warningTextView;

  private ViewThumbnailDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundShadow, @NonNull CanvasOverlayView canvasOverlay,
      @NonNull ConstraintLayout clAddPhoto, @NonNull LayoutProgressBarBinding flProgressBar,
      @NonNull ImageView ivAddPhoto, @NonNull ImageView ivBookFrame, @NonNull ImageView ivFrame,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivText,
      @NonNull SelectionListenerView selectionView, @NonNull TextView textViewCrop,
      @NonNull TextView textViewPreview,
      @NonNull ConstraintLayout thumbnailViewConstraintLayout, @NonNull TextView tvAddPhoto,
      @NonNull Guideline viewGuideline, @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.backgroundShadow = backgroundShadow;
    this.canvasOverlay = canvasOverlay;
    this.clAddPhoto = clAddPhoto;
    this.flProgressBar = flProgressBar;
    this.ivAddPhoto = ivAddPhoto;
    this.ivBookFrame = ivBookFrame;
    this.ivFrame = ivFrame;
    this.ivPhoto = ivPhoto;
    this.ivText = ivText;
    this.selectionView = selectionView;
    this.textViewCrop = textViewCrop;
    this.textViewPreview = textViewPreview;
    this.thumbnailViewConstraintLayout = thumbnailViewConstraintLayout;
    this.tvAddPhoto = tvAddPhoto;
    this.viewGuideline = viewGuideline;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThumbnailDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewThumbnailDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind receives the layout root; when attachToParent
    // is set, it is added to the parent afterwards.
    View root = inflater.inflate(R.layout.view_thumbnail_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewThumbnailDisplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each failed lookup breaks out of the labeled block with id still set to the ID it searched
      // for, and that ID is the one reported in the exception after the block.
      id = R.id.backgroundShadow;
      View backgroundShadow = ViewBindings.findChildViewById(rootView, id);
      if (backgroundShadow == null) {
        break missingId;
      }

      id = R.id.canvasOverlay;
      CanvasOverlayView canvasOverlay = ViewBindings.findChildViewById(rootView, id);
      if (canvasOverlay == null) {
        break missingId;
      }

      id = R.id.clAddPhoto;
      ConstraintLayout clAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (clAddPhoto == null) {
        break missingId;
      }

      id = R.id.flProgressBar;
      View flProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (flProgressBar == null) {
        break missingId;
      }
      // The found view is wrapped in its own binding here. Any checks that binding makes run
      // inside its bind call, before the lookups that follow in this method.
      LayoutProgressBarBinding binding_flProgressBar = LayoutProgressBarBinding.bind(flProgressBar);

      id = R.id.ivAddPhoto;
      ImageView ivAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivAddPhoto == null) {
        break missingId;
      }

      id = R.id.ivBookFrame;
      ImageView ivBookFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivBookFrame == null) {
        break missingId;
      }

      id = R.id.ivFrame;
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivText;
      ImageView ivText = ViewBindings.findChildViewById(rootView, id);
      if (ivText == null) {
        break missingId;
      }

      id = R.id.selectionView;
      SelectionListenerView selectionView = ViewBindings.findChildViewById(rootView, id);
      if (selectionView == null) {
        break missingId;
      }

      // The resource IDs for the two text views are text_view_crop and text_view_preview, while
      // the fields use camel case, so a search of the layout by field name will not find them.
      id = R.id.text_view_crop;
      TextView textViewCrop = ViewBindings.findChildViewById(rootView, id);
      if (textViewCrop == null) {
        break missingId;
      }

      id = R.id.text_view_preview;
      TextView textViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreview == null) {
        break missingId;
      }

      // The root itself becomes thumbnailViewConstraintLayout. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, after the earlier lookups have
      // already succeeded.
      ConstraintLayout thumbnailViewConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.tvAddPhoto;
      TextView tvAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPhoto == null) {
        break missingId;
      }

      id = R.id.viewGuideline;
      Guideline viewGuideline = ViewBindings.findChildViewById(rootView, id);
      if (viewGuideline == null) {
        break missingId;
      }

      id = R.id.warningTextView;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      return new ViewThumbnailDisplayBinding((ConstraintLayout) rootView, backgroundShadow,
          canvasOverlay, clAddPhoto, binding_flProgressBar, ivAddPhoto, ivBookFrame, ivFrame,
          ivPhoto, ivText, selectionView, textViewCrop, textViewPreview,
          thumbnailViewConstraintLayout, tvAddPhoto, viewGuideline, warningTextView);
    }
    // The missing numeric ID is turned into its resource name so the NullPointerException message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
