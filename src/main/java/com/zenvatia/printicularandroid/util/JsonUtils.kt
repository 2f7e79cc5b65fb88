package com.zenvatia.printicularandroid.util

import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.core.type.TypeReference
import com.galvaren.printicularsdk.api.service.CronetServiceGenerator
import timber.log.Timber

/**
 * Flattens nested attribution payloads into one level of dotted path keys with string values.
 */
object JsonUtils {

    /**
     * Recursively parses attribution data into a flat map, maintaining structure via keys.
     *
     * This function handles various data types by representing them as strings:
     * - Maps: Keys become part of the path (e.g., "parent.child").
     * - Lists: Indices become part of the path (e.g., "parent.0").
     * - Primitives (String, Boolean, Number): Directly stringified as the value.
     * - Nulls: Represented as the explicit string "null" unless ignoreNull is true.
     * - Nested JSON Strings: If a String value itself starts with '{' or '[', it will
     * be parsed as a JSON object/array and recursively processed. This is done by
     * reading the string with Jackson into generic maps, lists and values.
     * - Other Objects: Converted using their `toString()` method as a last resort.
     *
     * @param attributionData The data to parse, typically a Map<String, Any>, List<Any>, or primitive.
     * @param prefix An optional starting prefix for the keys/paths (defaults to empty).
     * @param ignoreNull If true, null values encountered will be skipped entirely (not included in the result map).
     * If false (default), null values will be mapped to the key with the string value "null".
     * @return A Map where keys represent the path to the value and values are string representations.
     */
    fun parseAttributionData(
        attributionData: Any?,
        prefix: String? = null,
        ignoreNull: Boolean = false
    ): Map<String, String> {
        // LinkedHashMap keeps keys in the order they were visited, so the output follows the
        // input's iteration order.
        val result = LinkedHashMap<String, String>()
        // A null prefix becomes empty, so top-level keys have no leading dot.
        parseValues(attributionData, prefix ?: "", result, ignoreNull)
        return result
    }

    /**
     * Helper function to recursively traverse and parse data.
     */
    private fun parseValues(
        currentData: Any?,
        currentPrefix: String,
        currentResult: MutableMap<String, String>,
        ignoreNull: Boolean = false
    ) {
        // With an empty prefix no dot is added. A bare primitive at the top level is therefore
        // stored under the empty key "".
        val keyPrefix = if (currentPrefix.isEmpty()) "" else "$currentPrefix."

        when (currentData) {
            is Map<*, *> -> {
                for ((key, value) in currentData) {
                    // Keys are turned into strings, so distinct keys that print the same, or a
                    // later path that collides with an earlier one, overwrite the earlier value.
                    val keyStr = key.toString()
                    val newPrefix = keyPrefix + keyStr
                    parseValues(value, newPrefix, currentResult, ignoreNull)
                }
            }

            is List<*> -> {
                // List items are keyed by zero-based index, for example {"a":[x,y]} gives "a.0"
                // and "a.1".
                currentData.forEachIndexed { index, item ->
                    val indexPrefix = keyPrefix + index.toString()
                    parseValues(item, indexPrefix, currentResult, ignoreNull)
                }
            }

            is String -> {
                // Only the trimmed copy is tested and parsed; the untrimmed original is what gets
                // stored as a literal.
                val trimmedString = currentData.trim()
                // Check if the string is intended to be a JSON object or array
                if (trimmedString.startsWith("{") || trimmedString.startsWith("[")) {
                    try {
                        // Parse the string as generic JSON using the shared object mapper.
                        val objectValue: Any? = CronetServiceGenerator.objectMapper.readValue(
                            trimmedString,
                            object : TypeReference<Any>() {}
                        )

                        // Parsed content reuses the current prefix unchanged, so a string field
                        // holding JSON expands in place as if it had been nested. For example
                        // {"p":"{\"q\":1}"} gives "p.q" = "1".
                        parseValues(objectValue, currentPrefix, currentResult, ignoreNull)
                    } catch (e: JsonParseException) {
                        Timber.w(
                            e,
                            "JsonUtils: String for prefix '$currentPrefix' started with '{' or '[' but was malformed JSON. " +
                                    "Treating as literal string: '$currentData'"
                        )
                        // If parsing fails, treat the original string as a literal value
                        currentResult[currentPrefix] = currentData
                    } catch (e: Exception) {
                        // Catch other potential errors during parsing
                        Timber.w(
                            e,
                            "JsonUtils: Unexpected error parsing string as JSON for prefix: '$currentPrefix'. " +
                                    "Treating as literal string: '$currentData'"
                        )
                        // If parsing fails, treat the original string as a literal value
                        currentResult[currentPrefix] = currentData
                    }
                } else {
                    // It's a regular string, not starting with { or [
                    currentResult[currentPrefix] = currentData
                }
            }

            is Boolean -> {
                // Booleans are stored as "true" or "false".
                currentResult[currentPrefix] = currentData.toString()
            }

            is Number -> {
                // Numbers use their own toString, so 1.0 stays "1.0" and is not shortened to "1".
                currentResult[currentPrefix] = currentData.toString()
            }

            // When ignoreNull is true the key is left out entirely instead of being stored as
            // "null".
            null -> {
                if (!ignoreNull) {
                    currentResult[currentPrefix] = "null"
                }
            }

            else -> {
                // Handle unexpected object types by converting them to their string representation.
                Timber.w(
                    "JsonUtils encountered unhandled type: ${currentData::class.java.name} " +
                            "for prefix: $currentPrefix. Converting to String."
                )
                // Any other type falls back to its toString, so the value depends on how that
                // class prints.
                currentResult[currentPrefix] = currentData.toString()
            }
        }
    }
}
