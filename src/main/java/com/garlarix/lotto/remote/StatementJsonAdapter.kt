/*
 * Converts a Statement to and from a JSON object with Moshi, mapping the keys "_id", "date",
 * "note", "note_khmer", "amount" and "amount_win" onto its properties. fromJson reads the keys in
 * any order into local nullable variables, choosing the variable by the key's position in the
 * options table, and builds the Statement only after the object closes. toJson writes all six keys
 * back in a fixed order. The String and nullable Double delegates come from the Moshi instance
 * passed to the constructor.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StatementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Statement>() {
    /**
     * The index of each name here is the number matched in fromJson's when branches, so reordering
     * this list without changing those branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "date", "note", "note_khmer", "amount", "amount_win")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This is the same String lookup as stringAdapter; only the declared nullable type differs,
     * and khmerNote keeps a JSON null instead of rejecting it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "khmerNote")

    /**
     * javaObjectType asks for the boxed Double so a null amount can be held; amount and amountWin
     * share this delegate.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "amount")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Statement").append(')')
    }

    /**
     * A JSON null for a required key fails at once with unexpectedNull, while an absent key fails
     * only after the whole object is read. For example, {"_id":"a","date":"d","note":"n"} gives a
     * Statement whose khmerNote, amount and amountWin are null. If a key appears twice, the later
     * value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): Statement {
        var id: String? = null
        var date: String? = null
        var note: String? = null
        var khmerNote: String? = null
        var amount: Double? = null
        var amountWin: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
                1 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                2 -> note = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("note", "note", reader)
                3 -> khmerNote = nullableStringAdapter.fromJson(reader)
                4 -> amount = nullableDoubleAdapter.fromJson(reader)
                5 -> amountWin = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed so the reader stands at the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The three required fields are checked here, after endObject, so any of them may appear
        // anywhere in the object.
        return Statement(
            id = id ?: throw Util.missingProperty("id", "_id", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader),
            note = note ?: throw Util.missingProperty("note", "note", reader),
            khmerNote = khmerNote,
            amount = amount,
            amountWin = amountWin
        )
    }

    override fun toJson(writer: JsonWriter, value: Statement?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("note")
        stringAdapter.toJson(writer, value.note)
        writer.name("note_khmer")
        nullableStringAdapter.toJson(writer, value.khmerNote)
        writer.name("amount")
        nullableDoubleAdapter.toJson(writer, value.amount)
        writer.name("amount_win")
        nullableDoubleAdapter.toJson(writer, value.amountWin)
        writer.endObject()
    }
}
