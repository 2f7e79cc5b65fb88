/*
 * Turns any value into JSON text, and JSON text back into the requested type, with Gson, building
 * a fresh Gson instance for each conversion.
 */
package com.galvaren.printicularsdk.sharedpreference;

import com.baoyz.treasure.Converter;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class TreasureGsonConverterFactory implements Converter.Factory {

    @Override
    public <F> Converter<F, String> fromType(final Type fromType) {
        return value -> new Gson().toJson(value);
    }

    @Override
    public <T> Converter<String, T> toType(final Type toType) {
        return json -> new Gson().fromJson(json, toType);
    }
}
