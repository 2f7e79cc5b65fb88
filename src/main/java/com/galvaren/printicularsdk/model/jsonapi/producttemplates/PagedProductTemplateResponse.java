/*
 * Holds one page of product templates together with its pagination links, filled through setters
 * rather than by JSON annotations.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.galvaren.printicularsdk.model.Links;

import java.io.Serializable;
import java.util.List;

public class PagedProductTemplateResponse  implements Serializable {

    /**
     * Both fields start null and stay null until their setter is called.
     */
    private List<ProductTemplate> productTemplateList = null;

    private Links links = null;

    public Links getLinks() {
        return links;
    }

    public List<ProductTemplate> getProductTemplateList() {
        return productTemplateList;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public void setProductTemplateList(List<ProductTemplate> productTemplateList) {
        this.productTemplateList = productTemplateList;
    }
}
