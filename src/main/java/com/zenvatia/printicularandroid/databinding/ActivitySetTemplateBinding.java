/*
 * Holds typed references to the views of the activity_set_template layout, so callers reach each
 * widget without their own lookups. Callers get an instance from inflate, which builds the layout
 * and hands its root to bind, or they call bind directly on a root they already have. bind looks
 * up each required child by id in a fixed order and throws an exception naming the first id it
 * cannot find, so a returned instance has every field set. The toolbar area is exposed as a nested
 * LayoutToolbarBinding rather than as a plain view.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

public final class ActivitySetTemplateBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; the constraintLayout field refers to this same object,
   * since bind assigns both from the root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnAddMessage;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnRotate;

  @NonNull
  public final CardView cardWrapper;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout frameImages;

  @NonNull
  public final ImageView imgOverlay;

  @NonNull
  public final ImageView imgTemplate;

  @NonNull
  public final TextInputLayout layoutMessage;

  /**
   * A nested binding rather than a view; the toolbar's children are reached through its own
   * fields.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView rvTemplates;

  @NonNull
  public final EditTextBackEvent txtMessage;

  private ActivitySetTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Button btnAddMessage, @NonNull Button btnReset,
      @NonNull Button btnRotate, @NonNull CardView cardWrapper, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout frameImages, @NonNull ImageView imgOverlay,
      @NonNull ImageView imgTemplate, @NonNull TextInputLayout layoutMessage,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull RecyclerView rvTemplates,
      @NonNull EditTextBackEvent txtMessage) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAddMessage = btnAddMessage;
    this.btnReset = btnReset;
    this.btnRotate = btnRotate;
    this.cardWrapper = cardWrapper;
    this.constraintLayout = constraintLayout;
    this.frameImages = frameImages;
    this.imgOverlay = imgOverlay;
    this.imgTemplate = imgTemplate;
    this.layoutMessage = layoutMessage;
    this.layoutToolbar = layoutToolbar;
    this.rvTemplates = rvTemplates;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout params
    // suited to that parent and still return the new root, not the parent, for bind to use; the
    // attach step below runs only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    // Each lookup stores its id first, so a break leaves id naming exactly the view that failed
    // and skips every later lookup; for example, if btnReset is absent, the message names btnReset
    // and btnRotate onward are never searched.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnAddMessage;
      Button btnAddMessage = rootView.findViewById(id);
      if (btnAddMessage == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnRotate;
      Button btnRotate = rootView.findViewById(id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.cardWrapper;
      CardView cardWrapper = rootView.findViewById(id);
      if (cardWrapper == null) {
        break missingId;
      }

      // This field is the root itself, cast directly rather than found by id, so a root that is
      // not a ConstraintLayout fails with ClassCastException instead of the id-naming message.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.frameImages;
      ConstraintLayout frameImages = rootView.findViewById(id);
      if (frameImages == null) {
        break missingId;
      }

      id = R.id.imgOverlay;
      ImageView imgOverlay = rootView.findViewById(id);
      if (imgOverlay == null) {
        break missingId;
      }

      id = R.id.imgTemplate;
      ImageView imgTemplate = rootView.findViewById(id);
      if (imgTemplate == null) {
        break missingId;
      }

      id = R.id.layoutMessage;
      TextInputLayout layoutMessage = rootView.findViewById(id);
      if (layoutMessage == null) {
        break missingId;
      }

      // This id uses the underscore form layout_toolbar, unlike the camel-case ids around it; the
      // view found here is wrapped by LayoutToolbarBinding.bind into the nested binding.
      id = R.id.layout_toolbar;
      View layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.rvTemplates;
      RecyclerView rvTemplates = rootView.findViewById(id);
      if (rvTemplates == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      EditTextBackEvent txtMessage = rootView.findViewById(id);
      if (txtMessage == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so none of the arguments is null.
      return new ActivitySetTemplateBinding((ConstraintLayout) rootView, appBar, btnAddMessage,
          btnReset, btnRotate, cardWrapper, constraintLayout, frameImages, imgOverlay, imgTemplate,
          layoutMessage, binding_layoutToolbar, rvTemplates, txtMessage);
    }
    // Turns the numeric id into its full resource name, so the failure names a view rather than
    // showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
