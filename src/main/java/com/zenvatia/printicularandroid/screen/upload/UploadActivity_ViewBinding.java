/*
 * Butter Knife binding for the upload screen. The constructor finds the uploading label, progress
 * text, progress bar and photo list in the given view and stores them in the activity's fields;
 * unbind sets them back to null so the activity stops holding its views.
 */
package com.zenvatia.printicularandroid.screen.upload;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvatia.printicularandroid.R;

public class UploadActivity_ViewBinding implements Unbinder {
  private UploadActivity target;

  @UiThread
  public UploadActivity_ViewBinding(UploadActivity target) {
    // Binds against the window's decor view, so it is valid only after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadActivity_ViewBinding(UploadActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so all four
    // views must exist in the layout.
    target.mTvUploading = Utils.findRequiredViewAsType(source, R.id.tv_uploading, "field 'mTvUploading'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'mRvPhotos'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUploading = null;
    target.mTvProgress = null;
    target.mProgressBar = null;
    target.mRvPhotos = null;
  }
}
