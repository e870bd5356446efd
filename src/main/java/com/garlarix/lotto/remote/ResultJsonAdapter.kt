/*
 * Maps a flat JSON object of nine string values to a Result and back. fromJson scans the keys in
 * whatever order they arrive and keeps each value in a nullable local. Only after the object
 * closes does it check that all nine were seen, and then it builds the Result. toJson writes all
 * nine keys in a fixed order. Every field goes through the one string adapter taken from Moshi at
 * construction.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResultJsonAdapter(moshi: Moshi) : JsonAdapter<Result>() {

    /**
     * selectName returns a position in this list, from 0 for _id to 8 for category_range, so
     * adding or reordering a key means changing the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "no", "total_ramdom",
        "set_result_id", "type_of_betting", "category", "set_result_id_range",
        "type_of_betting_range", "category_range")

    /**
     * A single String adapter serves all nine properties, although it is requested with the name
     * id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): Result {
        var id: String? = null
        var no: String? = null
        var totalValue: String? = null
        var smallBigSetId: String? = null
        var resultSmallOrBig: String? = null
        var categorySmallOrBig: String? = null
        var rangeSetId: String? = null
        var categoryRange: String? = null
        var resultRange: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"_id":"a1","no":"7","extra":true,...}, _id selects 0, no selects 1 and extra
            // returns -1, so its name and value are skipped, and a key that appears twice keeps
            // its later value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null under any of these keys makes the string adapter return null, which
                // becomes an error naming both the property and its key, here id and _id.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "_id", reader)
                1 -> no = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("no", "no", reader)
                2 -> totalValue = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalValue", "total_ramdom", reader)
                3 -> smallBigSetId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("smallBigSetId", "set_result_id", reader)
                4 -> resultSmallOrBig = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("resultSmallOrBig", "type_of_betting", reader)
                5 -> categorySmallOrBig = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("categorySmallOrBig", "category", reader)
                6 -> rangeSetId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rangeSetId", "set_result_id_range", reader)
                7 -> resultRange = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("resultRange", "type_of_betting_range", reader)
                8 -> categoryRange = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("categoryRange", "category_range", reader)
            }
        }
        reader.endObject()
        // A key that was never seen leaves its local null, and the first such field in this
        // argument list raises the missing-property error; for an object lacking both no and
        // category_range, the error names no.
        return Result(
            id = id ?: throw Util.missingProperty("id", "_id", reader),
            no = no ?: throw Util.missingProperty("no", "no", reader),
            totalValue = totalValue ?: throw Util.missingProperty("totalValue", "total_ramdom",
                reader),
            smallBigSetId = smallBigSetId ?: throw Util.missingProperty("smallBigSetId",
                "set_result_id", reader),
            resultSmallOrBig = resultSmallOrBig ?: throw Util.missingProperty("resultSmallOrBig",
                "type_of_betting", reader),
            categorySmallOrBig = categorySmallOrBig ?: throw Util.missingProperty("categorySmallOrBig",
                "category", reader),
            rangeSetId = rangeSetId ?: throw Util.missingProperty("rangeSetId",
                "set_result_id_range", reader),
            resultRange = resultRange ?: throw Util.missingProperty("resultRange",
                "type_of_betting_range", reader),
            categoryRange = categoryRange ?: throw Util.missingProperty("categoryRange",
                "category_range", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Result?) {
        // Null is rejected here rather than written as JSON null, so a nullSafe wrapper around
        // this adapter must deal with that case before toJson is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("no")
        stringAdapter.toJson(writer, value.no)
        writer.name("total_ramdom")
        stringAdapter.toJson(writer, value.totalValue)
        writer.name("set_result_id")
        stringAdapter.toJson(writer, value.smallBigSetId)
        writer.name("type_of_betting")
        stringAdapter.toJson(writer, value.resultSmallOrBig)
        writer.name("category")
        stringAdapter.toJson(writer, value.categorySmallOrBig)
        writer.name("set_result_id_range")
        stringAdapter.toJson(writer, value.rangeSetId)
        writer.name("type_of_betting_range")
        stringAdapter.toJson(writer, value.resultRange)
        writer.name("category_range")
        stringAdapter.toJson(writer, value.categoryRange)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Result)"
}
