/*
 * Maps MyBetting to and from a JSON object with "_id" and "data". Neither field is required:
 * fromJson leaves a field null when its key is missing or holds null. So an empty object yields
 * MyBetting(null, null), and a missing property never throws. toJson writes both keys in order.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MyBettingJsonAdapter(moshi: Moshi) : JsonAdapter<MyBetting>() {
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "data")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(),
            "id"
        )
    /**
     * Built as a parameterized List<ListItem> type so that Moshi picks a collection adapter and
     * sends each element through ListItem's adapter. MutableList::class.java is java.util.List at
     * runtime.
     */
    private val nullableListOfListItemAdapter: JsonAdapter<List<ListItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java, ListItem::class.java
            ),
            emptySet(),
            "data"
        )

    override fun fromJson(reader: JsonReader): MyBetting {
        reader.beginObject()
        var bettingId: String? = null
        var items: List<ListItem>? = null
        while (reader.hasNext()) {
            // 0 is "_id" and 1 is "data"; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bettingId = nullableStringAdapter.fromJson(reader)
                    // Null-value is possible here, according to parameter types: String?
                }
                1 -> {
                    items = nullableListOfListItemAdapter.fromJson(reader)
                    // Null-value is possible here, according to parameter types: List<ListItem>?
                }
            }
        }
        reader.endObject()
        // Named arguments bind each local to its property even though the local names differ.
        return MyBetting(
            id  = bettingId,
            data  = items
        )
    }

    override fun toJson(writer: JsonWriter, value: MyBetting?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("data")
        // Each element of a non-null list is written by the ListItem adapter.
        nullableListOfListItemAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MyBetting)"
    }
}
