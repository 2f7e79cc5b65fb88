/*
 * Binds the add-photos screen's views to fields of an AddPhotosActivity and releases them again.
 * Construction looks up each view by id under a source view and casts it to the field's type; a
 * missing id or a wrong type fails at once with the field named in the message. unbind may run
 * only once: it drops the stored target, then sets every bound field to null so the activity stops
 * holding the views.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zenvatia.printicularandroid.R;

public class AddPhotosActivity_ViewBinding implements Unbinder
{
	private AddPhotosActivity target;

	/**
	 * Searches from the window's decor view, so the activity's content view must already be set
	 * when this runs.
	 */
	public AddPhotosActivity_ViewBinding( AddPhotosActivity target )
	{
		this( target, target.getWindow().getDecorView() );
	}

	public AddPhotosActivity_ViewBinding( AddPhotosActivity target, View source )
	{
		this.target = target;

		// The quoted field name is only for the error message, so a failed lookup reports which
		// binding broke.
		target.mClRoot = Utils.findRequiredViewAsType( source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class );
		// The toolbar, pick-up text and pick-up logo ids come from the com.galvaren.printicular R
		// class, not this module's R, so those ids resolve against that package's resources.
		target.mToolbar = Utils.findRequiredViewAsType( source, com.galvaren.printicular.R.id.toolbar, "field 'mToolbar'", Toolbar.class );
		target.mTabLayout = Utils.findRequiredViewAsType( source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class );
		target.mViewpager = Utils.findRequiredViewAsType( source, R.id.viewpager, "field 'mViewpager'", ViewPager.class );
		target.mRvCart = Utils.findRequiredViewAsType( source, R.id.rv_cart, "field 'mRvCart'", RecyclerView.class );
		target.mTxCartTitle = Utils.findRequiredViewAsType( source, R.id.tx_cart_title, "field 'mTxCartTitle'", TextView.class );
		target.mTvEmptyCartMessage = Utils.findRequiredViewAsType( source, R.id.tv_empty_cart_message, "field 'mTvEmptyCartMessage'", TextView.class );
		target.mClPickUpButton = Utils.findRequiredViewAsType( source, R.id.cl_pick_up_button, "field 'mClPickUpButton'", ConstraintLayout.class );
		target.mTvPickUpText = Utils.findRequiredViewAsType( source, com.galvaren.printicular.R.id.tv_pick_up_text, "field 'mTvPickUpText'", TextView.class );
		target.mIvPickUpLogo = Utils.findRequiredViewAsType( source, com.galvaren.printicular.R.id.iv_pick_up_logo, "field 'mIvPickUpLogo'", ImageView.class );
		target.mBtnDelivery = Utils.findRequiredViewAsType( source, R.id.btn_delivery, "field 'mBtnDelivery'", Button.class );
	}

	@Override
	public void unbind()
	{
		AddPhotosActivity target = this.target;
		// A second call finds target already null and throws, which enforces the single unbind.
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.mClRoot = null;
		target.mToolbar = null;
		target.mTabLayout = null;
		target.mViewpager = null;
		target.mRvCart = null;
		target.mTxCartTitle = null;
		target.mTvEmptyCartMessage = null;
		target.mClPickUpButton = null;
		target.mTvPickUpText = null;
		target.mIvPickUpLogo = null;
		target.mBtnDelivery = null;
	}
}
