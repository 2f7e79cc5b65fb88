/*
 * Two presence checks that decide whether an image has local or external-URL data.
 */
package com.galvaren.printicularsdk.utils;

import com.galvaren.printicularsdk.model.jsonapi.Image;

public interface ImageValidatorInterface {

  boolean doLocalImagePropertiesExist(Image image);

  boolean doExternalUrlPropertiesExist(Image image);

}
