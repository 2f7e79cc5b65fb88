/*
 * Stand-in for the moshi-jsonapi library (moe.banana.jsonapi2), not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import java.io.Serializable;

/**
 * A to-one relationship: holds only the linkage (type and id, or none) and resolves it against a
 * document's primary data and included resources.
 */
public final class HasOne<T extends Resource> implements Serializable {

    private final String type;
    private final String id;

    /** Links to the given resource's type and id; a null resource gives an empty ({@code null}) linkage. */
    public HasOne(T resource) {
        this(resource == null ? null : resource.getType(), resource == null ? null : resource.getId());
    }

    HasOne(String type, String id) {
        this.type = type;
        this.id = id;
    }

    String linkedType() {
        return type;
    }

    String linkedId() {
        return id;
    }

    /** The linked resource found in the document, or null when there is no linkage or it is not there. */
    @SuppressWarnings("unchecked")
    public T get(Document document) {
        if (document == null || id == null) {
            return null;
        }
        return (T) document.find(type, id);
    }
}
