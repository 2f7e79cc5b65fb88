/*
 * Stand-in for the moshi-jsonapi library (moe.banana.jsonapi2), not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import java.io.Serializable;

/**
 * A JSON:API resource: its type and id, the document it was read from (or placed in), and, in
 * subclasses, its attributes (plain fields) and relationships ({@link HasOne} / {@link HasMany} fields).
 */
public abstract class Resource implements Serializable {

    private String type;
    private String id;
    private Document document;

    protected Resource() {
        JsonApi annotation = getClass().getAnnotation(JsonApi.class);
        if (annotation != null) {
            type = annotation.type();
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Document getDocument() {
        return document;
    }

    /** The same document, under the name older model classes call it by. */
    public Document getContext() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", id=" + id + "}";
    }
}
