/*
 * Stand-in for the moshi-jsonapi library (moe.banana.jsonapi2), not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import java.util.Collections;
import java.util.List;

/** A document whose primary data is one resource (or null). */
public class ObjectDocument<T extends Resource> extends Document {

    private T data;

    public ObjectDocument() {
    }

    /** Makes the resource the primary data and binds it to this document. */
    public void set(T data) {
        this.data = data;
        if (data != null) {
            data.setDocument(this);
        }
    }

    public T get() {
        return data;
    }

    /** Sets the primary data without rebinding the resource (used when wrapping a request body). */
    void wrap(T data) {
        this.data = data;
    }

    @Override
    List<? extends Resource> dataList() {
        return data == null ? Collections.<Resource>emptyList() : Collections.singletonList(data);
    }
}
