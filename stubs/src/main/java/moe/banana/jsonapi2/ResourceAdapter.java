/*
 * Stand-in for the moshi-jsonapi library (moe.banana.jsonapi2), not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes one JSON:API resource object of a {@link Resource} class: {@code type}, {@code id},
 * {@code attributes} (the class's plain fields, each through Moshi's adapter for its type, named by
 * {@code @Json(name)} or the field name) and {@code relationships} (its {@link HasOne} / {@link HasMany}
 * fields, as linkages).
 */
final class ResourceAdapter<T extends Resource> extends JsonAdapter<T> {

    private final ResourceAdapterFactory factory;
    private final Moshi moshi;
    private final Class<T> type;
    private Map<String, Attribute> attributes;
    private Map<String, Field> relationships;

    ResourceAdapter(ResourceAdapterFactory factory, Moshi moshi, Class<T> type) {
        this.factory = factory;
        this.moshi = moshi;
        this.type = type;
    }

    /** One attribute field; its Moshi adapter is made on first use. */
    private final class Attribute {
        final Field field;
        private JsonAdapter<Object> adapter;

        Attribute(Field field) {
            this.field = field;
        }

        JsonAdapter<Object> adapter() {
            if (adapter == null) {
                adapter = moshi.adapter(field.getGenericType(),
                        Types.getFieldJsonQualifierAnnotations(field.getDeclaringClass(), field.getName()));
            }
            return adapter;
        }
    }

    private synchronized void bind() {
        if (attributes != null) {
            return;
        }
        Map<String, Attribute> attrs = new LinkedHashMap<>();
        Map<String, Field> rels = new LinkedHashMap<>();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Resource.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Json json = field.getAnnotation(Json.class);
                if (json != null && json.ignore()) {
                    continue;
                }
                String name = json != null && !Json.UNSET_NAME.equals(json.name()) ? json.name() : field.getName();
                field.setAccessible(true);
                if (field.getType() == HasOne.class || field.getType() == HasMany.class) {
                    rels.put(name, field);
                } else {
                    attrs.put(name, new Attribute(field));
                }
            }
        }
        relationships = rels;
        attributes = attrs;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T fromJson(JsonReader reader) throws IOException {
        return (T) factory.readResource(moshi, reader, type);
    }

    /** Reads the next resource object into a new instance of exactly this adapter's class. */
    T readAs(JsonReader reader) throws IOException {
        bind();
        T resource = newInstance();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonReader.Token.NULL) {
                reader.skipValue();
                continue;
            }
            switch (name) {
                case "type":
                    resource.setType(reader.nextString());
                    break;
                case "id":
                    resource.setId(reader.nextString());
                    break;
                case "attributes":
                    readAttributes(reader, resource);
                    break;
                case "relationships":
                    readRelationships(reader, resource);
                    break;
                // Any other member of the resource object, including resource-level links and
                // meta, is skipped and lost in this stub, whereas moshi-jsonapi keeps a resource's
                // links and meta as JSON buffers that can be read back from the resource.
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return resource;
    }

    private T newInstance() {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName() + " (needs a no-argument constructor)", e);
        }
    }

    private void readAttributes(JsonReader reader, T resource) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            Attribute attribute = attributes.get(reader.nextName());
            if (attribute == null) {
                reader.skipValue();
                continue;
            }
            if (reader.peek() == JsonReader.Token.NULL) {
                reader.skipValue();
                if (!attribute.field.getType().isPrimitive()) {
                    set(attribute.field, resource, null);
                }
                continue;
            }
            set(attribute.field, resource, attribute.adapter().fromJson(reader));
        }
        reader.endObject();
    }

    private void readRelationships(JsonReader reader, T resource) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            Field field = relationships.get(reader.nextName());
            if (field == null || reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
                reader.skipValue();
                continue;
            }
            boolean many = field.getType() == HasMany.class;
            Object value = many ? new HasMany<>() : new HasOne<>(null, null);
            reader.beginObject();
            while (reader.hasNext()) {
                if (!"data".equals(reader.nextName())) {
                    reader.skipValue();
                    continue;
                }
                JsonReader.Token token = reader.peek();
                if (token == JsonReader.Token.BEGIN_ARRAY) {
                    HasMany<?> hasMany = new HasMany<>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String[] linkage = readLinkage(reader);
                        if (linkage != null) {
                            hasMany.addLinkage(linkage[0], linkage[1]);
                        }
                    }
                    reader.endArray();
                    value = hasMany;
                } else if (token == JsonReader.Token.BEGIN_OBJECT) {
                    String[] linkage = readLinkage(reader);
                    if (many) {
                        HasMany<?> hasMany = new HasMany<>();
                        hasMany.addLinkage(linkage[0], linkage[1]);
                        value = hasMany;
                    } else {
                        value = new HasOne<>(linkage[0], linkage[1]);
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            if (many != (value instanceof HasMany)) {
                throw new JsonDataException("Relationship " + field.getName() + " of " + type.getSimpleName()
                        + " is " + (many ? "to-many" : "to-one") + " but the JSON holds the other kind");
            }
            set(field, resource, value);
        }
        reader.endObject();
    }

    private static String[] readLinkage(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.skipValue();
            return null;
        }
        String linkedType = null;
        String linkedId = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonReader.Token.NULL) {
                reader.skipValue();
            } else if ("type".equals(name)) {
                linkedType = reader.nextString();
            } else if ("id".equals(name)) {
                linkedId = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new String[]{linkedType, linkedId};
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void toJson(JsonWriter writer, T value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        if (value.getClass() != type) {
            ((JsonAdapter<Resource>) moshi.adapter(value.getClass())).toJson(writer, value);
            return;
        }
        bind();
        writer.beginObject();
        writer.name("type").value(value.getType());
        if (value.getId() != null) {
            writer.name("id").value(value.getId());
        }
        writer.name("attributes").beginObject();
        for (Map.Entry<String, Attribute> entry : attributes.entrySet()) {
            Object attributeValue = get(entry.getValue().field, value);
            writer.name(entry.getKey());
            entry.getValue().adapter().toJson(writer, attributeValue);
        }
        writer.endObject();
        boolean opened = false;
        for (Map.Entry<String, Field> entry : relationships.entrySet()) {
            Object relationship = get(entry.getValue(), value);
            if (relationship == null) {
                continue;
            }
            if (!opened) {
                writer.name("relationships").beginObject();
                opened = true;
            }
            writer.name(entry.getKey()).beginObject().name("data");
            if (relationship instanceof HasOne) {
                HasOne<?> hasOne = (HasOne<?>) relationship;
                writeLinkage(writer, hasOne.linkedType(), hasOne.linkedId());
            } else {
                writer.beginArray();
                for (String[] linkage : ((HasMany<?>) relationship).linkages()) {
                    writeLinkage(writer, linkage[0], linkage[1]);
                }
                writer.endArray();
            }
            writer.endObject();
        }
        if (opened) {
            writer.endObject();
        }
        writer.endObject();
    }

    private static void writeLinkage(JsonWriter writer, String linkedType, String linkedId) throws IOException {
        if (linkedId == null && linkedType == null) {
            boolean serializeNulls = writer.getSerializeNulls();
            writer.setSerializeNulls(true);
            writer.nullValue();
            writer.setSerializeNulls(serializeNulls);
            return;
        }
        writer.beginObject().name("type").value(linkedType);
        if (linkedId != null) {
            writer.name("id").value(linkedId);
        }
        writer.endObject();
    }

    @Override
    public String toString() {
        return "JsonApi ResourceAdapter(" + type.getName() + ")";
    }
}
