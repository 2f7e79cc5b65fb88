/*
 * Stand-in for the moshi-jsonapi library (moe.banana.jsonapi2), not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.List;

/**
 * Reads and writes a JSON:API top-level document: {@code data} (one resource, null, or an array),
 * {@code included} and {@code links}. Every resource read is bound to the document, so that its
 * relationships resolve against it.
 */
final class DocumentAdapter extends JsonAdapter<Document> {

    private final ResourceAdapterFactory factory;
    private final Moshi moshi;
    private final Class<?> documentType;
    private final Class<?> elementType;

    DocumentAdapter(ResourceAdapterFactory factory, Moshi moshi, Class<?> documentType, Class<?> elementType) {
        this.factory = factory;
        this.moshi = moshi;
        this.documentType = documentType;
        this.elementType = elementType;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Document fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        Document document = null;
        Resource single = null;
        List<Resource> included = new java.util.ArrayList<>();
        JsonBuffer links = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("data".equals(name)) {
                JsonReader.Token token = reader.peek();
                if (token == JsonReader.Token.BEGIN_ARRAY) {
                    if (documentType == ObjectDocument.class) {
                        throw new JsonDataException("Expected one resource as primary data but was an array");
                    }
                    ArrayDocument array = new ArrayDocument();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        array.wrap(factory.readResource(moshi, reader, elementType));
                    }
                    reader.endArray();
                    document = array;
                } else if (token == JsonReader.Token.NULL) {
                    reader.skipValue();
                } else {
                    single = factory.readResource(moshi, reader, elementType);
                }
            } else if ("included".equals(name) && reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    Resource resource = factory.readResource(moshi, reader, Resource.class);
                    if (resource != null) {
                        included.add(resource);
                    }
                }
                reader.endArray();
            } else if ("links".equals(name)) {
                links = JsonBuffer.read(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        if (document == null) {
            if (documentType == ArrayDocument.class) {
                ArrayDocument array = new ArrayDocument();
                if (single != null) {
                    array.wrap(single);
                }
                document = array;
            } else {
                ObjectDocument object = new ObjectDocument();
                object.wrap(single);
                document = object;
            }
        }
        document.setLinks(links);
        for (Resource resource : document.dataList()) {
            if (resource != null) {
                resource.setDocument(document);
            }
        }
        for (Resource resource : included) {
            resource.setDocument(document);
            document.getIncluded().add(resource);
        }
        return document;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void toJson(JsonWriter writer, Document document) throws IOException {
        if (document == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("data");
        if (document instanceof ArrayDocument) {
            writer.beginArray();
            for (Resource resource : document.dataList()) {
                writeResource(writer, resource);
            }
            writer.endArray();
        } else {
            Resource data = ((ObjectDocument<Resource>) document).get();
            if (data == null) {
                boolean serializeNulls = writer.getSerializeNulls();
                writer.setSerializeNulls(true);
                writer.nullValue();
                writer.setSerializeNulls(serializeNulls);
            } else {
                writeResource(writer, data);
            }
        }
        if (!document.getIncluded().isEmpty()) {
            writer.name("included").beginArray();
            for (Resource resource : document.getIncluded()) {
                writeResource(writer, resource);
            }
            writer.endArray();
        }
        if (document.getLinks() != null) {
            writer.name("links");
            JsonBuffer.write(writer, document.getLinks());
        }
        writer.endObject();
    }

    @SuppressWarnings("unchecked")
    private void writeResource(JsonWriter writer, Resource resource) throws IOException {
        if (resource == null) {
            writer.nullValue();
            return;
        }
        ((JsonAdapter<Resource>) moshi.adapter(resource.getClass())).toJson(writer, resource);
    }

    @Override
    public String toString() {
        return "JsonApi DocumentAdapter(" + documentType.getSimpleName() + "<" + elementType.getSimpleName() + ">)";
    }
}
