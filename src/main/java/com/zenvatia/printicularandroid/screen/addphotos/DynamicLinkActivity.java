/*
 * Base activity that checks on every resume for a Firebase Dynamic Link in the current intent and
 * routes it to subclass hooks. A found link is first saved on the shared order, then its path is
 * tested: a Tmobile path goes to handleTmobileLink, which calls onTmobileLinkFound only if the
 * campaign utilities allow the coupon, and a path containing dick-frizzell calls
 * onDickFrizzellFound. Separately, a subscription to the application's Firebase-update processor
 * re-checks the saved link each time that processor emits, so a later update can still fire the
 * Tmobile hook.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.screen.PhotoKitActivity;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public abstract class DynamicLinkActivity extends PhotoKitActivity
{
	public static final String isTmobileActive = "TMOBILE_ACTIVE";

	abstract public void onTmobileLinkFound();

	abstract public void onDickFrizzellFound();

	@Override
	protected void onResume()
	{
		super.onResume();

		final FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
		// The lookup is asynchronous; its listeners forward to the public onSuccess and onFailure
		// methods.
		dynamicLinks.getDynamicLink( getIntent() ).addOnSuccessListener( new OnSuccessListener<PendingDynamicLinkData>()
		{
			@Override
			public void onSuccess( final PendingDynamicLinkData pendingDynamicLinkData )
			{
				DynamicLinkActivity.this.onSuccess( pendingDynamicLinkData );
			}
		} ).addOnFailureListener( new OnFailureListener()
		{
			@Override
			public void onFailure( final Exception e )
			{
				DynamicLinkActivity.this.onFailure( e );
			}
		} );

		// A new subscription is made on every resume and lives in mCompositeDisposable, so how
		// many are active at once depends on when that container is cleared.
		final Disposable onFirebaseUpdated = ( (PrinticularApplication) this.getApplication() ).mOnFirebaseUpdatedProcessor.subscribe( o ->
		{
			// Reads the link saved by onSuccess; if none has been saved yet, the null link makes
			// the check return false.
			if ( isTmobileLink( ( sPrinticularOrder.getClickedEventLink() ) ) )
			{
				handleTmobileLink();
			}
		}, Throwable::printStackTrace );

		mCompositeDisposable.add( onFirebaseUpdated );
	}

	public void onFailure( final Exception exception )
	{
		// A failure is only logged and tracked; no hook runs.
		Timber.e( "No Dynamic Links", exception );
		mTracker.logError( "failed_to_get_dynamic_link", "Failed to get Firebase Dynamic link" );
	}

	public void onSuccess( final PendingDynamicLinkData pendingDynamicLinkData )
	{
		// A null result means the intent carried no dynamic link, and the saved link is left as it
		// was.
		if ( pendingDynamicLinkData == null )
		{
			return;
		}

		// Saved before routing so the Firebase-update subscription can re-check the same link
		// later.
		sPrinticularOrder.setClickedEventLink( pendingDynamicLinkData.getLink() );

		// The Tmobile test runs first, so a path matching both tests only takes the Tmobile
		// branch.
		if ( isTmobileLink( pendingDynamicLinkData ) )
		{
			handleTmobileLink();
		}
		else if ( isDickFrizzell( pendingDynamicLinkData ) )
		{
			handleDickFrizzellLink();
		}
	}

	private boolean isTmobileLink( final PendingDynamicLinkData pendingDynamicLinkData )
	{
		if ( pendingDynamicLinkData == null )
		{
			return false;
		}

		Uri deepLink = pendingDynamicLinkData.getLink();

		return isTmobileLink(deepLink);
	}

	private boolean isTmobileLink( final Uri deepLink )
	{
		// Substring tests on the path alone, ignoring host and query; for example a path of
		// /offers/tmobile-spring matches, while the same word in the query string does not.
		return deepLink != null && deepLink.getPath() != null && ( deepLink.getPath().contains( "tmobile" )
				|| deepLink.getPath().contains( "t-mobile" ) || deepLink.getPath().contains( "tmob" ) );
	}

	private void handleTmobileLink()
	{
		final String campaignCoupon = mCampaignUtils.getCampaignCoupon( this );

		// A matching link is not enough; the hook fires only when shouldEnableTMobileCoupon
		// accepts the current campaign coupon.
		if ( mCampaignUtils.shouldEnableTMobileCoupon( this, campaignCoupon ) )
		{
			onTmobileLinkFound();
		}
	}

	private boolean isDickFrizzell( final PendingDynamicLinkData pendingDynamicLinkData )
	{
		if ( pendingDynamicLinkData == null )
		{
			return false;
		}

		final Uri deepLink = pendingDynamicLinkData.getLink();
		return null != deepLink && deepLink.getPath() != null && deepLink.getPath().contains( "dick-frizzell" );
	}

	private void handleDickFrizzellLink()
	{
		onDickFrizzellFound();
	}

}
