/*
 * Stand-in for the moshi-jsonapi library (moe.banana.jsonapi2), not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A JSON:API top-level document: primary data (in {@link ObjectDocument} / {@link ArrayDocument}),
 * the {@code included} resources and the top-level {@code links}. Relationships resolve against it.
 */
public abstract class Document implements Serializable {

    private final List<Resource> included = new ArrayList<>();
    private JsonBuffer links;

    public List<Resource> getIncluded() {
        return included;
    }

    /** Adds a resource to {@code included}; a resource not yet bound to a document is bound to this one. */
    public void addInclude(Resource resource) {
        if (resource.getDocument() == null) {
            resource.setDocument(this);
        }
        included.add(resource);
    }

    public JsonBuffer getLinks() {
        return links;
    }

    void setLinks(JsonBuffer links) {
        this.links = links;
    }

    /** The primary data as a list (empty when there is none). */
    abstract List<? extends Resource> dataList();

    /** Finds a resource of this document (primary data first, then included) by type and id. */
    Resource find(String type, String id) {
        if (id == null) {
            return null;
        }
        for (Resource resource : dataList()) {
            if (matches(resource, type, id)) {
                return resource;
            }
        }
        for (Resource resource : included) {
            if (matches(resource, type, id)) {
                return resource;
            }
        }
        return null;
    }

    private static boolean matches(Resource resource, String type, String id) {
        return resource != null && id.equals(resource.getId())
                && (type == null || type.equals(resource.getType()));
    }
}
