/*
 * Stand-in for the moshi-jsonapi library (moe.banana.jsonapi2), not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

import okio.Buffer;

/**
 * A JSON value kept as raw text (for example the document's {@code links} or a free-form {@code metaData}
 * attribute), decoded on demand with whatever adapter the caller hands over.
 */
public final class JsonBuffer<T> implements Serializable {

    private final String json;

    JsonBuffer(String json) {
        this.json = json;
    }

    /** Decodes the buffered JSON; malformed or mismatched JSON surfaces as a {@link JsonDataException}. */
    public T get(JsonAdapter<T> adapter) {
        try {
            return adapter.fromJson(new Buffer().writeUtf8(json));
        } catch (JsonDataException e) {
            throw e;
        } catch (IOException e) {
            throw new JsonDataException(e.getMessage(), e);
        }
    }

    String raw() {
        return json;
    }

    @Override
    public String toString() {
        return json;
    }

    /** Captures the reader's next value; a JSON null gives null. */
    static JsonBuffer<Object> read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.skipValue();
            return null;
        }
        try (okio.BufferedSource source = reader.nextSource()) {
            return new JsonBuffer<>(source.readUtf8());
        }
    }

    static void write(JsonWriter writer, JsonBuffer<?> buffer) throws IOException {
        if (buffer == null) {
            writer.nullValue();
            return;
        }
        try (okio.BufferedSink sink = writer.valueSink()) {
            sink.writeUtf8(buffer.json);
        }
    }
}
