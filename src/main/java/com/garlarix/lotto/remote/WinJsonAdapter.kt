/*
 * Converts between JSON objects and Win values with Moshi. fromJson reads the object's keys in any
 * order into thirteen local slots, using one string adapter for eleven required fields and a
 * nullable one for win_lose and amount_win, then builds the Win once the object closes. toJson
 * writes all thirteen keys back in a fixed order under the same names, so its output can be read
 * again by fromJson.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class WinJsonAdapter(moshi: Moshi) : JsonAdapter<Win>() {
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "date", "filter_date",
            "no", "user_name", "bank_account", "total_ramdom", "type_of_betting", "color", "amount",
            "cast", "win_lose", "amount_win")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Unlike stringAdapter, whose results are checked for null, this adapter's results are stored
     * as they come, so a JSON null leaves winLose or amountWin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "win_lose")

    override fun fromJson(reader: JsonReader): Win {
        var id: String? = null
        var date: String? = null
        var filterDate: String? = null
        var no: String? = null
        var userName: String? = null
        var bankAccount: String? = null
        var totalRandom: String? = null
        var typeOfBetting: String? = null
        var color: String? = null
        var amount: String? = null
        var cast: String? = null
        var winLose: String? = null
        var amountWin: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each known key fills its slot and a repeated key keeps its last value; keys not in
            // options are skipped together with their values, so extra fields in the JSON don't
            // stop parsing.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "_id", reader)
                1 -> date = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("date", "date", reader)
                2 -> filterDate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("filterDate", "filter_date", reader)
                3 -> no = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("no", "no", reader)
                4 -> userName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userName", "user_name", reader)
                5 -> bankAccount = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bankAccount", "bank_account", reader)
                6 -> totalRandom = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalRandom", "total_ramdom", reader)
                7 -> typeOfBetting = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("typeOfBetting", "type_of_betting", reader)
                8 -> color = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("color", "color", reader)
                9 -> amount = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("amount", "amount", reader)
                10 -> cast = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cast", "cast", reader)
                // No null check on these two: they accept JSON null, and if either key is absent
                // its slot stays at its initial null.
                11 -> winLose = nullableStringAdapter.fromJson(reader)
                12 -> amountWin = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The eleven non-null fields are required: for example, an object missing only "color"
        // still throws via Util.missingProperty naming color, while winLose and amountWin pass
        // through as null when absent.
        return Win(
                id = id ?: throw Util.missingProperty("id", "_id", reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                filterDate = filterDate ?: throw Util.missingProperty("filterDate", "filter_date",
                        reader),
                no = no ?: throw Util.missingProperty("no", "no", reader),
                userName = userName ?: throw Util.missingProperty("userName", "user_name", reader),
                bankAccount = bankAccount ?: throw Util.missingProperty("bankAccount",
                        "bank_account", reader),
                totalRandom = totalRandom ?: throw Util.missingProperty("totalRandom",
                        "total_ramdom", reader),
                typeOfBetting = typeOfBetting ?: throw Util.missingProperty("typeOfBetting",
                        "type_of_betting", reader),
                color = color ?: throw Util.missingProperty("color", "color", reader),
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                cast = cast ?: throw Util.missingProperty("cast", "cast", reader),
                win_lose = winLose,
                amount_win = amountWin
        )
    }

    /**
     * A null Win throws NullPointerException rather than being written as JSON null, so callers
     * holding a nullable Win must use the adapter's nullSafe form, as the message says.
     */
    override fun toJson(writer: JsonWriter, value: Win?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("filter_date")
        stringAdapter.toJson(writer, value.filterDate)
        writer.name("no")
        stringAdapter.toJson(writer, value.no)
        writer.name("user_name")
        stringAdapter.toJson(writer, value.userName)
        writer.name("bank_account")
        stringAdapter.toJson(writer, value.bankAccount)
        writer.name("total_ramdom")
        stringAdapter.toJson(writer, value.totalRandom)
        writer.name("type_of_betting")
        stringAdapter.toJson(writer, value.typeOfBetting)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.name("amount")
        stringAdapter.toJson(writer, value.amount)
        writer.name("cast")
        stringAdapter.toJson(writer, value.cast)
        writer.name("win_lose")
        nullableStringAdapter.toJson(writer, value.win_lose)
        writer.name("amount_win")
        nullableStringAdapter.toJson(writer, value.amount_win)
        writer.endObject()
    }

    /**
     * Names the adapter and the Win type; 28 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Win").append(')')
    }
}
