/*
 * Creates the generated Preferences__Treasure for a requested preferences type, using the
 * constructor that takes a name when one is given.
 */
package com.baoyz.treasure;

import android.content.Context;

import com.galvaren.printicularsdk.sharedpreference.Preferences__Treasure;

/**
 * Returns the generated preferences implementation for the requested class.
 */
public class PreferencesFinder {

    public static Object get(Context context, Class preferencesClass, String name, Converter.Factory gsonConvertorFactory) {
        Object impl = null;
        // This is true when the requested class is Preferences__Treasure or one of its supertypes;
        // any other class returns null.
        if (preferencesClass.isAssignableFrom(Preferences__Treasure.class)) {
            if (name == null)
                impl = new Preferences__Treasure(context, gsonConvertorFactory);
            else
                impl = new Preferences__Treasure(context, gsonConvertorFactory, name);
        }
        return impl;
    }
}
