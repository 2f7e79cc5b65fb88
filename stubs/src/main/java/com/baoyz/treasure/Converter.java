/*
 * Stand-in for the Treasure library's Converter interface (com.baoyz.treasure), not the library: written
 * for this project from its callers (the generated Preferences__Treasure, PreferencesFinder and
 * TreasureGsonConverterFactory).
 */
package com.baoyz.treasure;

import java.lang.reflect.Type;

/** Turns a value of one type into another (for preferences: an object to its stored string and back). */
public interface Converter<F, T> {

    T convert(F value);

    /** Makes the converters for a declared type: to the stored string, and from it. */
    interface Factory {

        <F> Converter<F, String> fromType(Type fromType);

        <T> Converter<String, T> toType(Type toType);
    }
}
