/*
 * Reads and writes PlayData from a JSON object with "objCurrentBetting" and "accountBalances". The
 * betting object goes to a CurrentBetting adapter from the shared Moshi, and the balance goes to a
 * String adapter. Both are optional, so a missing or null key gives a null field and absence never
 * throws. toJson writes both keys in that order.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlayDataJsonAdapter(moshi: Moshi) : JsonAdapter<PlayData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("objCurrentBetting", "accountBalances")
    private val nullableCurrentBettingAdapter: JsonAdapter<CurrentBetting?> =
        moshi.adapter(
            CurrentBetting::class.java,
            emptySet(),
            "myBetting"
        )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(),
            "accountBalance"
        )

    override fun fromJson(reader: JsonReader): PlayData {
        reader.beginObject()
        var myBetting: CurrentBetting? = null
        // This local has a different name from its property; it is bound to accountBalance at
        // construction.
        var availBalance: String? = null
        while (reader.hasNext()) {
            // 0 is "objCurrentBetting" and 1 is "accountBalances"; any other key is skipped
            // together with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    myBetting = nullableCurrentBettingAdapter.fromJson(reader)
                    // Null-value is possible here, according to parameter types: CurrentBetting?
                }
                1 -> {
                    // Moshi's String adapter reads with nextString, which also accepts a JSON
                    // number, so a balance of 12.5 becomes "12.5".
                    availBalance = nullableStringAdapter.fromJson(reader)
                    // Null-value is possible here, according to parameter types: String?
                }
            }
        }
        reader.endObject()
        return PlayData(
            myBetting  = myBetting,
            accountBalance = availBalance
        )
    }

    override fun toJson(writer: JsonWriter, value: PlayData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("objCurrentBetting")
        nullableCurrentBettingAdapter.toJson(writer, value.myBetting)
        writer.name("accountBalances")
        nullableStringAdapter.toJson(writer, value.accountBalance)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PlayData)"
    }
}
