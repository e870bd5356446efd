/*
 * Reads and writes Limit as a JSON object with amount_min and amount_max, using one Int adapter
 * for both fields. Unknown keys are skipped. Both keys must be present and non-null, or reading
 * fails.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class LimitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Limit>() {
    private val options: JsonReader.Options = JsonReader.Options.of("amount_min",
        "amount_max")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "amountMin")

    /**
     * Example: {"amount_min":10,"x":true,"amount_max":500} skips x and returns Limit(10, 500). The
     * two values are never compared, so a minimum above the maximum is returned as given.
     */
    override fun fromJson(reader: JsonReader): Limit {
        var amountMin: Int? = null
        var amountMax: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    amountMin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "amountMin", "amount_min", reader)
                }
                1 -> {
                    amountMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "amountMax", "amount_max", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null. When both keys are absent,
        // missingProperty reports amount_min, since it is checked first.
        return Limit(
            amountMin = amountMin ?: throw Util.missingProperty("amountMin", "amount_min",
                reader),
            amountMax = amountMax ?: throw Util.missingProperty("amountMax", "amount_max",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Limit?) {
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("amount_min")
        intAdapter.toJson(writer, value!!.amountMin)
        writer.name("amount_max")
        intAdapter.toJson(writer, value!!.amountMax)
        writer.endObject()
    }

    /**
     * The capacity of 30 is only a size hint; the produced text is shorter.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter").append('(').append("Limit").append(')')
    }
}
