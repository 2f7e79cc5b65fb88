/*
 * Maps each image source kind to the lowercase key string that getSourceString returns; the keys
 * do not always follow the constant names, as API_PHOTO gives "wall_art".
 */
package com.galvaren.core.models;

public enum SourceTypeEnum {
    LOCAL,
    GOOGLE,
    API_PHOTO,
    PRODUCT,
    COMPONENT_IMAGE,
    SVG,
    FILTER_IMAGE,
    PRINTICULAR_SERVER;

    public String getSourceString() {
        switch (this) {
            case LOCAL: return "local";
            case GOOGLE: return "google_photo";
            case API_PHOTO: return "wall_art";
            case PRODUCT: return "product";
            case COMPONENT_IMAGE: return "text_region";
            case SVG: return "svg";
            case FILTER_IMAGE: return "filter_image";
            case PRINTICULAR_SERVER: return "printicular_server";
            default:
                // Every constant has its own case, so this is reached only if a constant is added
                // without a matching case.
                throw new IncompatibleClassChangeError();
        }
    }
}
