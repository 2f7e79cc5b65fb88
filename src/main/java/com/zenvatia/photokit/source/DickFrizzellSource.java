/*
 * Provides a photo source that needs no sign-in: login completes at once, isLoggedIn always
 * returns true and logOut does nothing. Albums come from a processor held by the shared PhotoKit
 * instance, so they appear only when other code pushes a list into it. Photos are taken straight
 * from an album's in-memory list, with no loading of their own.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;

import com.zenvatia.photokit.PhotoKit;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.Source;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public class DickFrizzellSource extends Source
{
	public static final String DICKFRIZZELL_ID_PREFIX = "dickfrizzell_";

	@Override
	public SourceTypeEnum getSourceType()
	{
		return SourceTypeEnum.DICK_FRIZZELL;
	}

	@Override
	public Completable login( final Activity activity )
	{
		return Completable.complete();
	}

	@Override
	public boolean isLoggedIn( final Context context )
	{
		return true;
	}

	@Override
	public void logOut( final Context context )
	{
		return;
	}

	@Override
	public Observable<List<Album>> loadAlbums( final Context context )
	{
		// This processor is this source's only album data; PhotoGridDickFrizzellFragment feeds it
		// with onNext on resume.
		Observable<List<Album>> albums = PhotoKit.shared().getDickFrizzellPublishProcessor().toObservable();

		return albums;
	}

	@Override
	public Observable<List<Photo>> loadPhotos( final Context context, final Album album )
	{
		// Both the album and its internal photo list must be non-null; if either is missing the
		// stream fails instead of emitting an empty list.
		if ( album != null && album.getInternalPhotos() != null )
		{
			return Observable.just( album.getInternalPhotos() );
		}

		return Observable.error( new Throwable( "The album is null" ) );
	}
}
