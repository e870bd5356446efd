/*
 * Converts LoginMessage to and from a JSON object with keys code and descriptions, both handled by
 * one String adapter. fromJson rejects a JSON null at once and an absent key only after the object
 * ends, while unknown keys are skipped. toJson writes both keys in the order of options.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginMessage>() {

    /**
     * Index 0 is code and index 1 is descriptions, matching fromJson's branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "descriptions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "code")

    override fun fromJson(reader: JsonReader): LoginMessage {
        var code: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                        reader)
                // The error names the property description but reports the JSON key descriptions.
                1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description", "descriptions", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If both keys are absent only code is reported, since it is checked first. For example,
        // {} fails on code.
        return LoginMessage(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                description = description ?: throw Util.missingProperty("description", "descriptions", reader)
        )
    }

    /**
     * A null message is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: LoginMessage?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(LoginMessage)"
}
