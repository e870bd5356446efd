/*
 * Converts WinLost to and from a JSON object using Moshi. fromJson walks the object's keys once,
 * matches each key to an index in options, and keeps the values in local nullable variables. Only
 * after endObject does it build the WinLost, so the keys may arrive in any order. toJson writes
 * all thirteen keys back in a fixed order. Two delegate adapters, fetched once from the Moshi
 * instance at construction, do all the string reading and writing.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class WinLostJsonAdapter(moshi: Moshi) : JsonAdapter<WinLost>() {
    /**
     * selectName returns an index into this list, and the when branches in fromJson test those
     * indexes. Inserting or reordering a name here shifts the meaning of every branch. Each key,
     * including total_ramdom, must match the JSON spelling exactly.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id",
            "date", "filter_date", "no", "user_name", "bank_account", "total_ramdom",
            "type_of_betting", "color", "amount", "cast", "win_lose",
            "amount_win")

    /**
     * Shared by all eleven required keys for both reading and writing. When it returns null while
     * reading, the ?: branches in fromJson turn that into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Used only for win_lose and amount_win, so a JSON null for either key is stored as null
     * instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "win_lose")

    override fun toString(): String = "GeneratedJsonAdapter(" + "WinLost" + ")"

    /**
     * Reads one JSON object. A required key that is present with a null value fails at once. A
     * required key that never appears fails only after the whole object has been read.
     */
    override fun fromJson(reader: JsonReader): WinLost {
        // Each local starts as null, so a required value that is still null after the loop means
        // its key was absent. A key that appears twice simply overwrites its earlier value.
        var id: String? = null
        var date: String? = null
        var filterDate: String? = null
        var number: String? = null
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
            // selectName gives the index of the matching entry in options, or -1 for any other
            // key. For example, the key "color" yields 8 and its value is read into color.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "_id", reader)
                1 -> date = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("date", "date", reader)

                2 -> filterDate = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("filterDate", "filter_date",
                                reader)

                3 -> number = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("no", "no", reader)

                4 -> userName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("userName", "user_name", reader)

                5 -> bankAccount = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("bankAccount", "bank_account",
                                reader)

                6 -> totalRandom = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("totalRandom", "total_ramdom",
                                reader)

                7 -> typeOfBetting = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("typeOfBetting", "type_of_betting",
                                reader)

                8 -> color = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("color", "color", reader)

                9 -> amount = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("amount", "amount", reader)

                10 -> cast = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cast", "cast", reader)

                // There is no ?: check here, so a missing or null win_lose leaves winLose as null,
                // which the constructor accepts.
                11 -> winLose = nullableStringAdapter.fromJson(reader)
                12 -> amountWin = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName must run first so that skipValue discards the value paired with the
                    // unknown key. The reader is then positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Arguments are positional and follow the WinLost constructor order. missingProperty
        // receives both the property name and the JSON key; for example, an object with no "no"
        // key throws with ("no", "no").
        return WinLost(
                id ?: throw Util.missingProperty("id", "_id", reader),
                date ?: throw Util.missingProperty("date", "date", reader),
                filterDate ?: throw Util.missingProperty("filterDate",
                        "filter_date", reader),
                number ?: throw Util.missingProperty("no", "no", reader),
                userName ?: throw Util.missingProperty("userName", "user_name",
                        reader),
                bankAccount ?: throw Util.missingProperty("bankAccount",
                        "bank_account", reader),
                totalRandom ?: throw Util.missingProperty("totalRandom",
                        "total_ramdom", reader),
                typeOfBetting ?: throw Util.missingProperty("typeOfBetting",
                        "type_of_betting", reader),
                color ?: throw Util.missingProperty("color", "color", reader),
                amount ?: throw Util.missingProperty("amount", "amount", reader),
                cast ?: throw Util.missingProperty("cast", "cast", reader),
                winLose,
                amountWin
        )
    }

    /**
     * Writes keys in the same order as options. value_ must not be null, and the !! after
     * requireNonNull only narrows its type.
     */
    override fun toJson(writer: JsonWriter, value_: WinLost?) {
        Objects.requireNonNull(value_, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value_!!.id)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("filter_date")
        stringAdapter.toJson(writer, value_.filterDate)
        writer.name("no")
        stringAdapter.toJson(writer, value_.no)
        writer.name("user_name")
        stringAdapter.toJson(writer, value_.userName)
        writer.name("bank_account")
        stringAdapter.toJson(writer, value_.bankAccount)
        writer.name("total_ramdom")
        stringAdapter.toJson(writer, value_.totalRandom)
        writer.name("type_of_betting")
        stringAdapter.toJson(writer, value_.typeOfBetting)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("amount")
        stringAdapter.toJson(writer, value_.amount)
        writer.name("cast")
        stringAdapter.toJson(writer, value_.cast)
        writer.name("win_lose")
        // Whether a null win_lose is written or dropped depends on the writer's serializeNulls
        // setting, not on this adapter.
        nullableStringAdapter.toJson(writer, value_.win_lose)
        writer.name("amount_win")
        nullableStringAdapter.toJson(writer, value_.amount_win)
        writer.endObject()
    }
}
