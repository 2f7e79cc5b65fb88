/*
 * Glide target that, when a drawable arrives, also places it in the holder's frame image view. If
 * a border is set, the holder's drawBorderOnImage first turns it into a bitmap. Otherwise the
 * drawable is shown as is.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.view

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.galvaren.printicularsdk.model.jsonapi.base.IBorder

class FrameImageBorderTarget(
    private val border: IBorder?,
    private val holder: ThumbnailViewHolder,
    view: ImageView
) :
    DrawableImageViewTarget(view)
{
    override fun setResource(resource: Drawable?)
    {
        super.setResource(resource)

        // A null resource comes from a load starting, failing or being cleared. Only the base
        // target view is reset then.
        if (resource == null)
        {
            return
        }

        if (border == null)
        {
            holder.frameImageView.setImageDrawable(resource)
        }
        else
        {
            holder.frameImageView.setImageBitmap(
                holder.drawBorderOnImage(
                    resource,
                    border
                )
            )
        }
    }
}
