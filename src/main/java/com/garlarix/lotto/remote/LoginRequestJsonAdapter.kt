/*
 * Converts LoginRequest to and from a JSON object with keys user_name and password, both handled
 * by one String adapter. fromJson fails at once on a JSON null and, after the object ends, on an
 * absent key, while skipping unknown keys. toJson writes both keys in the order of options.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginRequest>() {

    /**
     * Index 0 is user_name and index 1 is password, matching fromJson's branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_name", "password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "username")

    override fun fromJson(reader: JsonReader): LoginRequest {
        var username: String? = null
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error uses the property name username alongside the JSON key user_name.
                0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                        "user_name", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                        "password", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked in order, so {} reports username before password.
        return LoginRequest(
                username = username ?: throw Util.missingProperty("username", "user_name", reader),
                password = password ?: throw Util.missingProperty("password", "password", reader)
        )
    }

    /**
     * A null request is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: LoginRequest?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(LoginRequest)"
}
