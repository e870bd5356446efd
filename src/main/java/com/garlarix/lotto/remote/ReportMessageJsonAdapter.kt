/*
 * Converts a report message object with code and descriptions keys to and from ReportMessage. Both
 * fields are required. A JSON null fails at once, naming both the field and the key, and an absent
 * key fails after the object has closed.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReportMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReportMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "descriptions")

  /**
   * Both code and description are decoded through this one string adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ReportMessage").append(')') }

  override fun fromJson(reader: JsonReader): ReportMessage {
    var code: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = stringAdapter.fromJson(reader)
          if (code == null) {
            throw Util.unexpectedNull("code", "code", reader)
          }
        }
        // The JSON key is descriptions while the field is description, so errors from this branch
        // cite both names.
        1 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "descriptions", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReportMessage(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        description = description ?: throw Util.missingProperty("description", "descriptions",
            reader)
    )
  }

  /**
   * A null value is rejected here, so callers that may hold null must wrap this adapter with
   * nullSafe, as the message says.
   */
  override fun toJson(writer: JsonWriter, value: ReportMessage?) {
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
}
