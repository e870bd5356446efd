/*
 * Converts CurrentBetting objects to and from JSON objects with snake_case keys, using Moshi.
 * Reading walks the object once and matches each key against the options table. Each value goes
 * into its own local slot, and the result is built only after the whole object has been read, so
 * key order in the input does not matter. Writing emits the same keys in a fixed order. The two
 * string adapters are fetched from the Moshi instance once, at construction, and both directions
 * share them.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class CurrentBettingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CurrentBetting>() {
    /**
     * The position of each key in this list is the number that selectName returns, so the when
     * branches below must follow the same order. Inserting a key here shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "no",
        "set_result_id", "type_of_betting", "category",
        "user_id", "date", "amount", "cast",
        "win_lose", "amount_win")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Used for win_lose and amount_win, the only two fields that may be absent or JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "win_lose")


    /**
     * A key that appears twice overwrites its earlier value. Example: an object with all required
     * keys and "win_lose":null gives winLose = null, but the same object without "date" throws
     * from missingProperty after the loop.
     */
    override fun fromJson(reader: JsonReader): CurrentBetting {
        var id_value: String? = null
        var no_value: String? = null
        var setId_value: String? = null
        var typeOfBetting_value: String? = null
        var category_value: String? = null
        var userId_value: String? = null
        var date_value: String? = null
        var amount_value: String? = null
        var cast_value: String? = null
        var winLose_value: String? = null
        var amountWin_value: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required key fails here with unexpectedNull. A
                    // key that is absent is handled separately, when the result is constructed
                    // below.
                    id_value =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "_id", reader
                    )

                }
                1 -> {
                    no_value =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "no",
                        "no", reader
                    )
                }
                2 -> {
                    setId_value =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "setId", "set_result_id", reader)

                }
                3 -> {
                    typeOfBetting_value =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "typeOfBetting", "type_of_betting", reader)

                }
                4 -> {
                    category_value =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "category",
                        "category", reader
                    )
                }
                5 -> {
                    userId_value =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userId",
                        "user_id", reader
                    )
                }
                6 -> {
                    date_value =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "date",
                        "date", reader
                    )
                }
                7 -> {
                    amount_value =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "amount",
                        "amount", reader
                    )

                }
                8 -> {
                    cast_value =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cast",
                        "cast", reader
                    )

                }
                9 -> {
                    // Both an absent key and an explicit null leave this slot null, so the result
                    // cannot tell the two cases apart.
                    winLose_value =  nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    amountWin_value =  nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName returns -1 for a key that is not in options. Both the name and
                    // its value are skipped so that the reader moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required field is checked again here because a key that never appeared leaves its
        // slot null. If several are missing, the first one in this argument order is the one
        // reported.
        return CurrentBetting(
            bettingId = id_value ?: throw Util.missingProperty("id", "_id", reader),
            bettingNo = no_value ?: throw Util.missingProperty("no", "no", reader),
            setResultId = setId_value ?: throw Util.missingProperty("setId", "set_result_id", reader),
            typeOfBetting = typeOfBetting_value ?: throw Util.missingProperty("typeOfBetting", "type_of_betting", reader),
            category = category_value ?: throw Util.missingProperty("category", "category", reader),
            userId = userId_value ?: throw Util.missingProperty("userId", "user_id", reader),
            date = date_value ?: throw Util.missingProperty("date", "date", reader),
            amount = amount_value ?: throw Util.missingProperty("amount", "amount", reader),
            cast = cast_value ?: throw Util.missingProperty("cast", "cast", reader),
            winLose = winLose_value,
            amountWin = amountWin_value
        )
    }


    override fun toJson(writer: JsonWriter, value: CurrentBetting?) {
        // A null value throws before anything is written, so the writer is never left with a
        // half-open object.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value!!.bettingId)
        writer.name("no")
        stringAdapter.toJson(writer, value!!.bettingNo)
        writer.name("set_result_id")
        stringAdapter.toJson(writer, value!!.setResultId)
        writer.name("type_of_betting")
        stringAdapter.toJson(writer, value!!.typeOfBetting)
        writer.name("category")
        stringAdapter.toJson(writer, value!!.category)
        writer.name("user_id")
        stringAdapter.toJson(writer, value!!.userId)
        writer.name("date")
        stringAdapter.toJson(writer, value!!.date)
        writer.name("amount")
        stringAdapter.toJson(writer, value.amount)
        writer.name("cast")
        stringAdapter.toJson(writer, value.cast)
        // These two fields go through the nullable adapter, so a null winLose or amountWin is
        // handed to the writer as null instead of failing.
        writer.name("win_lose")
        nullableStringAdapter.toJson(writer, value.winLose)
        writer.name("amount_win")
        nullableStringAdapter.toJson(writer, value.amountWin)
        writer.endObject()
    }

    /**
     * The capacity of 36 equals the length of the produced text, so the builder never has to grow.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter").append('(').append("CurrentBetting").append(')')
    }
}
