/*
 * Butter Knife binding for the store search screen, built on the base search binding. The
 * constructor lets the base bind the search field first, then looks up the map frame, toolbar, app
 * bar, store list, bottom sheet and action button. unbind nulls these fields and then calls the
 * base unbind, so both layers are cleared in one call.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvatia.printicularandroid.R;

public class StoreSearchActivity_ViewBinding extends StoreSearchBaseActivity_ViewBinding {
  private StoreSearchActivity target;

  @UiThread
  public StoreSearchActivity_ViewBinding(StoreSearchActivity target) {
    // With no view given, lookups run against the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreSearchActivity_ViewBinding(StoreSearchActivity target, View source) {
    // The base constructor runs first and binds mEtSearch before the fields of this class.
    super(target, source);

    this.target = target;

    target.mFrameLayoutMap = Utils.findRequiredViewAsType(source, R.id.frame_layout_map, "field 'mFrameLayoutMap'", FrameLayout.class);
    // The toolbar id comes from another package's R class, so the layout must use that exact id.
    target.mToolbar = Utils.findRequiredViewAsType(source, com.galvaren.printicular.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRvStores = Utils.findRequiredViewAsType(source, R.id.rv_stores, "field 'mRvStores'", RecyclerView.class);
    target.mLlBottomSheet = Utils.findRequiredViewAsType(source, R.id.ll_bottom_sheet, "field 'mLlBottomSheet'", LinearLayout.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    StoreSearchActivity target = this.target;
    // Each layer keeps its own target, so a repeated unbind fails here before the base class is
    // reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayoutMap = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mRvStores = null;
    target.mLlBottomSheet = null;
    target.mFab = null;

    // Called last, after this class has cleared its own fields, so the base clears mEtSearch and
    // its target.
    super.unbind();
  }
}
