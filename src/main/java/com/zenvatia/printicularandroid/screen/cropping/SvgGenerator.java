/*
 * Builds SVG markup strings that apply an Android Matrix as an SVG transform on an image element.
 * generateSvgForImage wraps one transformed image in the viewBox held by a ViewBox.
 * addImageToTemplateCoverSvg asks generateTemplateSvg for the same image scaled and moved into the
 * page's first image region, then draws the template's own image over it at full page size. Both
 * public methods log the finished markup through Timber before returning it.
 */
package com.zenvatia.printicularandroid.screen.cropping;

import android.graphics.Matrix;

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage;

import timber.log.Timber;

public final class SvgGenerator {
    /**
     * The image is declared at the origin at its original pixel size, so the matrix alone decides
     * where it lands inside the viewBox.
     */
    public String generateSvgForImage(ViewBox viewBox, Matrix matrix, int originalImageWidth, int originalImageHeight) {
        float[] values = new float[9];
        matrix.getValues(values);

        // Matrix.getValues fills nine values row by row: scaleX, skewX, transX, skewY, scaleY,
        // transY, then three perspective terms. SVG matrix(a,b,c,d,e,f) maps x' = a·x + c·y + e
        // and y' = b·x + d·y + f, so the values are written in the order 0, 3, 1, 4, 2, 5, and the
        // perspective terms are dropped.
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" viewBox=\"" +
                viewBox.getMinX() + " " + viewBox.getMinY() + " " + viewBox.getWidth() + " " + viewBox.getHeight() + "\">" + "\r\n" +
                "<g>" + "\r\n" +
                "<image xlink:href=\"hello2.jpg\" x=\"0\" y=\"0\" width=\"" + originalImageWidth + "\" height=\"" + originalImageHeight +
                "\" transform=\"matrix(" + values[0] + ", " + values[3] + ", " + values[1] + ", " + values[4] +
                ", " + values[2] + ", " + values[5] + ")\"" + "/>" + "\r\n" +
                "</g>" + "\r\n" +
                "</svg>";

        Timber.i("CropSVG: \n" + svg);

        return svg;
    }

    public String addImageToTemplateCoverSvg(ProductTemplatePage preparedTemplate, Matrix matrix,
                                             double resizedImageWidth, double resizedImageHeight,
                                             double scaleX, double scaleY) {
        // Only the first image region of the page is read, so the page needs at least one region.
        String imageSvg = generateTemplateSvg(preparedTemplate.getProductTemplateImageRegions().get(0), matrix,
                resizedImageWidth, resizedImageHeight, scaleX, scaleY);

        String width = String.valueOf(preparedTemplate.getWidth());
        String height = String.valueOf(preparedTemplate.getHeight());
        String templateImageUrl = String.valueOf(preparedTemplate.getProductTemplateTemplates().getUrl());

        StringBuilder startPartBuilder = new StringBuilder();
        startPartBuilder.append("<svg xmlns=\"http://www.w3.org/2000/svg\" ");
        startPartBuilder.append("xmlns:xlink=\"http://www.w3.org/1999/xlink\"\n");
        startPartBuilder.append("width=\"100%\"\n");
        startPartBuilder.append("height=\"100%\"\n");
        startPartBuilder.append("viewBox=\"0 0 " + width + " " + height + "\">\n");
        startPartBuilder.append("<g>");

        // The template image is appended after the user's image, and SVG paints later elements on
        // top. preserveAspectRatio none stretches it over the whole page, and pointer-events none
        // lets touches pass through to the image beneath.
        StringBuilder endPartBuilder = new StringBuilder();
        endPartBuilder.append("<image\n");
        endPartBuilder.append("x=\"0\"\n");
        endPartBuilder.append("y=\"0\"\n");
        endPartBuilder.append("width=\"" + width + "\"\n");
        endPartBuilder.append("height=\"" + height + "\"\n");
        endPartBuilder.append("xlink:href=\"" + templateImageUrl + "\"\n");
        endPartBuilder.append("preserveAspectRatio=\"none\"\n");
        endPartBuilder.append("style=\"pointer-events: none;\"\n");
        endPartBuilder.append("></image>\n");
        endPartBuilder.append("</g>\n");
        endPartBuilder.append("</svg>");

        String svg = startPartBuilder.toString() + imageSvg + endPartBuilder.toString();

        Timber.i("TemplateSVG: \n" + svg);

        return svg;
    }

    /**
     * Multiplies the x row (values 0, 1, 2) by scaleX and the y row (values 3, 4, 5) by scaleY,
     * then adds the region's position to the translation, which amounts to translate(region) ·
     * scale(scaleX, scaleY) · matrix. For example, an identity matrix with both scales at 2 and a
     * region at (100, 50) gives matrix(2, 0, 0, 2, 100, 50).
     */
    private String generateTemplateSvg(ProductTemplateImageRegion region, Matrix matrix,
                                       double resizedImageWidth, double resizedImageHeight,
                                       double scaleX, double scaleY) {
        float[] values = new float[9];
        matrix.getValues(values);

        double termScaleX = ((double) values[0]) * scaleX;
        double termSkewY = ((double) values[3]) * scaleY;
        double termSkewX = ((double) values[1]) * scaleX;
        double termScaleY = ((double) values[4]) * scaleY;
        double translateX = region.getX() + ((double) values[2]) * scaleX;
        double translateY = region.getY() + ((double) values[5]) * scaleY;

        StringBuilder builder = new StringBuilder();
        builder.append("<image xlink:href=\"hello2.jpg\" x=\"0\" y=\"0\" width=\"" + resizedImageWidth + "\" height=\"" + resizedImageHeight +
                "\" transform=\"matrix(" + termScaleX + ", " + termSkewY + ", " + termSkewX + ", " + termScaleY +
                ", " + translateX + ", " + translateY + ")\"" + "/>" + "\r\n");

        return builder.toString();
    }

    /**
     * Holds the four integers written into the viewBox attribute in the order minX, minY, width,
     * height. The no-argument constructor leaves all four at zero.
     */
    public static class ViewBox {
        private int minX;
        private int minY;
        private int width;
        private int height;

        public ViewBox() {
        }

        public ViewBox(int minX, int minY, int width, int height) {
            this.minX = minX;
            this.minY = minY;
            this.width = width;
            this.height = height;
        }

        int getMinX() {
            return minX;
        }

        public void setMinX(int minX) {
            this.minX = minX;
        }

        int getMinY() {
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
