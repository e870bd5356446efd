/*
 * Converts between a ReportResponse and a JSON object with the keys code, message and data,
 * handing each value to an adapter taken from Moshi at construction. Reading accepts the keys in
 * any order and builds the response only once the object is closed. Writing always emits the three
 * keys in this fixed order.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReportResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ReportResponse>() {

    /**
     * selectName returns a position in this list, so the branch numbers in fromJson must follow
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "resultCode")

    private val reportMessageAdapter: JsonAdapter<ReportMessage> = moshi.adapter<ReportMessage>(ReportMessage::class.java, emptySet(), "message")

    /**
     * Only data may be null, so it gets no null or missing check when read.
     */
    private val nullableReportDataAdapter: JsonAdapter<ReportData?> = moshi.adapter<ReportData?>(ReportData::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): ReportResponse {
        var resultCode: String? = null
        var message: ReportMessage? = null
        var data: ReportData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"code":"0","x":1,...}, code selects 0, x gives -1 and is skipped, and a
            // repeated key overwrites its earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> resultCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("resultCode", "code", reader)
                1 -> message = reportMessageAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)
                2 -> data = nullableReportDataAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object is read, so an absent code or
        // message raises an error naming both its property and its JSON key.
        return ReportResponse(
            resultCode = resultCode ?: throw Util.missingProperty("resultCode", "code", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            data = data
        )
    }

    override fun toJson(writer: JsonWriter, value: ReportResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.resultCode)
        writer.name("message")
        reportMessageAdapter.toJson(writer, value.message)
        writer.name("data")
        nullableReportDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReportResponse)"
}
