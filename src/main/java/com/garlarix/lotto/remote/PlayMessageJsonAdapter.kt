/*
 * Converts PlayMessage to and from a JSON object whose "code" and "descriptions" strings are both
 * required. fromJson walks the keys in any order with a nested if chain on the selectName index,
 * keeping the last value of a repeated key. A null value throws at once, while a missing key
 * throws only after the object ends. toJson always emits both keys.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlayMessageJsonAdapter(moshi: Moshi) : JsonAdapter<PlayMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "descriptions")
    /**
     * This adapter is shared by both fields; the "code" label only names the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java, emptySet(),
            "code"
        )

    override fun fromJson(reader: JsonReader): PlayMessage {
        reader.beginObject()
        var code: String? = null
        var descriptions: String? = null
        while (reader.hasNext()) {
            // -1 means an unknown name that has not been consumed; 0 is "code" and 1 is
            // "descriptions".
            val index: Int = reader.selectName(options)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        continue
                    }
                    descriptions = stringAdapter.fromJson(reader)
                    if (descriptions == null) {
                        // The error names both the property, description, and its JSON key,
                        // descriptions.
                        throw Util.unexpectedNull(
                            "description", "descriptions",
                            reader
                        )
                    }
                    continue
                }
                code = stringAdapter.fromJson(reader)
                if (code == null) {
                    throw Util.unexpectedNull("code", "code", reader)
                }
                continue
            }
            // Unknown name, skip it.
            reader.skipName()
            // Skipping the name and then its value leaves the reader on the next key.
            reader.skipValue()
        }
        reader.endObject()
        // Example: {"descriptions":"ok"} arrives here with code null and throws a missing "code"
        // error.
        return PlayMessage(
            code  ?:  throw Util.missingProperty("code", "code", reader),
            descriptions  ?:  throw Util.missingProperty(
                "description", "descriptions",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: PlayMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("descriptions")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PlayMessage)"
    }
}
