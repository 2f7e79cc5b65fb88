/*
 * Binds the order-confirmation layout to typed view references. Both inflate overloads build the
 * view tree from R.layout.activity_confirmation and pass its root to bind. Bind resolves each
 * required child by id in a fixed order, wraps the included toolbar in a LayoutToolbarBinding, and
 * hands everything to the private constructor. The root serves twice, as rootView and as the
 * coordinatorLayout field. A missing child stops the lookup chain and raises NullPointerException
 * naming its resource.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

@SuppressWarnings("all")
public final class ActivityConfirmationBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout2;

  @NonNull
  public final Button btnOrderMore;

  /**
   * Same object as rootView. Bind takes it from the root itself instead of searching by id, so it
   * can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayout;

  /**
   * Only the reference to this fragment container is held here; this class adds no fragment to it.
   */
  @NonNull
  public final FragmentContainerView fragmentContent;

  @NonNull
  public final ConstraintLayout innerConstraintLayout;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Nested binding for the included toolbar, built from the view under R.id.layout_toolbar.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvEmailMsg;

  @NonNull
  public final TextView tvHappyPrinting;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvPickUp;

  @NonNull
  public final TextView tvThankYou;

  /**
   * Private, so instances come only from bind, after every looked-up reference has passed its null
   * check.
   */
  private ActivityConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout2, @NonNull Button btnOrderMore,
      @NonNull ConstraintLayout coordinatorLayout, @NonNull FragmentContainerView fragmentContent,
      @NonNull ConstraintLayout innerConstraintLayout, @NonNull ImageView ivIcon,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull ScrollView scrollView,
      @NonNull TextView tvEmailMsg, @NonNull TextView tvHappyPrinting,
      @NonNull TextView tvOrderNumber, @NonNull TextView tvPickUp, @NonNull TextView tvThankYou) {
    this.rootView = rootView;
    this.appBarLayout2 = appBarLayout2;
    this.btnOrderMore = btnOrderMore;
    this.coordinatorLayout = coordinatorLayout;
    this.fragmentContent = fragmentContent;
    this.innerConstraintLayout = innerConstraintLayout;
    this.ivIcon = ivIcon;
    this.layoutToolbar = layoutToolbar;
    this.scrollView = scrollView;
    this.tvEmailMsg = tvEmailMsg;
    this.tvHappyPrinting = tvHappyPrinting;
    this.tvOrderNumber = tvOrderNumber;
    this.tvPickUp = tvPickUp;
    this.tvThankYou = tvThankYou;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching give a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind needs for its
    // lookups and cast. Attaching is done separately by addView, which throws NullPointerException
    // when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmationBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // Each step stores its id before searching, so a failed search leaves exactly that id for
      // the error message.
      id = R.id.appBarLayout2;
      AppBarLayout appBarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout2 == null) {
        break missingId;
      }

      id = R.id.btn_order_more;
      Button btnOrderMore = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderMore == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root itself is reused. The cast runs
      // after the first two lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException at this point, before the remaining children are checked.
      ConstraintLayout coordinatorLayout = (ConstraintLayout) rootView;

      id = R.id.fragment_content;
      FragmentContainerView fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.inner_constraint_layout;
      ConstraintLayout innerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // Any exception thrown by LayoutToolbarBinding.bind propagates out of this method uncaught
      // rather than becoming the missing-view error below.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_email_msg;
      TextView tvEmailMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailMsg == null) {
        break missingId;
      }

      id = R.id.tv_happy_printing;
      TextView tvHappyPrinting = ViewBindings.findChildViewById(rootView, id);
      if (tvHappyPrinting == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tv_pick_up;
      TextView tvPickUp = ViewBindings.findChildViewById(rootView, id);
      if (tvPickUp == null) {
        break missingId;
      }

      id = R.id.tv_thank_you;
      TextView tvThankYou = ViewBindings.findChildViewById(rootView, id);
      if (tvThankYou == null) {
        break missingId;
      }

      return new ActivityConfirmationBinding((ConstraintLayout) rootView, appBarLayout2,
          btnOrderMore, coordinatorLayout, fragmentContent, innerConstraintLayout, ivIcon,
          binding_layoutToolbar, scrollView, tvEmailMsg, tvHappyPrinting, tvOrderNumber, tvPickUp,
          tvThankYou);
    }
    // Only reached by a break. For example, if tv_pick_up is absent, every earlier lookup has
    // succeeded and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
