/*
 * Reads and writes ResultMessage as a JSON object whose code and descriptions keys both hold
 * required non-null strings. fromJson accepts the keys in any order and skips unknown ones. It
 * builds the value only once the object is closed. toJson writes code and then descriptions.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResultMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResultMessage>() {
  /**
   * Indices 0 and 1 must match the when branches below; the JSON key is the plural descriptions,
   * while the property is description.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "descriptions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

  override fun fromJson(reader: JsonReader): ResultMessage {
    var code: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "descriptions", reader)
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input raises here, after the whole object has been consumed; a key
    // present with a null value already raised inside the loop.
    return ResultMessage(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        description = description ?: throw Util.missingProperty("description", "descriptions",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResultMessage?) {
    // Rejects null outright, as the other adapters here do.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("descriptions")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ResultMessage)"
}
