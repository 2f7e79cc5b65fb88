/*
 * Stand-in for the moshi-jsonapi library (moe.banana.jsonapi2), not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A Moshi {@link JsonAdapter.Factory} for JSON:API: adapters for the registered {@link Resource} classes
 * (and any other {@code @JsonApi} class asked for), for {@link ObjectDocument} / {@link ArrayDocument}
 * documents and for {@link JsonBuffer} values. Resource types are looked up among the registered classes,
 * then among the classes their relationships point to; a type found nowhere is read into the registered
 * fallback class (type {@code "default"} or no {@code @JsonApi}), or is an error if there is none.
 */
public final class ResourceAdapterFactory implements JsonAdapter.Factory {

    private final Map<String, Class<? extends Resource>> registered;
    private final Class<? extends Resource> fallback;
    private final Map<String, Class<? extends Resource>> reachable = new LinkedHashMap<>();
    private final Set<Class<?>> learned = new HashSet<>();

    private ResourceAdapterFactory(Map<String, Class<? extends Resource>> registered, Class<? extends Resource> fallback) {
        this.registered = registered;
        this.fallback = fallback;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<String, Class<? extends Resource>> types = new LinkedHashMap<>();
        private Class<? extends Resource> fallback;

        Builder() {
        }

        public Builder add(Class<? extends Resource> type) {
            JsonApi annotation = type.getAnnotation(JsonApi.class);
            if (annotation == null || "default".equals(annotation.type())) {
                fallback = type;
            } else if (!types.containsKey(annotation.type())) {
                types.put(annotation.type(), type);
            }
            return this;
        }

        public ResourceAdapterFactory build() {
            return new ResourceAdapterFactory(new LinkedHashMap<>(types), fallback);
        }
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (!annotations.isEmpty()) {
            return null;
        }
        Class<?> raw = Types.getRawType(type);
        if (raw == JsonBuffer.class) {
            return new JsonBufferAdapter();
        }
        if (Document.class.isAssignableFrom(raw)) {
            Class<?> element = Resource.class;
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length == 1 && Resource.class.isAssignableFrom(Types.getRawType(args[0]))) {
                    element = Types.getRawType(args[0]);
                }
            }
            return new DocumentAdapter(this, moshi, raw, element);
        }
        if (Resource.class.isAssignableFrom(raw)) {
            return new ResourceAdapter<>(this, moshi, raw.asSubclass(Resource.class));
        }
        return null;
    }

    /**
     * The class to read a resource of the given JSON:API type into, where a resource of class
     * {@code expected} is wanted.
     */
    synchronized Class<? extends Resource> classFor(String type, Class<?> expected) {
        learn(expected);
        if (isConcreteResource(expected)) {
            JsonApi annotation = expected.getAnnotation(JsonApi.class);
            if (annotation != null && annotation.type().equals(type)) {
                return expected.asSubclass(Resource.class);
            }
        }
        Class<? extends Resource> found = type == null ? null : registered.get(type);
        if (found == null && type != null) {
            for (Class<? extends Resource> known : registered.values()) {
                learn(known);
            }
            found = reachable.get(type);
        }
        if (found != null && expected.isAssignableFrom(found)) {
            return found;
        }
        if (fallback != null && expected.isAssignableFrom(fallback)) {
            return fallback;
        }
        if (isConcreteResource(expected)) {
            return expected.asSubclass(Resource.class);
        }
        if (fallback != null) {
            return fallback;
        }
        throw new JsonDataException("No class registered for resource type '" + type + "'");
    }

    /** Records the @JsonApi classes that the relationships of this class (and of theirs) point to. */
    private void learn(Class<?> type) {
        if (type == null || !Resource.class.isAssignableFrom(type) || !learned.add(type)) {
            return;
        }
        if (isConcreteResource(type)) {
            JsonApi annotation = type.getAnnotation(JsonApi.class);
            if (annotation != null && !"default".equals(annotation.type())
                    && !reachable.containsKey(annotation.type())) {
                reachable.put(annotation.type(), type.asSubclass(Resource.class));
            }
        }
        for (Class<?> c = type; c != null && c != Resource.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> fieldType = field.getType();
                if ((fieldType == HasOne.class || fieldType == HasMany.class)
                        && field.getGenericType() instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    if (arg instanceof Class || arg instanceof ParameterizedType) {
                        learn(Types.getRawType(arg));
                    }
                }
            }
        }
    }

    private static boolean isConcreteResource(Class<?> type) {
        return Resource.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())
                && !type.isInterface();
    }

    /** Reads one resource object, choosing its class from its "type" member. */
    Resource readResource(Moshi moshi, JsonReader reader, Class<?> expected) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        Class<? extends Resource> target = classFor(peekType(reader), expected);
        JsonAdapter<? extends Resource> adapter = moshi.adapter(target);
        if (adapter instanceof ResourceAdapter) {
            return ((ResourceAdapter<? extends Resource>) adapter).readAs(reader);
        }
        return adapter.fromJson(reader);
    }

    static String peekType(JsonReader reader) throws IOException {
        JsonReader peek = reader.peekJson();
        try {
            if (peek.peek() != JsonReader.Token.BEGIN_OBJECT) {
                return null;
            }
            peek.beginObject();
            while (peek.hasNext()) {
                if ("type".equals(peek.nextName()) && peek.peek() == JsonReader.Token.STRING) {
                    return peek.nextString();
                }
                peek.skipValue();
            }
            return null;
        } finally {
            peek.close();
        }
    }
}
