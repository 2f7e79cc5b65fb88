/*
 * Stand-in for the moshi-jsonapi library's Retrofit converter (moe.banana.jsonapi2), not the library itself:
 * written for this project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter for JSON:API bodies, through the {@link ResourceAdapterFactory} of the given Moshi.
 * A method may take or return a document ({@link ObjectDocument} / {@link ArrayDocument}), a single
 * resource (the document's primary data), or an array / List of resources.
 */
public final class JsonApiConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.get("application/vnd.api+json");

    private final Moshi moshi;

    private JsonApiConverterFactory(Moshi moshi) {
        this.moshi = moshi;
    }

    public static JsonApiConverterFactory create(Moshi moshi) {
        return new JsonApiConverterFactory(moshi);
    }

    private enum Shape { DOCUMENT, RESOURCE, ARRAY, LIST }

    /** Which shape a body type has and the document type it travels in; null when it is no JSON:API type. */
    private static Object[] describe(Type type) {
        Class<?> raw = Types.getRawType(type);
        if (Document.class.isAssignableFrom(raw)) {
            return new Object[]{Shape.DOCUMENT, type, null};
        }
        if (Resource.class.isAssignableFrom(raw)) {
            return new Object[]{Shape.RESOURCE, Types.newParameterizedType(ObjectDocument.class, raw), raw};
        }
        Type component = null;
        if (type instanceof GenericArrayType) {
            component = ((GenericArrayType) type).getGenericComponentType();
        } else if (raw.isArray()) {
            component = raw.getComponentType();
        }
        if (component != null && Resource.class.isAssignableFrom(Types.getRawType(component))) {
            Class<?> element = Types.getRawType(component);
            return new Object[]{Shape.ARRAY, Types.newParameterizedType(ArrayDocument.class, element), element};
        }
        if (Collection.class.isAssignableFrom(raw) && raw.isAssignableFrom(ArrayDocument.class)
                && type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            Class<?> element = Types.getRawType(arg);
            if (Resource.class.isAssignableFrom(element)) {
                return new Object[]{Shape.LIST, Types.newParameterizedType(ArrayDocument.class, element), element};
            }
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Object[] description = describe(type);
        if (description == null) {
            return null;
        }
        final Shape shape = (Shape) description[0];
        final JsonAdapter<Document> adapter = moshi.adapter((Type) description[1]);
        final Class<?> element = (Class<?>) description[2];
        return (Converter<ResponseBody, Object>) body -> {
            try {
                if (body.source().exhausted()) {
                    return null;
                }
                Document document = adapter.fromJson(JsonReader.of(body.source()));
                if (document == null) {
                    return null;
                }
                switch (shape) {
                    case RESOURCE:
                        return ((ObjectDocument<?>) document).get();
                    case ARRAY:
                        ArrayDocument<?> list = (ArrayDocument<?>) document;
                        return list.toArray((Object[]) Array.newInstance(element, list.size()));
                    default:
                        return document;
                }
            } finally {
                body.close();
            }
        };
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        Object[] description = describe(type);
        if (description == null) {
            return null;
        }
        final Shape shape = (Shape) description[0];
        final JsonAdapter<Document> adapter = moshi.adapter((Type) description[1]);
        return (Converter<Object, RequestBody>) value -> {
            Document document;
            switch (shape) {
                case RESOURCE:
                    ObjectDocument object = new ObjectDocument();
                    object.wrap((Resource) value);
                    document = object;
                    break;
                case ARRAY:
                case LIST:
                    ArrayDocument array = new ArrayDocument();
                    Iterable<?> items = shape == Shape.ARRAY
                            ? java.util.Arrays.asList((Object[]) value) : (Iterable<?>) value;
                    for (Object item : items) {
                        array.wrap((Resource) item);
                    }
                    document = array;
                    break;
                default:
                    document = (Document) value;
            }
            Buffer buffer = new Buffer();
            try (JsonWriter writer = JsonWriter.of(buffer)) {
                adapter.toJson(writer, document);
            }
            return RequestBody.create(buffer.readByteString(), MEDIA_TYPE);
        };
    }
}
