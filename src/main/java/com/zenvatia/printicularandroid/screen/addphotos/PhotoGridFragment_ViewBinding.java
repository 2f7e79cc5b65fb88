/*
 * Connects the photo grid fragment's fields to views found by id under a given root view, and
 * detaches them later. Each lookup checks that the view exists and has the expected class, failing
 * at once with the field's name otherwise, so the layout must contain all thirteen ids. unbind may
 * run only once: it forgets the fragment and sets every field to null so the fragment no longer
 * references views after its view is gone.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.PlaceholderView;

public class PhotoGridFragment_ViewBinding implements Unbinder
{
	private PhotoGridFragment target;

	/**
	 * Only the two-argument form exists, since a fragment has no window; the caller passes the
	 * inflated root as source.
	 */
	public PhotoGridFragment_ViewBinding( PhotoGridFragment target, View source )
	{
		this.target = target;

		target.mClRoot = Utils.findRequiredViewAsType( source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class );
		target.mRvThumbnails = Utils.findRequiredViewAsType( source, R.id.rv_thumbnails, "field 'mRvThumbnails'", RecyclerView.class );
		target.mBtnEnable = Utils.findRequiredViewAsType( source, R.id.btn_enable, "field 'mBtnEnable'", Button.class );
		target.mClLocalPermissionPlaceholder = Utils.findRequiredViewAsType( source, R.id.cl_local_permission_placeholder, "field 'mClLocalPermissionPlaceholder'", ConstraintLayout.class );
		target.mBtnLogin = Utils.findRequiredViewAsType( source, R.id.btn_login, "field 'mBtnLogin'", Button.class );
		target.mClLoginPlaceholder = Utils.findRequiredViewAsType( source, R.id.cl_login_placeholder, "field 'mClLoginPlaceholder'", ConstraintLayout.class );
		target.mTvSourceType = Utils.findRequiredViewAsType( source, R.id.tv_source_type, "field 'mTvSourceType'", TextView.class );
		target.mTvLoginMsg = Utils.findRequiredViewAsType( source, R.id.tv_login_msg, "field 'mTvLoginMsg'", TextView.class );
		// The found view must be the app's own PlaceholderView, not just any layout, or the lookup
		// fails.
		target.mViewNoItem = Utils.findRequiredViewAsType( source, R.id.view_no_items, "field 'mViewNoItem'", PlaceholderView.class );
		target.mClRetry = Utils.findRequiredViewAsType( source, R.id.cl_retry, "field 'mClRetry'", ConstraintLayout.class );
		target.mBtnRetry = Utils.findRequiredViewAsType( source, R.id.btn_retry, "field 'mBtnRetry'", Button.class );
		target.mRvAlbums = Utils.findRequiredViewAsType( source, R.id.rv_albums, "field 'mRvAlbums'", RecyclerView.class );
		target.mFlProgress = Utils.findRequiredViewAsType( source, R.id.fl_progress, "field 'mFlProgress'", FrameLayout.class );
	}

	@Override
	public void unbind()
	{
		PhotoGridFragment target = this.target;
		if ( target == null )
		{
			// Unbinding twice throws, because the first call already set target to null.
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.mClRoot = null;
		target.mRvThumbnails = null;
		target.mBtnEnable = null;
		target.mClLocalPermissionPlaceholder = null;
		target.mBtnLogin = null;
		target.mClLoginPlaceholder = null;
		target.mTvSourceType = null;
		target.mTvLoginMsg = null;
		target.mViewNoItem = null;
		target.mClRetry = null;
		target.mBtnRetry = null;
		target.mRvAlbums = null;
		target.mFlProgress = null;
	}
}
