/*
 * Reads and writes ResultData as a JSON object with the single key object, whose value goes to a
 * list adapter that Moshi builds for List of ResultLotto.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResultDataJsonAdapter(moshi: Moshi) : JsonAdapter<ResultData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("object")

    /**
     * The element type is passed as a parameterized type so that Moshi can resolve an adapter for
     * each ResultLotto in the list.
     */
    private val nullableListOfResultLottoAdapter: JsonAdapter<List<ResultLotto>?> = moshi.adapter<List<ResultLotto>?>(
        Types.newParameterizedType(List::class.java, ResultLotto::class.java), emptySet(), "resultList")

    override fun fromJson(reader: JsonReader): ResultData {
        var resultList: List<ResultLotto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // This value has no null check, so an absent key and a JSON null both leave
                // resultList null, and {} reads as ResultData(null).
                0 -> resultList = nullableListOfResultLottoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResultData(
            resultList = resultList
        )
    }

    override fun toJson(writer: JsonWriter, value: ResultData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("object")
        nullableListOfResultLottoAdapter.toJson(writer, value.resultList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResultData)"
}
