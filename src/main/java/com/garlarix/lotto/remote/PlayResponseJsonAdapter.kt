/*
 * Reads and writes a JSON object with code, message and data keys as a PlayResponse. Code and
 * message are required, and decoding fails when either is missing or null. Data is optional and
 * stays null when its key is absent. Nested message and data values are handed to adapters that
 * the Moshi instance supplies for PlayMessage and PlayData.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlayResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlayResponse>() {
  /**
   * Index 0 is code, 1 is message and 2 is data, and the when branches in fromJson rely on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "resultCode")

  private val playMessageAdapter: JsonAdapter<PlayMessage> =
      moshi.adapter(PlayMessage::class.java, emptySet(), "message")

  private val nullablePlayDataAdapter: JsonAdapter<PlayData?> =
      moshi.adapter(PlayData::class.java, emptySet(), "data")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PlayResponse").append(')') }

  override fun fromJson(reader: JsonReader): PlayResponse {
    var resultCode: String? = null
    var message: PlayMessage? = null
    var data: PlayData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          resultCode = stringAdapter.fromJson(reader)
          if (resultCode == null) {
            throw Util.unexpectedNull("resultCode", "code", reader)
          }
        }
        1 -> {
          message = playMessageAdapter.fromJson(reader)
          if (message == null) {
            throw Util.unexpectedNull("message", "message", reader)
          }
        }
        // Unlike the other two keys, this branch has no null check, so data can end up null and
        // PlayResponse accepts that.
        2 -> {
          data = nullablePlayDataAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object holding only code and message builds a response whose data is null,
    // with no error.
    return PlayResponse(
        resultCode = resultCode ?: throw Util.missingProperty("resultCode", "code", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value: PlayResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.resultCode)
    writer.name("message")
    playMessageAdapter.toJson(writer, value.message)
    // The data name is always written; whether a null value keeps the key in the output depends on
    // the writer's serializeNulls setting.
    writer.name("data")
    nullablePlayDataAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
