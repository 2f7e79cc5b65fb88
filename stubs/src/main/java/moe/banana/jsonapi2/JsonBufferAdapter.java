/*
 * Stand-in for the moshi-jsonapi library (moe.banana.jsonapi2), not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/** Keeps a JSON value as raw text in a {@link JsonBuffer} and writes it back unchanged. */
final class JsonBufferAdapter extends JsonAdapter<JsonBuffer<?>> {

    @Override
    public JsonBuffer<?> fromJson(JsonReader reader) throws IOException {
        return JsonBuffer.read(reader);
    }

    @Override
    public void toJson(JsonWriter writer, JsonBuffer<?> value) throws IOException {
        JsonBuffer.write(writer, value);
    }
}
