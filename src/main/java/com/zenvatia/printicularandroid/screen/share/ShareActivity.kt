/*
 * Accepts images shared into the app as a single or multiple send intent. Each shared stream is
 * copied to a local file, and unsupported extensions and photos already present are skipped. The
 * rest are added as photo-first items to the application's order. Whatever the intent held, it
 * then launches the first screen and finishes, so it only ever shows the splash layout.
 */
package com.zenvatia.printicularandroid.screen.share

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import com.galvaren.core.models.SourceTypeEnum
import com.zenvatia.photokit.extensions.isUnsupportedFileExtension
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.databinding.ActivitySplashBinding
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.util.FileUtilKotlin
import com.zenvatia.printicularandroid.util.GeneralUtils
import java.io.IOException

class ShareActivity : BaseActivityKotlin() {
    override fun getAnalyticsName(): String
    {
        return "ShareActivity"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intent = intent
        val action = intent?.action
        // action is read before this overwrite, so the checks below still see the original share
        // action.
        intent.action =Intent.ACTION_OPEN_DOCUMENT

        val type = intent?.type
        // A share needs a non-null MIME type, but its value is not checked here. Other actions
        // import nothing.
        if (action == Intent.ACTION_SEND && type != null) {
            handleSingleImageIntent(intent)
        } else if (action == Intent.ACTION_SEND_MULTIPLE
            && type != null) {
            handleMultipleImageIntent(intent)
        }
        // Runs whether or not any photo was imported.
        launchFirstScreen()
        finish()

    }

    private fun handleSingleImageIntent(intent: Intent) {
        // A send intent without EXTRA_STREAM imports nothing.
        val imageUri = intent.getParcelableExtra<Uri?>(Intent.EXTRA_STREAM)
        if (imageUri != null) {
            val uriList = ArrayList<Uri>()
            uriList.add(imageUri)
            handleSharedPhotos(uriList)
        }
    }

    private fun handleMultipleImageIntent(intent: Intent) {
        val imageUriList = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
        if (imageUriList != null) {
            handleSharedPhotos(imageUriList)
        }
    }

    private fun handleSharedPhotos(imageUrisList: ArrayList<Uri>) {
        val photoFirstOrderItemList = ArrayList<PhotoFirstOrderItem>()

        // The logged count is the number of URIs received before filtering, so 5 shared photos
        // with 2 skipped still log 5.
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.SHARE,
            "share_photo_into_app", null, imageUrisList.size
        )

        imageUrisList.forEach { uri: Uri ->
            try {
                // A null result from the copy skips this URI through the let.
                val copiedPhotoUri = FileUtilKotlin.writeUriToFile(this, uri)
                copiedPhotoUri?.let { sUri ->
                    // Prevent unsupported photos
                    if (isUnsupportedFileExtension(sUri.toString())) {
                        // return@forEach moves on to the next shared URI.
                        return@forEach
                    }

                    // Prevent importing of the same photo
                    val currentPhotoList = sPrinticularOrder.v2OrderItems
                    var wasSamePhotoFound = false

                    for (item in currentPhotoList) {
                        // Photos already in the order are matched by URI equality with the copied
                        // file's URI.
                        val currentItemPhotoFiles = item.getPhoto(null)?.uri

                        if (currentItemPhotoFiles == sUri) {
                            wasSamePhotoFound = true
                            break
                        }
                    }

                    if (wasSamePhotoFound) {
                        return@let
                    }

                    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(sUri.toString())
                    // An extension unknown to MimeTypeMap, or none at all, falls back to
                    // image/jpeg.
                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: "image/jpeg"
                    val sharedPhoto = Photo(
                        sUri.toString(),
                        sUri,
                        sUri,
                        SourceTypeEnum.LOCAL,
                        mimeType
                    ).apply {
                        localFileUriString = sUri.toString()
                    }

                    var wasSharedPhotoAlreadyShared = false
                    // Catches a photo shared twice within this same intent, which the check
                    // against the order cannot see because nothing has been added to it yet.
                    photoFirstOrderItemList.forEach { firstItem ->
                        if (GeneralUtils.isTheSamePhoto(sharedPhoto, firstItem)) {
                            wasSharedPhotoAlreadyShared = true
                            // return@forEach only ends this lambda call, so the remaining items
                            // are still compared. The flag alone decides the outcome.
                            return@forEach
                        }
                    }

                    if (wasSharedPhotoAlreadyShared) {
                        return@let
                    }

                    photoFirstOrderItemList.add(PhotoFirstOrderItem(sharedPhoto))
                }
            } catch (e: IOException) {
                // A failure on one URI is logged and the loop continues with the next. Items
                // already collected are kept.
                e.printStackTrace()
                tracker.logError("share_photo_error", null, null, null, e.message)
            } catch (e: SecurityException) {
                e.printStackTrace()
                tracker.logError("share_photo_error", null, null, null, e.message)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                tracker.logError("share_photo_error", null, null, null, e.message)
            }
        }

        // Items are appended only after every URI has been handled, in the order they were shared.
        PrinticularApplication.getPrinticularOrder().v2OrderItems.also{
            it.addAll(photoFirstOrderItemList)
        }
    }


    override fun revertToFirstScreen() {

    }


}
