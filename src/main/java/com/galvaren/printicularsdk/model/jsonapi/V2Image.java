/*
 * Holds the attributes of a JSON:API Image resource as read by Moshi, with read-only getters and
 * no relationships. Size fields use boxed types, so an absent attribute stays null instead of
 * reading as zero.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "Image")
public class V2Image extends Resource implements Serializable {

  @Json(name = "bytesize")
  private Long byteSize;

  @Json(name = "checksum")
  private String checksum;

  @Json(name = "filename")
  private String filename;

  @Json(name = "height")
  private Integer height;

  @Json(name = "mimeType")
  private String mimeType;

  @Json(name = "thumbnailUrl")
  private String thumbnailUrl;

  /**
   * The JSON key is fullUrl, exposed here as url through getUrl.
   */
  @Json(name = "fullUrl")
  private String url;

  @Json(name = "width")
  private Integer width;

  /**
   * No-argument constructor, leaving every field null until JSON values are set.
   */
  public V2Image() {
  }

  public Long getByteSize() {
    return byteSize;
  }

  public String getChecksum() {
    return checksum;
  }

  public String getFilename() {
    return filename;
  }

  public Integer getHeight() {
    return height;
  }

  public String getMimeType() {
    return mimeType;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public String getUrl() {
    return url;
  }

  public Integer getWidth() {
    return width;
  }

}
