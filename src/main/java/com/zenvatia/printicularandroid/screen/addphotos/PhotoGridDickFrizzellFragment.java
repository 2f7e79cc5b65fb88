/*
 * Photo grid tab for the DICK_FRIZZELL source, built on the network-album grid. On a resume with
 * no album list yet, it loads albums and pushes the albums built by DickFrizzellUtils into the
 * PhotoKit processor that DickFrizzellSource.loadAlbums reads. Its retry layout re-fetches print
 * services; on success it stores them on the order and resets the PhotoKit albums, and on failure
 * it hides progress and shows the error.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.os.Bundle;
import android.view.View;

import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.zenvatia.photokit.PhotoKit;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.util.DickFrizzellUtils;
import com.zenvatia.printicularandroid.util.ErrorUtils;

import java.util.Arrays;

public class PhotoGridDickFrizzellFragment extends PhotoGridNetAlbumFragment
{
	public static PhotoGridDickFrizzellFragment newInstance( final EnumSourceType sourceType )
	{
		final Bundle args = new Bundle();
		// The source type is kept under a literal key string, and any code reading these arguments
		// has to use the same string.
		args.putSerializable( "PhotoGridFragment.KEY_SOURCE_TYPE",sourceType );
		final PhotoGridDickFrizzellFragment fragment = new PhotoGridDickFrizzellFragment();
		fragment.setArguments( args );

		return fragment;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// A null mAlbumList means nothing has loaded yet, so the load and the push happen only
		// then, not on every resume.
		if ( null == mAlbumList )
		{
			getAlbum( getContext() );
			// Without this push, loadAlbums would have no list to emit.
			PhotoKit.shared().getDickFrizzellPublishProcessor().onNext( DickFrizzellUtils.getDickFrizzellAlbums( getContext() ) );
		}
	}

	@Override
	protected void displayRetryLayout( final Album album )
	{
		mClRetry.setVisibility( View.VISIBLE );

		mBtnRetry.setOnClickListener( view ->
		{
			// The retry request is sent only when a network is available; otherwise only a message
			// is shown.
			if ( isNetworkAvailable( view.getContext() ) )
			{
				showProgress();
				// All service kinds are passed as one comma-separated string in a single request.
				getSdk().getPrintServices( "null,dick-frizzell,card,template-card,photo-poster,wg-canvas,wg-poster,sticker", new PrinticularCallback<PrintService[]>()
				{
					@Override
					public void onSuccess( final PrintService[] service )
					{
						PrinticularApplication.getPrinticularOrder().setAvailablePrintServices( Arrays.asList( service ) );
						// getContext can be null if the fragment has been detached by the time the
						// response arrives.
						PhotoKit.shared().setDickFrizzellAlbums( DickFrizzellUtils.getDickFrizzellAlbums( PhotoGridDickFrizzellFragment.this.getContext() ) );
					}

					@Override
					public void onFailure( final PrinticularSdkError printularError )
					{
						hideProgress();
						// The retry layout is shown again, so the user can try once more after the
						// error.
						mClRetry.setVisibility( View.VISIBLE );
						ErrorUtils.displaySnackBar( view, printularError.getMsg() );
					}
				} );
			}
			else
			{
				ErrorUtils.displaySnackBar( view, R.string.ncd_title );
			}
		} );
	}

	@Override
	protected int getThumbnailColumnCount()
	{
		// This tab shows thumbnails in three columns.
		return 3;
	}
}
