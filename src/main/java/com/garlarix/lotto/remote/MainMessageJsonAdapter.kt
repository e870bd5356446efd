/*
 * Converts a JSON object with "code" and "descriptions" string fields to and from MainMessage, and
 * both fields are required. fromJson reads the keys in any order and keeps the last value of a
 * repeated key. It throws if either value is null or absent. toJson always writes both keys in
 * that order.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MainMessageJsonAdapter(moshi: Moshi) : JsonAdapter<MainMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "descriptions")
    /**
     * One String adapter serves both fields; the "code" argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java, emptySet(),
            "code"
        )

    override fun fromJson(reader: JsonReader): MainMessage {
        reader.beginObject()
        var code: String? = null
        var description: String? = null
        while (reader.hasNext()) {
            // selectName gives 0 for "code", 1 for "descriptions", or -1 for any other name, which
            // it leaves unconsumed.
            val index: Int = reader.selectName(options)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        continue
                    }
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "descriptions", reader)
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
            // Both the unknown name and its value must be skipped, or the next selectName would
            // land on the value.
            reader.skipValue()
        }
        reader.endObject()
        // Example: {"code":"E1"} arrives here with description null, so missingProperty throws,
        // naming description and descriptions.
        return MainMessage(
            code ?: throw Util.missingProperty("code", "code", reader),
            description ?: throw Util.missingProperty("description", "descriptions", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MainMessage?) {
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
        return "GeneratedJsonAdapter(MainMessage)"
    }
}
