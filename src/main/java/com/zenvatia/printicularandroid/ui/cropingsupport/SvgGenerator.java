/*
 * Builds SVG markup as strings for the product editor and crop screens. generateSvg lays out a
 * page in editor pixels: each image-region picture is placed by a cover scale of the border or
 * page, the page template image is laid over those pictures, and text-region images are added last
 * so they sit on top. generateSvgForImage wraps one picture in an SVG whose transform comes from
 * an Android Matrix. addImageToTemplateCoverSvg places such a transformed picture in a page's
 * first image region, in page units, beneath the template image. No state is kept between calls,
 * and the crop and template paths also log their result with Timber.
 */
package com.zenvatia.printicularandroid.ui.cropingsupport;

import android.graphics.Matrix;

import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData;
import com.galvaren.printicularsdk.model.jsonapi.base.IBorder;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductMetaData;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateTextRegion;
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration;
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration;

import java.util.List;

import timber.log.Timber;

/**
 * Has no fields, so one instance can serve any number of calls.
 */
public final class SvgGenerator {

    /**
     * SVG paints later elements over earlier ones, so the append order here sets the stacking:
     * region pictures, then the frame, then text images. Both lists must be non-null for the
     * loops, and product must be non-null whenever a configuration has a component image.
     */
    public String generateSvg(IProduct product, final ProductTemplatePage selectedProductTemplatePage, int w, int h, List<ImageRegionConfiguration> imageRegionConfigurations, List<TextRegionConfiguration> textRegionConfigurations, IBorder border) {
        StringBuilder svgBuilder = new StringBuilder();

        // A viewBox of 0 0 w h makes one SVG unit equal one editor pixel, which the region methods
        // rely on when they scale template coordinates.
        svgBuilder.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" viewBox=\"")
                .append(0)
                .append(" ")
                .append(0)
                .append(" ")
                .append(w)
                .append(" ")
                .append(h)
                .append("\">\r\n")
                .append("<g>\r\n");

        for (ImageRegionConfiguration imageRegionConfiguration : imageRegionConfigurations) {
            // Multiplying by 1.0 widens the ints to double, which are then boxed to the Double
            // parameters; each configuration supplies its own template region.
            String svgTag = generateSvgForImageRegion(product, selectedProductTemplatePage, imageRegionConfiguration.getRegion(), imageRegionConfiguration, w * 1.0, h * 1.0, border);
            if (svgTag != null) {
                svgBuilder.append(svgTag);
            }
        }
        // The frame reads the page's template URL, so it is only added when a page is selected,
        // and it is drawn after the pictures so it covers them.
        if (selectedProductTemplatePage != null) {
            svgBuilder.append(generateSvgTagForFrame(selectedProductTemplatePage, w, h));
        }

        for (TextRegionConfiguration textRegionConfiguration : textRegionConfigurations) {
            String svgTag = generateSvgForTextRegion(product, selectedProductTemplatePage, textRegionConfiguration.getRegion(), textRegionConfiguration, w * 1.0, h * 1.0, border);
            if (svgTag != null) {
                svgBuilder.append(svgTag);
            }
        }

        // Closes the group and root opened above.
        svgBuilder.append("</g>\r")
                .append("</svg>");

        return svgBuilder.toString();
    }

    /**
     * Returns null when there is no component image, which the caller skips. Otherwise it returns
     * an image tag positioned in editor pixels.
     */
    private String generateSvgForImageRegion(IProduct product, ProductTemplatePage selectedProductTemplatePage, ProductTemplateImageRegion productTemplateImageRegion, ImageRegionConfiguration imageRegionConfiguration, Double editorWidth, Double editorHeight, IBorder border) {
        if (imageRegionConfiguration.getComponentImage() == null) {
            return null;
        }

        Double editorHeightUpdated;
        Double editorWidthUpdated;

        // Orientation picks which editor side counts as width: a LANDSCAPE override gives the
        // longer side, any other override value gives the shorter. For example, a 600 by 800
        // editor under LANDSCAPE becomes 800 wide and 600 high.
        final IProductMetaData productMetaData = product.getProductMetaData();
        if (productMetaData != null && productMetaData.getOrientationOverride() != null) {
            if (productMetaData.getOrientationOverride() == ProductMetaData.OrientationOverride.LANDSCAPE) {
                editorWidthUpdated = Math.max(editorWidth, editorHeight);
                editorHeightUpdated = Math.min(editorWidth, editorHeight);
            } else {
                editorWidthUpdated = Math.min(editorWidth, editorHeight);
                editorHeightUpdated = Math.max(editorWidth, editorHeight);
            }
        } else if (selectedProductTemplatePage != null) {
            if (selectedProductTemplatePage.getWidth() < selectedProductTemplatePage.getHeight()) {
                editorWidthUpdated = Math.min(editorWidth, editorHeight);
                editorHeightUpdated = Math.max(editorWidth, editorHeight);
            } else {
                editorWidthUpdated = Math.max(editorWidth, editorHeight);
                editorHeightUpdated = Math.min(editorWidth, editorHeight);
            }
        } else {
            editorWidthUpdated = editorWidth;
            editorHeightUpdated = editorHeight;
        }

        // With no template region, the picture fills the whole oriented editor from the origin.
        double svgWidth = editorWidthUpdated;
        double svgHeight = editorHeightUpdated;
        double svgX = 0;
        double svgY = 0;

        if (productTemplateImageRegion != null) {
            Double translationX = 0.0;
            Double translationY = 0.0;
            double scaleFactor;

            if (border != null && selectedProductTemplatePage != null) {

                // scale the border so that it covers the editor
                scaleFactor = Math.max(editorWidth / border.getWidth(), editorHeight / border.getHeight());

                // The scale is derived from the raw editor size, but the centring offset below
                // uses the oriented size. Example: editor 800 by 600, border 1000 by 1000 gives
                // scale max(0.8, 0.6) = 0.8, a scaled border of 800 by 800, and offsets of 0 and
                // (800 - 600) / 2 = 100.
                final Double totalImageWidthInEditor = border.getWidth() * scaleFactor;
                final Double totalImageHeightInEditor = border.getHeight() * scaleFactor;

                translationX = (totalImageWidthInEditor - editorWidthUpdated) / 2.0;
                translationY = (totalImageHeightInEditor - editorHeightUpdated) / 2.0;

            } else if (selectedProductTemplatePage != null) {

                // scale the page so that it covers the editor
                scaleFactor = Math.max(editorWidth / selectedProductTemplatePage.getWidth().longValue(), editorHeight / selectedProductTemplatePage.getHeight().longValue());

                // longValue() drops any fractional part of the page size before the cover scale
                // and centring offsets are computed, the same way as in the border case.
                final Double totalImageWidthInEditor = selectedProductTemplatePage.getWidth().longValue() * scaleFactor;
                final Double totalImageHeightInEditor = selectedProductTemplatePage.getHeight().longValue() * scaleFactor;

                translationX = (totalImageWidthInEditor - editorWidthUpdated) / 2.0;
                translationY = (totalImageHeightInEditor - editorHeightUpdated) / 2.0;
            } else {
                // With neither border nor page, template region coordinates are used unscaled and
                // unshifted.
                scaleFactor = 1.0;
            }

            svgWidth = productTemplateImageRegion.getWidth() * scaleFactor;
            svgHeight = productTemplateImageRegion.getHeight() * scaleFactor;

            // Clamping at 0 keeps a region that starts above or left of the visible area at the
            // edge, without reducing its width or height.
            svgX = Math.max(0.0, productTemplateImageRegion.getX() * scaleFactor - translationX);
            svgY = Math.max(0.0, productTemplateImageRegion.getY() * scaleFactor - translationY);

            // trim the part of the region that reaches past the editor
            if ((productTemplateImageRegion.getX() + productTemplateImageRegion.getWidth()) * scaleFactor > editorWidth) {
                // Only the amount past the raw editor edge is removed. Example: x 900, width 200,
                // scale 0.8 puts the right edge at 880; against an 800-wide editor the width
                // becomes 160 - 80 = 80.
                svgWidth = svgWidth - ((productTemplateImageRegion.getX() + productTemplateImageRegion.getWidth()) * scaleFactor - editorWidth);
            }
            if ((productTemplateImageRegion.getY() + productTemplateImageRegion.getHeight()) * scaleFactor > editorHeight) {
                svgHeight = svgHeight - ((productTemplateImageRegion.getY() + productTemplateImageRegion.getHeight()) * scaleFactor - editorHeight);
            }
        }

        // xMidYMid slice scales the picture to cover the computed box, centres it, and clips
        // whatever spills over.
        return "<image xlink:href=\"" + imageRegionConfiguration.getComponentImage().getRemoteFileLocation()
                + "\" preserveAspectRatio=\"xMidYMid slice"
                + "\" x=\"" + svgX
                + "\" y=\"" + svgY
                + "\" width=\"" + svgWidth
                + "\" height=\"" + svgHeight
                + "\"/>\r";
    }

    /**
     * Works like the image-region method, but with no page-based orientation fallback and no
     * clamping or trimming of the result.
     */
    private String generateSvgForTextRegion(IProduct product, ProductTemplatePage selectedProductTemplatePage, ProductTemplateTextRegion productTemplateTextRegion, TextRegionConfiguration textRegionConfiguration, Double editorWidth, Double editorHeight, IBorder border) {
        if (textRegionConfiguration.getComponentImage() == null) {
            return null;
        }

        Double editorHeightUpdated;
        Double editorWidthUpdated;

        final IProductMetaData productMetaData = product.getProductMetaData();
        // Only an explicit override swaps the editor sides here; otherwise they are kept as passed
        // in.
        if (productMetaData != null && productMetaData.getOrientationOverride() != null) {
            if (productMetaData.getOrientationOverride() == ProductMetaData.OrientationOverride.LANDSCAPE) {
                editorWidthUpdated = Math.max(editorWidth, editorHeight);
                editorHeightUpdated = Math.min(editorWidth, editorHeight);
            } else {
                editorWidthUpdated = Math.min(editorWidth, editorHeight);
                editorHeightUpdated = Math.max(editorWidth, editorHeight);
            }
        } else {
            editorWidthUpdated = editorWidth;
            editorHeightUpdated = editorHeight;
        }

        double svgWidth = editorWidthUpdated;
        double svgHeight = editorHeightUpdated;
        double svgX = 0;
        double svgY = 0;

        if (productTemplateTextRegion != null) {
            Double translationX = 0.0;
            Double translationY = 0.0;
            double scaleFactor;

            // Without both a border and a page, region coordinates are used at scale 1.0.
            if (border != null && selectedProductTemplatePage != null) {

                // scale the border so that it covers the editor
                scaleFactor = Math.max(editorWidth / border.getWidth(), editorHeight / border.getHeight());

                final Double totalImageWidthInEditor = border.getWidth() * scaleFactor;
                final Double totalImageHeightInEditor = border.getHeight() * scaleFactor;

                // only regions inside the border are shifted
                if (productTemplateTextRegion.getX() > border.getSize() && productTemplateTextRegion.getY() > border.getSize()) {
                    // Unlike image regions, these offsets use the raw editor size rather than the
                    // oriented one.
                    translationX = (totalImageWidthInEditor - editorWidth) / 2.0;
                    translationY = (totalImageHeightInEditor - editorHeight) / 2.0;
                }

            } else {
                scaleFactor = 1.0;
            }

            // Coordinates may come out negative here, since nothing clamps them.
            svgX = productTemplateTextRegion.getX() * scaleFactor - translationX;
            svgY = productTemplateTextRegion.getY() * scaleFactor - translationY;

            svgWidth = productTemplateTextRegion.getWidth() * scaleFactor;
            svgHeight = productTemplateTextRegion.getHeight() * scaleFactor;
        }

        // No preserveAspectRatio is written, so SVG's default xMidYMid meet applies: the picture
        // fits inside the box without clipping.
        return "<image xlink:href=\"" + textRegionConfiguration.getComponentImage().getRemoteFileLocation()
                + "\" x=\"" + svgX
                + "\" y=\"" + svgY
                + "\" width=\"" + svgWidth
                + "\" height=\"" + svgHeight
                + "\"/>\r";
    }

    /**
     * The page template image fills the whole w by h canvas with cover scaling, and pointer-events
     * none keeps it from being the target of pointer input.
     */
    private String generateSvgTagForFrame(final ProductTemplatePage selectedProductTemplatePage, int w, int h) {
        final String imageUrl = selectedProductTemplatePage.getProductTemplateTemplates().getUrl();
        final StringBuilder svgBuilder = new StringBuilder()
                .append("<image x=\"0\" y=\"0\" width=\"")
                .append(w)
                .append("\" height=\"")
                .append(h)
                .append("\" xlink:href=\"")
                .append(imageUrl)
                .append("\" preserveAspectRatio=\"xMidYMid slice\" style=\"pointer-events: none;\"></image>\r");
        return svgBuilder.toString();
    }

    /**
     * A null uri falls back to the placeholder name hello2.jpg. The image keeps its own width and
     * height at the origin, and all placement comes from the transform.
     */
    public String generateSvgForImage(final ViewBox viewBox, final float[] rotationMatrix, final int width, final int height, String uri) {
        uri = uri == null ? "hello2.jpg" : uri;
        // SVG matrix(a, b, c, d, e, f) maps x to a·x + c·y + e and y to b·x + d·y + f. In the
        // row-major Android Matrix values these are MSCALE_X, MSKEW_Y, MSKEW_X, MSCALE_Y, MTRANS_X
        // and MTRANS_Y; the perspective row is not written.
        String finalSvg = "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" viewBox=\"" + viewBox.getMinX() + " " + viewBox.getMinY() + " " + viewBox.getWidth() + " " + viewBox.getHeight() + "\">\r\n<g>\r\n" +
                "<image xlink:href=\"" + uri + "\" x=\"" + 0 + "\" y=\"" + 0 + "\" width=\"" + width + "\" height=\"" + height + "\" transform=\"matrix(" + rotationMatrix[Matrix.MSCALE_X] + ", " + rotationMatrix[Matrix.MSKEW_Y] + ", " + rotationMatrix[Matrix.MSKEW_X] + ", " + rotationMatrix[Matrix.MSCALE_Y] + ", " + rotationMatrix[Matrix.MTRANS_X] + ", " + rotationMatrix[Matrix.MTRANS_Y] + ")\"/>\r" +
                "\n</g>\r\n</svg>";
        // Logs the whole SVG at info level on each call.
        Timber.i("CropSVG: \n" + finalSvg);
        return finalSvg;
    }

    /**
     * Copies the nine Matrix values into an array and always passes a null uri, so the placeholder
     * image name is written.
     */
    public String generateSvgForImage(final ViewBox viewBox, Matrix mAddedSaveMatrix, final int width, final int height) {
        final float[] rotationMatrix = new float[9];
        mAddedSaveMatrix.getValues(rotationMatrix);
        return generateSvgForImage(viewBox, rotationMatrix, width, height, null);
    }

    /**
     * Same as the array overload, after copying the Matrix into nine floats.
     */
    public String addImageToTemplateCoverSvg(final ProductTemplatePage selectedProductTemplatePage, Matrix rotationMatrix, double width, double height, double newTransFactorWidth, double newTransFactorHeight) {
        final float[] matrix = new float[9];
        rotationMatrix.getValues(matrix);

        return addImageToTemplateCoverSvg(selectedProductTemplatePage, matrix, width, height, newTransFactorWidth,
                newTransFactorHeight);
    }

    /**
     * The page's first image region receives the transformed picture. When the list is null or
     * empty, or its first entry is null, only the template image is emitted.
     */
    public String addImageToTemplateCoverSvg(final ProductTemplatePage selectedProductTemplatePage, final float[] rotationMatrix, double width, double height, double newTransFactorWidth, double newTransFactorHeight) {

        String region = "";
        if (selectedProductTemplatePage.getProductTemplateImageRegions() != null && !selectedProductTemplatePage.getProductTemplateImageRegions().isEmpty() && selectedProductTemplatePage.getProductTemplateImageRegions().get(0) != null) {
            region = generateTemplateSvg(selectedProductTemplatePage.getProductTemplateImageRegions().get(0), rotationMatrix, width, height, newTransFactorWidth, newTransFactorHeight);
        }

        // The viewBox is the page size, so everything inside is in page units, while width and
        // height of 100% let the SVG stretch to its container.
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"\n" + "width=\"100%\"\n" + "height=\"100%\"\n" + "viewBox=\"0 0 " + selectedProductTemplatePage.getWidth() + " " + selectedProductTemplatePage.getHeight() + "\">\n" + "<g>";

        svg += region;

        // Drawn after the region picture, the template covers it; preserveAspectRatio none
        // stretches it to exactly the page box, and String.valueOf writes a null URL as the text
        // null.
        svg += "<image\n" +
                "x=\"0\"\n" + "y=\"0\"\n" +
                "width=\"" + selectedProductTemplatePage.getWidth() + "\"\n" + "height=\"" + selectedProductTemplatePage.getHeight() + "\"\n" +
                "xlink:href=\"" + String.valueOf(selectedProductTemplatePage.getProductTemplateTemplates().getUrl()) + "\"\n" + "preserveAspectRatio=\"none\"\n" + "style=\"pointer-events: none;\"\n" + "></image>\n" +
                "</g>\n" +
                "</svg>";
        Timber.i("TemplateSVG: \n" + svg);
        return svg;
    }

    /**
     * Copies the Matrix values and delegates to the array overload.
     */
    private String generateTemplateSvg(ProductTemplateImageRegion region, Matrix mAddedSaveMatrix, double width, double height, double newTransFactorWidth, double newTransFactorHeight) {
        final float[] rotationMatrix = new float[9];
        mAddedSaveMatrix.getValues(rotationMatrix);
        return generateTemplateSvg(region, rotationMatrix, width, height, newTransFactorWidth, newTransFactorHeight);
    }

    /**
     * The scale and skew terms in the first column are multiplied by the width factor and those in
     * the second column by the height factor. The translation is scaled the same way and then
     * offset by the region's origin, so the picture sits inside that region. Example: MTRANS_X 50,
     * width factor 2, region x 100 gives an e term of 200.
     */
    private String generateTemplateSvg(ProductTemplateImageRegion region, final float[] rotationMatrix, double width, double height, double newTransFactorWidth, double newTransFactorHeight) {
        return "<image xlink:href=\"hello2.jpg\" x=\"" + 0 + "\" y=\"" + 0 + "\" width=\"" + width + "\" height=\"" + height + "\" transform=\"matrix(" + rotationMatrix[Matrix.MSCALE_X] * newTransFactorWidth + ", " + rotationMatrix[Matrix.MSKEW_Y] * newTransFactorHeight + ", " + rotationMatrix[Matrix.MSKEW_X] * newTransFactorWidth + ", " + rotationMatrix[Matrix.MSCALE_Y] * newTransFactorHeight + ", " + (rotationMatrix[Matrix.MTRANS_X] * newTransFactorWidth + region.getX()) + ", " + (rotationMatrix[Matrix.MTRANS_Y] * newTransFactorHeight + region.getY()) + ")\"/>\r\n";
    }

    /**
     * Mutable holder for the four viewBox numbers written into the crop SVG.
     */
    public static class ViewBox {
        private int minX;
        private int minY;
        private int width;
        private int height;

        /**
         * Leaves all four values at zero until the setters are called.
         */
        public ViewBox() {
        }

        public ViewBox(int minX, int minY, int width, int height) {
            this.minX = minX;
            this.minY = minY;
            this.width = width;
            this.height = height;
        }

        public int getMinX() {
            return minX;
        }

        public void setMinX(int minX) {
            this.minX = minX;
        }

        public int getMinY() {
            return minY;
        }

        public void setMinY(int minY) {
            this.minY = minY;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
