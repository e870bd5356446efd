/*
 * Converts LottoSet to and from JSON with Moshi streams, matching keys by their index in a fixed
 * option table and writing them back in that same order. Three shared value adapters handle the
 * string, int and double fields. Reading keeps each field in a nullable local and builds the
 * object only after the whole JSON object is consumed. So a missing key fails at the end, while an
 * explicit null fails as soon as it is read.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LottoSetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LottoSet>() {
    /**
     * selectName returns the position of a key in this list, so this order must match the when
     * branches in fromJson; reordering would put values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "type_of_betting",
            "start_number", "end_number", "payment", "category", "type")

    /**
     * This one string adapter serves id, typeOfBetting, category and type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Asked for as the primitive int type and shared by startNumber and endNumber.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(),
            "startNumber")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType, emptySet(),
            "payment")

    override fun fromJson(reader: JsonReader): LottoSet {
        var id: String? = null
        var typeOfBetting: String? = null
        var startNumber: Int? = null
        var endNumber: Int? = null
        var payment: Double? = null
        var category: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key just overwrites the earlier local value, so the last occurrence wins.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, e.g. {"_id": null} fails before any later
                // key is read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
                1 -> typeOfBetting = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("typeOfBetting", "type_of_betting", reader)
                2 -> startNumber = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startNumber", "start_number", reader)
                3 -> endNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endNumber", "end_number",
                        reader)
                4 -> payment = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payment", "payment", reader)
                5 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category", "category", reader)
                6 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // unknown keys never stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null and throws a missing-property error
        // here, e.g. for JSON with no "payment" key.
        return LottoSet(
                id = id ?: throw Util.missingProperty("id", "_id", reader),
                typeOfBetting = typeOfBetting ?: throw Util.missingProperty("typeOfBetting",
                        "type_of_betting", reader),
                startNumber = startNumber ?: throw Util.missingProperty("startNumber", "start_number", reader),
                endNumber = endNumber ?: throw Util.missingProperty("endNumber", "end_number", reader),
                payment = payment ?: throw Util.missingProperty("payment", "payment", reader),
                category = category ?: throw Util.missingProperty("category", "category", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader)
            )
    }

    override fun toJson(writer: JsonWriter, value: LottoSet?) {
        // Only non-null values are accepted; callers that must write null need to wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are written every time, in the same order as the options table.
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type_of_betting")
        stringAdapter.toJson(writer, value.typeOfBetting)
        writer.name("start_number")
        intAdapter.toJson(writer, value.startNumber)
        writer.name("end_number")
        intAdapter.toJson(writer, value.endNumber)
        writer.name("payment")
        doubleAdapter.toJson(writer, value.payment)
        writer.name("category")
        stringAdapter.toJson(writer, value.category)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LottoSet)"
}
