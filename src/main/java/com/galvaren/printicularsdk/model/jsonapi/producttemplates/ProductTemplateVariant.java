/*
 * One variant of a product template, identified by a key and holding its list of pages in order.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import java.io.Serializable;
import java.util.List;

public class ProductTemplateVariant  implements Serializable {

    private String key;
    private List<ProductTemplatePage> pages;

    public String getKey() {
        return key;
    }

    public List<ProductTemplatePage> getPages() {
        return pages;
    }
}
