/*
 * Reads and writes ResultResponse, handing the nested message and data objects to adapters
 * obtained from the same Moshi instance. fromJson requires code and message to be present and
 * non-null. data may be missing or JSON null, and in either case it stays null. toJson always
 * writes all three keys, in the order code, message, data.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResultResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResultResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "data")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "resultCode")

  private val resultMessageAdapter: JsonAdapter<ResultMessage> =
      moshi.adapter(ResultMessage::class.java, emptySet(), "message")

  /**
   * Typed as nullable because data is optional; how ResultMessage and ResultData are themselves
   * parsed depends on the adapters that moshi resolves for them.
   */
  private val nullableResultDataAdapter: JsonAdapter<ResultData?> =
      moshi.adapter(ResultData::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): ResultResponse {
    var resultCode: String? = null
    var message: ResultMessage? = null
    var data: ResultData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> resultCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultCode",
            "code", reader)
        1 -> message = resultMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        // There is no null check here, so an explicit JSON null and a missing data key both leave
        // data null, unlike the two required fields.
        2 -> data = nullableResultDataAdapter.fromJson(reader)
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResultResponse(
        resultCode = resultCode ?: throw Util.missingProperty("resultCode", "code", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value: ResultResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.resultCode)
    writer.name("message")
    resultMessageAdapter.toJson(writer, value.message)
    // The data key is written even when the value is null.
    writer.name("data")
    nullableResultDataAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ResultResponse)"
}
