/*
 * Converts between a JSON object with the keys set_result_id, user_id, no, cast and amount and a
 * PlayRequest. On read, each key is matched against a fixed option list and its decoded value is
 * held in a local nullable variable. The object is built only after the closing brace, so any key
 * that is absent or explicit null makes decoding fail. On write, all five keys are emitted in that
 * same fixed order.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlayRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlayRequest>() {
  /**
   * The order of these names sets the indexes that selectName returns in fromJson: 0 is
   * set_result_id and 4 is amount. Reordering this list means reordering the when branches to
   * match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("set_result_id", "user_id", "no",
      "cast", "amount")

  /**
   * This one string adapter is shared by the setID, userId and no keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "setID")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "cast")

  /**
   * amount is read as an int, so a fractional number such as 2.5 fails instead of being truncated.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "amount")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PlayRequest").append(')') }

  override fun fromJson(reader: JsonReader): PlayRequest {
    var setID: String? = null
    var userId: String? = null
    var no: String? = null
    var cast: Double? = null
    var amount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each match assigns to its variable, so a key that appears twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> {
          setID = stringAdapter.fromJson(reader)
          if (setID == null) {
            throw Util.unexpectedNull("setID", "set_result_id", reader)
          }
        }
        1 -> {
          userId = stringAdapter.fromJson(reader)
          if (userId == null) {
            throw Util.unexpectedNull("userId", "user_id", reader)
          }
        }
        2 -> {
          no = stringAdapter.fromJson(reader)
          if (no == null) {
            throw Util.unexpectedNull("no", "no", reader)
          }
        }
        3 -> {
          cast = doubleAdapter.fromJson(reader)
          if (cast == null) {
            throw Util.unexpectedNull("cast", "cast", reader)
          }
        }
        4 -> {
          amount = intAdapter.fromJson(reader)
          if (amount == null) {
            throw Util.unexpectedNull("amount", "amount", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // On -1 the name has not been consumed yet, so skipName must run first; skipValue then
          // discards the whole value, including any nested object.
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only after endObject, in constructor-argument order. For
    // example, {"user_id":"u"} is read through to the end and then fails on setID, the first
    // missing one.
    reader.endObject()
    return PlayRequest(
        setID = setID ?: throw Util.missingProperty("setID", "set_result_id", reader),
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        no = no ?: throw Util.missingProperty("no", "no", reader),
        cast = cast ?: throw Util.missingProperty("cast", "cast", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PlayRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("set_result_id")
    stringAdapter.toJson(writer, value.setID)
    writer.name("user_id")
    stringAdapter.toJson(writer, value.userId)
    writer.name("no")
    stringAdapter.toJson(writer, value.no)
    writer.name("cast")
    doubleAdapter.toJson(writer, value.cast)
    writer.name("amount")
    intAdapter.toJson(writer, value.amount)
    writer.endObject()
  }
}
