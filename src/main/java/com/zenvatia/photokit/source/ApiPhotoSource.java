/*
 * Exposes product templates from the Printicular SDK as a paged photo source with a single "All"
 * album and no login step. loadAlbums must run first, because it puts "All" into albumMap and
 * handleResponse adds photos only to that entry. loadPhotos and page both ask the SDK for
 * templates and route each response through getSubscriber into handleResponse. That method turns
 * single-page template variants into DesignerPrintsPhoto objects and stores the pagination links,
 * and page continues from the stored next link.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.galvaren.core.models.SourceTypeEnum;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.model.Links;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.photokit.models.PagedPhotoSource;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;

import io.reactivex.Completable;
import io.reactivex.Emitter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ApiPhotoSource extends PagedPhotoSource {
	/**
	 * Holds albums by name in insertion order; only "All" is ever added.
	 */
	Map<String, PhotoAlbum> albumMap = new LinkedHashMap<>();
	/**
	 * Prepended to each variant key to form photo ids, and stripped again by getTemplateId.
	 */
	public final String prefix;
	public final String groupType;

	public ApiPhotoSource(String prefix, String groupType) {
		this.prefix = prefix;
		this.groupType = groupType;
	}

	@Override
	public SourceTypeEnum getSourceType() {
		return SourceTypeEnum.API_PHOTO;
	}

	@Override
	public boolean isLoggedIn(Context context) {
		return true;
	}

	@Override
	public Completable login(Activity activity) {
		return Completable.complete();
	}

	@Override
	public void logOut(Context context) {

	}

	@Override
	public Observable<List<Album>> loadAlbums(Context context) {
		// Each call replaces "All" with a fresh album, so photos collected earlier are dropped
		// from the map.
		albumMap.put("All", new PhotoAlbum("All", "All"));


		return Observable.create(e -> {
			e.onNext(new ArrayList<Album>(albumMap.values()));
			e.onComplete();
		});
	}

	@Override
	public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album) {
		return Observable.create(e -> {

			// Photos that are already loaded are emitted without a network call; otherwise the
			// first batch of templates for groupType is fetched.
			if (album.getInternalPhotos() == null || album.getPhotosCount() == 0) {
				String packageName = context.getPackageName();
				PrinticularSDK.shared(context.getSharedPreferences(packageName, Context.MODE_PRIVATE))
								.getTemplates(getSubscriber(e, album), groupType, null, null, null, null, null, null, null, 100, 0);
			} else {
				e.onNext(album.getInternalPhotos());
			}

		});
	}

	@Override
	public Observable<List<Photo>> page(Context context, Album photoAlbum) {
		// Returns null, not an empty Observable, to tell the caller there is no further page;
		// handleResponse sets the next link.
		if (getNext() == null) {
			return null;
		}

		return Observable.create(e -> {
			String packageName = context.getPackageName();
			PrinticularSDK.shared(context.getSharedPreferences(packageName, Context.MODE_PRIVATE))
							.getPagedTemplates(getNext(), getSubscriber(e, albumMap.get(photoAlbum.getName())));
		});
	}

	@Override
	public boolean isPagedSource() {
		return true;
	}


	/**
	 * Bridges the SDK's Reactive Streams callbacks to the Rx emitter: each response is merged into
	 * albumMap before the album's photo list is emitted, and errors and completion are forwarded.
	 */
	private Subscriber<PagedProductTemplateResponse> getSubscriber(Emitter<List<Photo>> e, PhotoAlbum photoAlbum) {
		return new Subscriber<PagedProductTemplateResponse>() {
			@Override
			public void onSubscribe(Subscription s) {

			}

			@Override
			public void onNext(PagedProductTemplateResponse pagedProductTemplateResponse) {
				handleResponse(pagedProductTemplateResponse);
				if (photoAlbum != null) {
					e.onNext(photoAlbum.getInternalPhotos());
				} else {
					e.onNext(new ArrayList<>());
				}
			}

			@Override
			public void onError(Throwable t) {
				t.printStackTrace();
				e.onError(t);
			}

			@Override
			public void onComplete() {
				e.onComplete();
			}
		};
	}

	private void handleResponse(PagedProductTemplateResponse pagedProductTemplateResponse) {
		for (ProductTemplate productTemplate : pagedProductTemplateResponse.getProductTemplateList()) {
			// Skips templates without a type or variants, and those whose first variant has no
			// page list or more than one page.
			if (productTemplate.getTemplateType() == null || productTemplate.getVariants() == null || productTemplate.getVariants().size() == 0) {
				continue;
			}
			if (productTemplate.getVariants().get(0).getPages() == null || productTemplate.getVariants().get(0).getPages().size() > 1) {
				continue;
			}

			List<Photo> photos = new ArrayList<>();
			DesignerPrintsPhoto selectedPhoto = null;

			// For example, a template with three variants, one of them without a raster URL,
			// yields two photos, and the first becomes selectedPhoto.
			for (int index = 0; index < productTemplate.getVariants().size(); index++) {
				DesignerPrintsPhoto photo = generatePhotoFromTemplateAndVariant(productTemplate, productTemplate.getVariants().get(index));
				if (photo != null) {
					photos.add(photo);
					if (selectedPhoto == null) {
						selectedPhoto = photo;
					}
				}
			}
			// Every photo of the template shares the same related list, so each one can reach its
			// sibling variants.
			for (Photo photo : photos) {
				((DesignerPrintsPhoto) photo).setRelatedPhotos(photos);
			}

			// Only the first valid variant of each template goes into "All"; if "All" is missing,
			// the template is dropped.
			if (selectedPhoto != null) {
				PhotoAlbum designerPrintsAlbum = albumMap.get("All");
				if (designerPrintsAlbum != null) {
					designerPrintsAlbum.addPhoto(selectedPhoto);
					albumMap.put("All", designerPrintsAlbum);
				}
			}
		}
		// Pagination links are replaced only when the response carries links; otherwise the
		// previous next link stays.
		Links links = pagedProductTemplateResponse.getLinks();
		if (links != null) {
			setNext(links.getNext());
			setPrev(links.getPrev());
			setFirst(links.getFirst());
			setLast(links.getLast());
		}
	}

	/**
	 * Returns null unless the variant has exactly one non-null page with a template URL and a
	 * non-empty raster URL.
	 */
	private DesignerPrintsPhoto generatePhotoFromTemplateAndVariant(ProductTemplate template, ProductTemplateVariant variant) {
		if (variant.getPages() == null || variant.getPages().size() == 0 || variant.getPages().size() > 1) {
			return null;
		}
		if (variant.getPages().get(0) == null || variant.getPages().get(0).getProductTemplateTemplates() == null || variant.getPages().get(0).getProductTemplateTemplates().getUrl() == null) {
			return null;
		}
		ProductTemplatePage page = variant.getPages().get(0);

		Uri thumbnailUri = null;
		if (template.getThumbnail() != null && template.getThumbnail().getUrl() != null) {
			thumbnailUri = Uri.parse(template.getThumbnail().getUrl());
		}

		String rasterUrl = page.getRasterUrl();
		if (rasterUrl == null || rasterUrl.isEmpty()) {
			return null;
		}

		// The id is prefix plus variant key, e.g. prefix "api_" and key "v7" give "api_v7"; the
		// MIME type is fixed to PNG.
		DesignerPrintsPhoto photo = new DesignerPrintsPhoto(prefix + variant.getKey(), Uri.parse(rasterUrl), thumbnailUri, page.getProductTemplateTemplates().getUrl(), template.getId(), getSourceType(), "image/png");

		if (template.getPreview() != null && template.getPreview().getUrl() != null) {
			photo.setPreviewUrlString(template.getPreview().getUrl());
		}
		if (page.getWidth() != null) {
			// intValue drops any fractional part of the page size.
			photo.setWidth(page.getWidth().intValue());
		}
		if(page.getHeight() != null) {
			photo.setHeight(page.getHeight().intValue());
		}

		if(template.getCategories() != null){
			photo.setTemplateCategories(template.getCategories());
		}
		return photo;
	}

	/**
	 * Returns the photo id with every occurrence of prefix removed, e.g. "api_v7" gives the
	 * variant key "v7". Returns null when the photo is null, has no id or comes from another
	 * source type.
	 */
	public static String getTemplateId(Photo photo, String prefix, SourceTypeEnum sourceType) {
		if (photo == null || photo.getSourceTypeEnum() != sourceType) {
			return null;
		}
		String id = photo.getId();
		if (id == null) {
			return null;
		}
		return id.replace(prefix, "");
	}
}
