/*
 * Binds each ad landing page to four Android resource IDs: a banner drawable and strings for the
 * title, the quality note and the paper-size note.
 */
package com.zenvatia.printicularandroid.model

import com.zenvatia.printicularandroid.R

/**
 * The properties hold resource IDs from R, not resolved text or images.
 */
enum class AdLandingPageInfo(val bannerImageResId: Int,
                             val titleResId: Int,
                             val qualityInfoResId: Int,
                             val paperSizeInfoResId: Int) {

    CANVAS(R.drawable.img_ad_landing_canvas,
            R.string.ad_landing_title_canvas,
            R.string.ad_landing_quality_info_canvas,
            R.string.ad_landing_paper_size_info_canvas),
    POSTERS(R.drawable.img_ad_landing_posters,
            R.string.ad_landing_title_posters,
            R.string.ad_landing_quality_info_posters,
            R.string.ad_landing_paper_size_info_posters)

}
