/*
 * Offers the print templates of the Printicular SDK as a photo source that needs no sign-in.
 * Loading albums asks the SDK for its templates and keeps the active single-page templates of the
 * designer-print type. Each variant of a kept template becomes a photo linked to its siblings, and
 * the first photo of each template goes into one album titled with the localized all-albums name.
 * Loading photos returns the photos that album already holds, so albums must be loaded first.
 * Template ids are carried inside photo ids behind a fixed prefix and read back by the static
 * helper.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class DesignerPrintsSource extends PhotoSource {

    /**
     * Template type value a template must carry to be offered here.
     */
    private static final String DESIGNER_PRINT = "designer-print";
    /**
     * Put before a template id to form a photo id; getTemplateId strips it again.
     */
    public static final String DESIGNER_PRINTS_ID_PREFIX = "designer_";

    public DesignerPrintsSource() {
        super();
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.DESIGNER_PRINTS;
    }

    @Override
    public Completable login(Activity context) {
        // Completes at once, since no account is involved.
        return Completable.complete();
    }

    @Override
    public void logOut(Context context) {
        // This function does nothing, as we cannot "logout" of Designer Prints
    }

    @Override
    public boolean isLoggedIn(Context context) {
        // We're always logged into Designer Prints
        return true;
    }

    @Override
    public Observable<List<Album>> loadAlbums(Context context) {
        // Insertion-ordered map from album title to album; it holds only the one all-photos album,
        // keyed by the localized title.
        final Map<String, Album> albums = new LinkedHashMap<>();
        final String albumAllTitle = context.getString(R.string.album_name_all);
        PhotoAlbum albumAll = new PhotoAlbum(albumAllTitle, albumAllTitle);
        albums.put(albumAllTitle, albumAll);

        final Map<String, List<String>> categoryMap = new HashMap<>();

        // Each list of templates the SDK emits is filtered and turned into a fresh list of albums;
        // SDK errors and completion are passed straight to the subscriber.
        return Observable.create(emitter -> PrinticularSDK.shared(context).getTemplates(new Subscriber<List<ProductTemplate>>() {
            @Override
            public void onSubscribe(Subscription s) {
            }

            @Override
            public void onNext(List<ProductTemplate> templates) {
                for (ProductTemplate template : templates) {
                    // A template qualifies only if it is active, its type is designer-print and it
                    // has at least one variant; the page check below looks only at the first
                    // variant.
                    if (template.isActive() && template.getTemplateType() != null
                            && template.getTemplateType().equals(DESIGNER_PRINT) && template.getVariants() != null
                            && template.getVariants().size() != 0) {
                        // Only single-page templates are offered as designer prints
                        if (template.getVariants().get(0).getPages() != null
                                && template.getVariants().get(0).getPages().size() <= 1) {
                            DesignerPrintsPhoto firstPhoto = null;
                            final List<DesignerPrintsPhoto> relatedPhotos = new ArrayList<>();
                            // Variants whose page data or thumbnail is missing yield null and are
                            // skipped, and firstPhoto is the first variant that did produce a
                            // photo.
                            for (ProductTemplateVariant variant : template.getVariants()) {
                                DesignerPrintsPhoto photo = generatePhotoFromTemplateAndVariant(template, variant);
                                if (photo != null) {
                                    relatedPhotos.add(photo);
                                    if (firstPhoto == null) {
                                        firstPhoto = photo;
                                    }
                                }
                            }
                            // Every photo of the template gets the same list object, so each one
                            // reaches all its variant siblings, itself included.
                            for (DesignerPrintsPhoto photo : relatedPhotos) {
                                photo.setRelatedPhotos(relatedPhotos);
                            }
                            // Only one photo per template enters the album; the others are
                            // reachable through its related photos.
                            if (firstPhoto != null) {
                                PhotoAlbum album = (PhotoAlbum) albums.get(albumAllTitle);
                                if (album != null) {
                                    album.addPhoto(firstPhoto);
                                    albums.put(albumAllTitle, album);
                                }
                            }
                        }
                    }
                }
                // Copies the map's values so the subscriber gets a list that is not backed by the
                // map.
                emitter.onNext(new ArrayList<>(albums.values()));
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                emitter.onError(t);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }
        }, true));
    }

    @Override
    public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album) {
        // Serves the photos that loadAlbums already stored in the album; no request is made here.
        if (album != null && album.getInternalPhotos() != null) {
            return Observable.just(album.getInternalPhotos());
        } else {
            return Observable.error(new Throwable("The album is null"));
        }
    }

    /**
     * Builds a photo from a variant with exactly one page that has template data, or returns null.
     * Every variant of a template gets the same id, e.g. template id 42 gives designer_42, so
     * variants differ only in URIs, size and preview.
     */
    private DesignerPrintsPhoto generatePhotoFromTemplateAndVariant(final ProductTemplate template, final ProductTemplateVariant variant) {
        if (variant.getPages() != null && variant.getPages().size() != 0 && variant.getPages().size() <= 1) {
            ProductTemplatePage page = variant.getPages().get(0);
            if (page.getProductTemplateTemplates() == null || template.getThumbnail() == null) {
                return null;
            }
            // The page's template URL becomes the photo URI and the template thumbnail its
            // thumbnail URI.
            final DesignerPrintsPhoto photo = new DesignerPrintsPhoto(DESIGNER_PRINTS_ID_PREFIX + template.getId(),
                    Uri.parse(page.getProductTemplateTemplates().getUrl()),
                    Uri.parse(template.getThumbnail().getUrl()), SourceTypeEnum.DESIGNER_PRINTS);
            if (template.getPreview() != null) {
                photo.setPreviewUrlString(template.getPreview().getUrl());
            }

            // Width and height are set only when the page has them, and intValue drops any
            // fraction.
            if (page.getWidth() != null) {
                photo.setWidth(page.getWidth().intValue());
            }

            if (page.getHeight() != null) {
                photo.setHeight(page.getHeight().intValue());
            }

            photo.setTemplateCategories(template.getCategories());
            return photo;
        }
        return null;
    }

    /**
     * Reverses the id prefixing: a designer print photo with id designer_42 gives 42, while any
     * other photo, a null photo or a null id gives null. Every occurrence of the prefix is
     * removed, not only the leading one.
     */
    public static String getTemplateId(final Photo photo) {
        if (photo != null && photo.getSourceTypeEnum() == SourceTypeEnum.DESIGNER_PRINTS) {
            final String photoId = photo.getId();
            if (photoId != null) {
                return photoId.replace(DESIGNER_PRINTS_ID_PREFIX, "");
            }
        }
        return null;
    }
}
