/*
 * Models a JSON:API LineItem that is both read from responses and built up locally. Relationship
 * getters resolve the product and images against the resource's document, while the price getters
 * turn the string amounts from JSON into numbers. setProduct and setVariant write a relationship
 * plus an included resource into the document, creating an ObjectDocument first when the item has
 * none, so the related resources travel with the item.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.Orientation;
import com.galvaren.printicularsdk.model.jsonapi.base.ILineItem;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.UUID;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.ObjectDocument;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "LineItem")
public class V2LineItem extends Resource implements ILineItem, Serializable {

  @Json(name = "images")
  private V2LineItemImageHolder images;

  @Json(name = "metaData")
  private V2LineItemMetaData metaData;

  @Json(name = "orientation")
  private Orientation orientation;

  @Json(name = "originalImage")
  private HasOne<V2Image> originalImage;

  @Json(name = "processedImage")
  private HasOne<V2Image> processedImage;

  @Json(name = "product")
  private HasOne<V2Product> product;

  @Json(name = "quantity")
  private Integer quantity;

  /**
   * Read from the isReorderable key; null when the response omits it.
   */
  @Json(name = "isReorderable")
  private Boolean reOrderable;

  @Json(name = "subtotal")
  private String subtotal;

  @Json(name = "svg")
  private String svg;

  @Json(name = "total")
  private String total;

  @Json(name = "unitPrice")
  private String unitPrice;

  @Json(name = "productTemplateVariant")
  private HasOne<V2ProductTemplateVariant> variant;

  /**
   * Assigns a random UUID string as the id whenever the id is still null or empty at construction.
   */
  public V2LineItem() {
    if (getId() == null || getId().isEmpty()) {
      setId(UUID.randomUUID().toString());
    }
  }

  public V2LineItemImageHolder getImages() {
    return images;
  }

  public V2LineItemMetaData getMetaData() {
    return metaData;
  }

  public Orientation getOrientation() {
    return orientation;
  }

  public V2Image getOriginalImage() {
    if (originalImage == null) {
      return null;
    }
    return originalImage.get(getDocument());
  }

  public V2Image getProcessedImage() {
    if (processedImage == null) {
      return null;
    }
    return processedImage.get(getDocument());
  }

  @Override
  public IProduct getProduct() {
    if (product == null) {
      return null;
    }
    return product.get(getDocument());
  }

  @Override
  public int getQuantity() {
    return quantity;
  }

  /**
   * Parses the subtotal string, for example "12.50" to 12.5; null stays null, and text that is not
   * a number throws NumberFormatException.
   */
  @Override
  public Double getSubTotalPrice() {
    if (subtotal == null) {
      return null;
    }
    return Double.parseDouble(subtotal);
  }

  public String getSubtotal() {
    return subtotal;
  }

  public String getSvg() {
    return svg;
  }

  public String getTotal() {
    return total;
  }

  @Override
  public Double getTotalPrice() {
    if (total == null) {
      return null;
    }
    return Double.parseDouble(total);
  }

  /**
   * Unlike the other price getters, a missing unit price gives 0 instead of null; "3.00" parses to
   * 3.0.
   */
  @Override
  public double getUnitPrice() {
    if (unitPrice == null) {
      return 0;
    }
    return Double.parseDouble(unitPrice);
  }

  /**
   * Same lookup as getProduct, but typed as V2Product.
   */
  public V2Product getV2Product() {
    if (product == null) {
      return null;
    }
    return product.get(getDocument());
  }

  public Boolean isReOrderable() {
    return reOrderable;
  }

  public void setImages(V2LineItemImageHolder images) {
    this.images = images;
  }

  public void setMetaData(V2LineItemMetaData metaData) {
    this.metaData = metaData;
  }

  public void setOrientation(Orientation orientation) {
    this.orientation = orientation;
  }

  /**
   * Links the item to a new V2Product that carries only the given product's id, and puts the full
   * product into the document's included resources. The document must exist before addInclude,
   * hence the fallback to a new ObjectDocument.
   */
  public void setProduct(V2Product product) {
    V2Product duplicateProduct = new  V2Product();
    duplicateProduct.setId(product.getId());

    this.product = new HasOne<>(duplicateProduct);
    if (getDocument() == null) {
      setDocument(new ObjectDocument<>());
    }
    getDocument().addInclude(product);
  }

  @Override
  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public void setReOrderable(Boolean reOrderable) {
    this.reOrderable = reOrderable;
  }

  public void setSvg(String svg) {
    this.svg = svg;
  }

  public void setTotal(String total) {
    this.total = total;
  }

  public void setUnitPrice(String unitPrice) {
    this.unitPrice = unitPrice;
  }

  /**
   * Builds a template variant carrying only the given id, links it as productTemplateVariant and
   * adds that same id-only object to the document's includes.
   */
  public void setVariant(String templateVariantId) {
    V2ProductTemplateVariant productTemplateVariant = new V2ProductTemplateVariant();
    productTemplateVariant.setId(templateVariantId);
    this.variant = new HasOne<>(productTemplateVariant);
    if (getDocument() == null) {
      setDocument(new ObjectDocument<>());
    }
    getDocument().addInclude(productTemplateVariant);
  }

  /**
   * Boxed overload beside the interface's int setter; a plain int argument selects the int
   * version.
   */
  public void setQuantity(Integer quantity) {
    this.quantity = quantity;
  }

}
