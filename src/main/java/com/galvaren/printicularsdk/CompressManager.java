/*
 * Compresses a batch of photos and sets an MD5 checksum on each one. Each result pairs the
 * processed photo with the item's helper object. Every item gets its own chain of compression,
 * checksum on an IO thread, and retry. The chains are merged with bounded concurrency, so results
 * arrive in the order they finish, not in list order. The Md5Generator given to the constructor is
 * shared by all checksum work.
 */
package com.galvaren.printicularsdk;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.galvaren.printicularsdk.model.CompressedItem;
import com.galvaren.printicularsdk.model.CompressedResult;
import com.galvaren.printicularsdk.utils.ImageManipulationUtils;
import com.galvaren.printicularsdk.utils.Md5Generator;
import com.galvaren.printicularsdk.utils.PhotoUtils;
import com.zenvatia.photokit.models.Photo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CompressManager {
    /**
     * This is how many times a failed compress-and-checksum chain is resubscribed before its error
     * reaches the merged stream.
     */
    private static final int RX_COMPRESS_RETRY = 3;
    private Md5Generator mMd5Generator;

    public CompressManager(Md5Generator md5Generator) {
        mMd5Generator = md5Generator;
    }

    public <T> Flowable<CompressedResult<T>> beginImageCompressionProcess(Context context, List<CompressedItem<T>> compressedItemList) {
        return getImageCompressionFlowable(compressedItemList, context);
    }

    private <T> Flowable<CompressedResult<T>> getImageCompressionFlowable(List<CompressedItem<T>> compressedItemList, Context context) {
        List<Flowable<CompressedResult<T>>> imageCompressObserverList = new ArrayList<>();

        ImageManipulationUtils imageManipulationUtils = new ImageManipulationUtils();
        for (CompressedItem<T> compressedItem : compressedItemList) {
            // retry comes after concatMap, so a failure in either compression or checksumming
            // restarts both steps for this item.
            Flowable<CompressedResult<T>> imageCompressionFlowable =
                    imageManipulationUtils.minimizeSingleImageSize(
                            Pair.create(compressedItem.getPhoto(), compressedItem.getProduct())
                            , context)
                            .concatMap(photo -> createChecksumFlowable(photo))
                            .retry(RX_COMPRESS_RETRY)
                            .flatMap(
                                    (Photo photo)
                                            -> Flowable.just(new CompressedResult<>(photo, compressedItem.getHelperObject())));
            imageCompressObserverList.add(imageCompressionFlowable);
        }

        // merge requires a concurrency of at least 1
        int parallelism = Math.max(1, Math.min(Runtime.getRuntime().availableProcessors() / 2, 4));
        // For example, 8 cores give min(4, 4) = 4 chains at once, 2 cores give 1, and 1 core gives
        // 0, which is raised to 1.
        return Flowable.merge(imageCompressObserverList, parallelism)
                .subscribeOn(Schedulers.io());
    }

    private Flowable<Photo> createChecksumFlowable(Photo photo) {
        // The blocking checksum work is deferred until subscription, runs on an IO thread, and
        // emits the same photo instance it was given.
        return Flowable.<Photo>create(e -> {
                    setChecksum(photo);
                    e.onNext(photo);
                    e.onComplete();
                }, BackpressureStrategy.BUFFER
        ).subscribeOn(Schedulers.io());
    }

    private void setChecksum(Photo photo) {
        long startTime = System.currentTimeMillis();
        Timber.d("Setting Checksum");

        Uri photoUri = photo.getUri();
        File file = new File(photoUri.getPath());
        // A network photo with no readable local file gets an empty checksum, so a missing path is
        // never hashed.
        if (PhotoUtils.isNetworkPhoto(photo)) {
            if (file.isDirectory() || !file.exists()) {
                photo.setChecksum("");
                return;
            }
        }

        String md5 = mMd5Generator.generateMd5(file);
        // A null hash leaves any checksum already on the photo unchanged.
        if (md5 != null) {
            photo.setChecksum(md5);
            Timber.d("Setting Checksum, time taken: " + (System.currentTimeMillis() - startTime));
        }
    }
}
