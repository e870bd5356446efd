/*
 * Converts ListItem values to and from JSON objects keyed _id, set_result_id, type_of_betting,
 * category, user_id, date, amount, cast, win_lose and amount_win, using two String adapters taken
 * from the Moshi instance passed in. fromJson reads the object once and maps each key to an index
 * through options. It then stores the parsed value in a local. Eight fields must end up non-null,
 * while win_lose and amount_win may be null or absent. toJson writes all ten keys in the same
 * order as options.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ListItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ListItem>() {

    /**
     * selectName returns a key's position in this list, so the branches 0 to 9 in fromJson depend
     * on this exact order. Inserting or reordering a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "set_result_id",
            "type_of_betting", "category", "user_id", "date", "amount", "cast", "win_lose",
            "amount_win")

    /**
     * Shared by the eight required fields. A JSON null it reads comes back as null, which fromJson
     * turns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "win_lose")

    /**
     * Each local stays null until its key is read, so after the loop a null means the key never
     * appeared. A repeated key overwrites the earlier value. A required key holding JSON null
     * fails at once, while an absent required key fails only after endObject.
     */
    override fun fromJson(reader: JsonReader): ListItem {
        var id: String? = null
        var setId: String? = null
        var typeOfBetting: String? = null
        var category: String? = null
        var userId: String? = null
        var date: String? = null
        var amount: String? = null
        var cast: String? = null
        var winLose: String? = null
        var amountWin: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id",
                        reader)
                1 -> setId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("setId",
                        "set_result_id", reader)
                2 -> typeOfBetting = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "typeOfBetting", "type_of_betting", reader)
                3 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
                        "category", reader)
                4 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id",
                        "user_id", reader)
                5 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                        "date", reader)
                6 -> amount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
                        "amount", reader)
                7 -> cast = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cast",
                        "cast", reader)
                // A JSON null here just leaves the local null, the same result as an absent key.
                8 -> winLose = nullableStringAdapter.fromJson(reader)
                9 -> amountWin = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader at the next name, so unknown
                    // keys holding nested objects or arrays do not derail the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order, so when several required keys are missing the error
        // names the first one: with no _id and no date it reports id.
        return ListItem(
                id = id ?: throw Util.missingProperty("id", "_id", reader),
                setId = setId ?: throw Util.missingProperty("setId", "set_result_id", reader),
                typeOfBetting = typeOfBetting ?: throw Util.missingProperty("typeOfBetting", "type_of_betting", reader),
                category = category ?: throw Util.missingProperty("category", "category", reader),
                user_id = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                cast = cast ?: throw Util.missingProperty("cast", "cast", reader),
                win_lose = winLose,
                amountWin = amountWin
        )
    }

    /**
     * A null value is rejected rather than written. The two optional fields are passed to the
     * nullable adapter even when null, which leaves the writer to decide how a null is emitted.
     */
    override fun toJson(writer: JsonWriter, value: ListItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("set_result_id")
        stringAdapter.toJson(writer, value.setId)
        writer.name("type_of_betting")
        stringAdapter.toJson(writer, value.typeOfBetting)
        writer.name("category")
        stringAdapter.toJson(writer, value.category)
        writer.name("user_id")
        stringAdapter.toJson(writer, value.user_id)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("amount")
        stringAdapter.toJson(writer, value.amount)
        writer.name("cast")
        stringAdapter.toJson(writer, value.cast)
        writer.name("win_lose")
        nullableStringAdapter.toJson(writer, value.win_lose)
        writer.name("amount_win")
        nullableStringAdapter.toJson(writer, value.amountWin)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ListItem)"
}
