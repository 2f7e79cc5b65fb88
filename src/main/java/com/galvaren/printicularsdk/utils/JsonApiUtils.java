/*
 * Reads a JSON:API links object out of a JsonBuffer into a Links value holding first, last, next
 * and prev strings. It uses a hand-written Moshi adapter that is built afresh on each call.
 */
package com.galvaren.printicularsdk.utils;

import com.galvaren.printicularsdk.model.Links;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import moe.banana.jsonapi2.JsonBuffer;

public class JsonApiUtils {

  /**
   * A null buffer gives null rather than an empty Links.
   */
  public static Links getLinks(JsonBuffer jsonBuffer) {
    if (jsonBuffer == null) {
      return null;
    }
    JsonAdapter<Links> linksJsonAdapter = getLinksAdapter();
    return (Links) jsonBuffer.get(linksJsonAdapter);
  }

  private static JsonAdapter<Links> getLinksAdapter() {
    return new JsonAdapter<Links>() {
      @Override
      public void toJson(JsonWriter jsonWriter, Links links) {
      }

      @Override
      public Links fromJson(JsonReader reader) throws IOException {
        String first = null;
        String last = null;
        String next = null;
        String prev = null;

        reader.beginObject();
        while (reader.hasNext()) {
          String name = reader.nextName();
          // Null values are skipped so the matching field stays null; the token is peeked before
          // nextString, which accepts only string-like tokens.
          String peek = reader.peek().name();
          if (peek.equals("NULL")) {
            reader.skipValue();
            continue;
          }
          if (name.equals("first")) {
            first = reader.nextString();
          } else if (name.equals("last")) {
            last = reader.nextString();
          } else if (name.equals("next")) {
            next = reader.nextString();
          } else if (name.equals("prev")) {
            prev = reader.nextString();
          } else {
            // Unknown members such as self are skipped, so extra keys do not break parsing.
            reader.skipValue();
          }
        }
        reader.endObject();

        return new Links(first, last, next, prev);
      }
    };
  }
}
