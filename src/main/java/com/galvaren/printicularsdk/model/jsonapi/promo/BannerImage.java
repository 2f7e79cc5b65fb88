package com.galvaren.printicularsdk.model.jsonapi.promo;

import com.galvaren.printicularsdk.model.jsonapi.content.Image;

/**
 * The banner image of a promo message, as the promo models name it; the same shape as the image of
 * content items.
 */
public class BannerImage extends Image {
}
