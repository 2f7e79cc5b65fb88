/*
 * Stand-in for the moshi-jsonapi library (moe.banana.jsonapi2), not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A to-many relationship: holds the linkages (type and id of each member) and resolves them against a
 * document's primary data and included resources.
 */
public final class HasMany<T extends Resource> implements Serializable {

    private final List<String[]> linkages = new ArrayList<>();

    public HasMany() {
    }

    /** Adds a linkage to the given resource's type and id. */
    public boolean add(T resource) {
        return linkages.add(new String[]{resource.getType(), resource.getId()});
    }

    void addLinkage(String type, String id) {
        linkages.add(new String[]{type, id});
    }

    List<String[]> linkages() {
        return linkages;
    }

    /** The linked resources found in the document, in linkage order; members not in the document are left out. */
    @SuppressWarnings("unchecked")
    public List<T> get(Document document) {
        List<T> result = new ArrayList<>();
        if (document == null) {
            return result;
        }
        for (String[] linkage : linkages) {
            Resource resource = document.find(linkage[0], linkage[1]);
            if (resource != null) {
                result.add((T) resource);
            }
        }
        return result;
    }
}
