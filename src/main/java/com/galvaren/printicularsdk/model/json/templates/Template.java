package com.galvaren.printicularsdk.model.json.templates;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped template description; field names follow the JSON keys in the SerializedName
 * annotations, not the Java field names.
 */
public class Template implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("samplePhoto")
    private String samplePhoto;

    @SerializedName("backgroundColor")
    private String backgroundColor;

    /**
     * Stays null when the JSON omits the key, so callers must check for null before iterating.
     */
    @SerializedName("categories")
    private List<Category> categories = null;

    /**
     * Mapped from the "images" key despite the field name; null when the key is absent.
     */
    @SerializedName("images")
    private List<TemplateImage> mTemplateImages = null;

    @SerializedName("samplePhotoThumbnail")
    private String samplePhotoThumbnail;

    /**
     * Boxed so a missing key reads as null instead of zero; unboxing it in a comparator throws on
     * templates without a sort order.
     */
    @SerializedName("sortOrder")
    private Integer sortOrder;

    /*
     * Gets the name of the template
     */
    public String getName() {
        return name;
    }


    /*
     * Sets the name of the template
     */
    public void setName(String name) {
        this.name = name;
    }


    /*
     * Gets the sample photo url for the template
     */
    public String getSamplePhoto() {
        return samplePhoto;
    }


    /*
     * Sets the sample photo url for the template
     */
    public void setSamplePhoto(String samplePhoto) {
        this.samplePhoto = samplePhoto;
    }


    /*
     * Gets the background color hex string for the template
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }


    /*
     * Sets the background color hex string for the template
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    /*
     * Gets a list of template types
     */
    public List<Category> getCategories() {
        return categories;
    }


    /*
     * Sets a list of template types
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }


    /*
     * Gets a list of images per template when selected
     */
    public List<TemplateImage> getTemplateImages() {
        return mTemplateImages;
    }


    /*
     * Sets a list of images per template when selected
     */
    public void setTemplateImages(List<TemplateImage> templateImages) {
        mTemplateImages = templateImages;
    }


    /*
     * Gets the small sample photo URL
     */
    public String getSamplePhotoThumbnail() {
        return samplePhotoThumbnail;
    }


    /*
     * Sets the small sample photo URL
     */
    public void setSamplePhotoThumbnail(String samplePhotoThumbnail) {
        this.samplePhotoThumbnail = samplePhotoThumbnail;
    }


    /*
     * Gets the sort order
     */
    public Integer getSortOrder() {
        return sortOrder;
    }


    /*
     * Sets the sort order
     */
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
