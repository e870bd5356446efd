/*
 * Reads and writes UpdatePwdRequest as a JSON object with "user_name" and "password", using a
 * single String delegate from the given Moshi. fromJson accepts the two keys in any order, skips
 * unknown keys, and checks after the object closes that both were present. toJson always emits
 * "user_name" first and then "password".
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePwdRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdatePwdRequest>() {
    /**
     * Position 0 maps to username and position 1 to password in fromJson's when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_name", "password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "username")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UpdatePwdRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdatePwdRequest {
        var username: String? = null
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null under "user_name" is rejected here, before the rest of the
                // object is read.
                0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "user_name",
                        reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key never appeared, missingProperty reports it with both its Kotlin and JSON names;
        // {"user_name":"x"} fails on password.
        return UpdatePwdRequest(
            username = username ?: throw Util.missingProperty("username", "user_name", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader)
        )
    }

    /**
     * A null value throws NullPointerException; the message points to nullSafe() for writing
     * nullable values.
     */
    override fun toJson(writer: JsonWriter, value: UpdatePwdRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_name")
        stringAdapter.toJson(writer, value.username)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }
}
