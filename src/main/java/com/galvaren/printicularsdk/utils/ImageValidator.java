/*
 * Checks image fields: local data needs a non-empty checksum and a positive byte size, and an
 * external image needs a non-empty URL.
 */
package com.galvaren.printicularsdk.utils;

import com.galvaren.printicularsdk.model.jsonapi.Image;

public final class ImageValidator implements ImageValidatorInterface {

  @Override
  public boolean doLocalImagePropertiesExist(Image image) {
    // Short-circuit order keeps isEmpty and unboxing off null values.
    return (image.getChecksum() != null
        && !image.getChecksum().isEmpty()
        && image.getBytesize() != null
        && image.getBytesize() > 0);
  }

  @Override
  public boolean doExternalUrlPropertiesExist(Image image) {
    return (image.getExternalUrl() != null && !image.getExternalUrl().isEmpty());
  }
}
