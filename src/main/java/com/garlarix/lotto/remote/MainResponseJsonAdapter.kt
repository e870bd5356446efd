/*
 * Reads and writes MainResponse from a JSON object keyed "code", "message" and "data". fromJson
 * scans the keys in any order. It hands "message" to a MainMessage adapter and "data" to a
 * MainData adapter, both obtained from the same Moshi. code and message must be present and
 * non-null, while data may be null or missing. toJson writes all three keys in fixed order.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MainResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MainResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "data")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java, emptySet(),
            "resultCode"
        )
    private val mainMessageAdapter: JsonAdapter<MainMessage> =
        moshi.adapter(
            MainMessage::class.java, emptySet(),
            "message"
        )
    private val nullableMainDataAdapter: JsonAdapter<MainData?> =
        moshi.adapter(
            MainData::class.java, emptySet(),
            "data"
        )

    override fun fromJson(reader: JsonReader): MainResponse {
        reader.beginObject()
        var resultCode: String? = null
        var message: MainMessage? = null
        var data: MainData? = null
        while (reader.hasNext()) {
            // The indices follow the order in options: 0 is code, 1 is message, 2 is data. No else
            // branch is needed because selectName returns only -1 to 2 here.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    resultCode = stringAdapter.fromJson(reader)
                    if (resultCode == null) {
                        throw Util.unexpectedNull("resultCode", "code", reader)
                    }
                }
                1 -> {
                    message = mainMessageAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message", reader)
                    }
                }
                2 -> {
                    // A missing "data" key and an explicit null both leave data null.
                    data = nullableMainDataAdapter.fromJson(reader)
                    // Null-value is possible here, according to parameter types: MainData?
                }
            }
        }
        reader.endObject()
        // For {"code":"00","message":{...}} the result has data null; without "message",
        // missingProperty throws here.
        return MainResponse(
            resultCode  ?:  throw Util.missingProperty("resultCode", "code", reader),
        message  ?:  throw Util.missingProperty("message", "message", reader),
        data
        )
    }

    override fun toJson(writer: JsonWriter, value: MainResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.resultCode)
        writer.name("message")
        mainMessageAdapter.toJson(writer, value.message)
        writer.name("data")
        // A null data still passes through the nullable adapter; whether the key then appears
        // depends on the writer's serializeNulls setting.
        nullableMainDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MainResponse)"
    }
}
