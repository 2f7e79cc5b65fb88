/*
 * Carries one product entry of an order: the chosen product and quantity, the photos and uploaded
 * images for it, SVG text and file locations, template choices and crop state. Crop transforms are
 * stored as nine-float arrays that serialize with the object, and an android.graphics.Matrix is
 * built from them only when read. The item counts as crop-ready once it has non-empty SVG text and
 * a cropped thumbnail photo. The interface price methods return fixed values instead of computing
 * a price.
 */
package com.zenvatia.printicularandroid.model;

import android.graphics.Matrix;
import android.text.TextUtils;

import com.galvaren.printicularsdk.model.jsonapi.Image;
import com.galvaren.printicularsdk.model.jsonapi.base.ILineItem;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;
import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.photokit.models.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineItem implements Cloneable, Serializable, ILineItem {

    public IProduct product;
    /**
     * The list starts empty, but setImages can replace it with null; getImages and addImage then
     * recreate an empty list, so neither returns or adds to null.
     */
    private List<Image> images = new ArrayList<>();
    private String svg;
    /**
     * Stays null until the first addSvgFileLocation, so getSvgFileLocations can return null, and
     * removeSvgFileLocation does nothing while it is null.
     */
    private List<SvgFileHolder> svgFileLocations;

    private String productTemplateVariantId;
    private String designerPrintTemplateId;
    private String designerPrintTemplateVariantId;
    private List<TemplatePageConfiguration> pageConfigurations;
    private List<ComponentImage> componentImages;

    @SuppressWarnings("CanBeFinal")
    private final List<Photo> photos = new ArrayList<>();

    /**
     * Holds nine values in the row-major order used by Matrix.getValues and setValues; null means
     * no crop transform has been set.
     */
    private float[] matrix = null;

    private float[] thumbnailMatrix = null;

    private Photo croppedPhotoThumbnail = null;

    private ProductTemplate productTemplate;

    /**
     * The value is -1 until setSelectedTemplateIndex is called.
     */
    private int selectedTemplateIndex = -1;

    /**
     * A null value means the orientation is unknown. OrderItem sets it only when the product
     * carries an orientation override.
     */
    private Boolean isVertical;

    private Boolean areasOfInterestCroppedOut = null;

    /**
     * A new item starts with a quantity of 1, and the OrderItem product constructor also sets 1
     * explicitly.
     */
    public int quantity = 1;

    private IProductImage productImage;

    /**
     * Only reads orderItem and does not add itself to that order's line items. For a designer
     * print whose photo is a DesignerPrintsPhoto, it copies the template ID; a null orderItem
     * throws.
     */
    public LineItem(OrderItem orderItem) {
        super();
        if (orderItem.isDesignerPrint()) {
            if (orderItem.getPhoto() instanceof DesignerPrintsPhoto) {
                this.designerPrintTemplateId = ((DesignerPrintsPhoto) orderItem.getPhoto()).getTemplateId();
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the product, the photo and image lists, and the
        // matrix arrays are shared between the original and the clone.
        return super.clone();
    }

    @Override
    public IProduct getProduct() {
        return product;
    }

    public void setProduct(IProduct product) {
        this.product = product;
    }

    public List<Image> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public void addImage(Image image) {
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(image);
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }

    public void removePhoto(Photo photo) {
        // Removes only the first photo equal to the argument; a photo that is not in the list is
        // ignored.
        photos.remove(photo);
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSvg() {
        return svg;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }

    public List<SvgFileHolder> getSvgFileLocations() {
        return svgFileLocations;
    }

    public void addSvgFileLocation(SvgFileHolder location) {
        if (svgFileLocations == null) {
            svgFileLocations = new ArrayList<>();
        }
        svgFileLocations.add(location);
    }

    public void removeSvgFileLocation(SvgFileHolder location) {
        if (svgFileLocations != null) {
            svgFileLocations.remove(location);
        }
    }

    public void setSvgFileLocations(List<SvgFileHolder> svgFileLocations) {
        this.svgFileLocations = svgFileLocations;
    }

    public Matrix getMatrix() {
        if (matrix == null) {
            return null;
        } else {
            // Each call returns a new Matrix. For example, a stored {1,0,0, 0,1,0, 0,0,1} gives
            // the identity matrix, and editing the returned Matrix does not change the stored
            // values unless setMatrix is called.
            Matrix m = new Matrix();
            m.setValues(matrix);
            return m;
        }
    }

    public void setMatrix(Matrix matrix) {
        if (this.matrix == null) {
            this.matrix = new float[9];
        }
        // The values are copied into the existing array, so an array handed in earlier through
        // setMatrix(float[]) is overwritten in place. A null matrix throws.
        matrix.getValues(this.matrix);
    }

    public void setMatrix(float[] matrix) {
        if (this.matrix == null) {
            this.matrix = new float[9];
        }
        // The caller's array is kept by reference and not copied, so later writes to it change
        // this transform; passing null clears the transform.
        this.matrix = matrix;
    }


    /**
     * Returns the stored array itself, so writing into it changes the item's thumbnail transform.
     */
    public float[] getThumbnailMatrix() {
        if (thumbnailMatrix == null) {
            return null;
        }
        return thumbnailMatrix;
    }

    /**
     * Returns auto crop thumbnail matrix
     *
     * @return auto crop thumbnail matrix
     */
    public Matrix getAutoCropThumbnailMatrix() {
        if (thumbnailMatrix == null) {
            return null;
        } else {
            Matrix m = new Matrix();
            m.setValues(thumbnailMatrix);
            return m;
        }
    }

    public void setAutoCropThumbnailMatrix(float[] matrix) {
        if (matrix == null) {
            this.thumbnailMatrix = null;
        }
        // The caller's array is stored by reference, and null clears the thumbnail transform.
        this.thumbnailMatrix = matrix;
    }

    public void setAutoCropThumbnailMatrix(Matrix matrix) {
        if (matrix == null) {
            this.thumbnailMatrix = null;
            return;
        }
        if (this.thumbnailMatrix == null) {
            this.thumbnailMatrix = new float[9];
        }
        // An existing array is reused, and the nine values are copied into it.
        matrix.getValues(this.thumbnailMatrix);
    }

    /**
     * @return cropped photo thumbnail
     */
    public Photo getCroppedPhotoThumbnail() {
        return croppedPhotoThumbnail;
    }

    /**
     * Sets cropped photo thumbnail
     *
     * @param croppedPhoto cropped photo thumbnail
     */
    public void setCroppedPhotoThumbnail(Photo croppedPhoto) {
        this.croppedPhotoThumbnail = croppedPhoto;
    }

    public int getSelectedTemplateIndex() {
        return selectedTemplateIndex;
    }

    public void setSelectedTemplateIndex(int selectedTemplateIndex) {
        this.selectedTemplateIndex = selectedTemplateIndex;
    }

    /**
     * @return product template
     */
    public ProductTemplate getProductTemplate() {
        return productTemplate;
    }

    /**
     * Sets product template
     *
     * @param productTemplate product template
     */
    public void setProductTemplate(ProductTemplate productTemplate) {
        this.productTemplate = productTemplate;
    }


    /**
     * Checks if LineItem has both an SVG and a cropped thumbnail ready
     *
     * @return true if LineItem has a non-empty SVG and a cropped thumbnail, false otherwise
     */
    public boolean isCroppedPhotoReady() {
        // The result is false when svg is null or has zero length, even if a thumbnail exists, and
        // also false when the thumbnail is null.
        return !TextUtils.isEmpty(svg) && croppedPhotoThumbnail != null;
    }

    /**
     * Checks if template has a vertical orientation
     *
     * @return true if template is vertical, false if not, null if not set
     */
    public Boolean isVertical() {
        // The value may be null, so a caller that unboxes it to boolean throws when no orientation
        // was set.
        return isVertical;
    }

    public void setVertical(Boolean vertical) {
        isVertical = vertical;
    }

    public Boolean getAreasOfInterestCroppedOut() {
        return areasOfInterestCroppedOut;
    }

    public void setAreasOfInterestCroppedOut(Boolean areasOfInterestCroppedOut) {
        this.areasOfInterestCroppedOut = areasOfInterestCroppedOut;
    }

    public IProductImage getProductImage() {
        return productImage;
    }

    public void setProductImage(IProductImage productImage) {
        this.productImage = productImage;
    }

    public String getDesignerPrintTemplateId() {
        return designerPrintTemplateId;
    }

    public void setDesignerPrintTemplateId(String designerPrintTemplateId) {
        this.designerPrintTemplateId = designerPrintTemplateId;
    }

    public String getDesignerPrintTemplateVariantId() {
        return designerPrintTemplateVariantId;
    }

    public void setDesignerPrintTemplateVariantId(String designerPrintTemplateVariantId) {
        this.designerPrintTemplateVariantId = designerPrintTemplateVariantId;
    }

    public String getProductTemplateVariantId() {
        return productTemplateVariantId;
    }

    public void setProductTemplateVariantId(String productTemplateVariantId) {
        this.productTemplateVariantId = productTemplateVariantId;
    }

    public List<TemplatePageConfiguration> getPageConfigurations() {
        return pageConfigurations;
    }

    public void setPageConfigurations(List<TemplatePageConfiguration> pageConfigurations) {
        this.pageConfigurations = pageConfigurations;
    }

    public List<ComponentImage> getComponentImages() {
        return componentImages;
    }

    public void setComponentImages(List<ComponentImage> componentImages) {
        this.componentImages = componentImages;
    }

    @Override
    public double getUnitPrice() {
        // Pricing is not computed here: the unit price is always 0 and both totals are always
        // null, so callers must handle null totals.
        return 0f;
    }

    @Override
    public Double getSubTotalPrice() {
        return null;
    }

    @Override
    public Double getTotalPrice() {
        return null;
    }
}
