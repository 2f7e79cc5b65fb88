/*
 * Stand-in for the moshi-jsonapi library (moe.banana.jsonapi2), not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package moe.banana.jsonapi2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the JSON:API resource type of a {@link Resource} subclass. A class registered with
 * {@link ResourceAdapterFactory} under the type {@code "default"} (or registered without this annotation)
 * is the fallback for resource types nothing else is registered for.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonApi {
    String type();
}
