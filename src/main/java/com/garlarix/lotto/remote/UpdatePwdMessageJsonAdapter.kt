/*
 * Reads and writes UpdatePwdMessage as a two-key JSON object through one String delegate taken
 * from the given Moshi. fromJson collects "code" and "descriptions" in any order, skips every
 * other key, and builds the message only after the object closes. toJson writes both keys back in
 * that same order.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePwdMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdatePwdMessage>() {
    /**
     * Index 0 is "code" and index 1 is "descriptions"; the when branches below rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "descriptions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("UpdatePwdMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdatePwdMessage {
        var code: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                // A JSON null under "descriptions" fails here, and the error names both the
                // property and the plural JSON key.
                1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "descriptions", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object throws here; for example, {"code":"1"} fails on
        // description.
        return UpdatePwdMessage(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            description = description ?: throw Util.missingProperty("description", "descriptions", reader)
        )
    }

    /**
     * A null value throws NullPointerException instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: UpdatePwdMessage?) {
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
}
