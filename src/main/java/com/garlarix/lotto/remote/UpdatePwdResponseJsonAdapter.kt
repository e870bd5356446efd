/*
 * Reads and writes UpdatePwdResponse as a JSON object whose "code" is a string and whose "message"
 * is a nested object. The nested object goes through whatever adapter the given Moshi supplies for
 * LoginMessage. fromJson accepts the keys in any order, skips others, and requires both after the
 * object closes. toJson writes "code" and then "message".
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePwdResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdatePwdResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "resultCode")

    /**
     * The LoginMessage adapter is looked up once, when this adapter is built, and reused for every
     * read and write.
     */
    private val loginMessageAdapter: JsonAdapter<LoginMessage> = moshi.adapter(LoginMessage::class.java,
            emptySet(), "message")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("UpdatePwdResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdatePwdResponse {
        var resultCode: String? = null
        var message: LoginMessage? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> resultCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultCode", "code",
                        reader)
                // The nested adapter consumes the whole "message" value; if it returns null, that
                // counts as an unexpected null and throws.
                1 -> message = loginMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are required; for example, {"code":"0"} with no "message" throws
        // missingProperty for message.
        return UpdatePwdResponse(
            resultCode = resultCode ?: throw Util.missingProperty("resultCode", "code", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    /**
     * A null value throws NullPointerException; otherwise the nested message is written through
     * loginMessageAdapter.
     */
    override fun toJson(writer: JsonWriter, value: UpdatePwdResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.resultCode)
        writer.name("message")
        loginMessageAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
