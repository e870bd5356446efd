/*
 * Converts between JSON objects and ResultLotto values, mapping eight string properties to fixed
 * snake_case keys. fromJson reads the object once and matches each key to an index in the options
 * table. It keeps each match in a local nullable variable and builds ResultLotto only after the
 * object closes, so every key must be present with a non-null string. toJson writes all eight keys
 * in a fixed order through one shared String adapter.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResultLottoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResultLotto>() {
  /**
   * The position in this list is what selectName returns, so the order must match the branch
   * numbers in fromJson; for example, the key category yields 4 and fills the category variable.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "no", "set_result_id", "type_of_betting", "category", "set_result_id_range", "type_of_betting_range", "category_range")

  /**
   * A single String adapter serves every property, for both reading and writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): ResultLotto {
    var id: String? = null
    var no: String? = null
    var setResultId: String? = null
    var typeOfBetting: String? = null
    var category: String? = null
    var setResultIdRange: String? = null
    var typeOfBettingRange: String? = null
    var categoryRange: String? = null
    reader.beginObject()
    // If a key appears twice, the later value replaces the earlier one, because each branch simply
    // reassigns its variable.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any key fails at once, naming both the Kotlin property and the JSON key,
        // instead of being stored.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id",
            reader)
        1 -> no = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("no", "no",
            reader)
        2 -> setResultId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smallBigSetId",
            "set_result_id", reader)
        3 -> typeOfBetting = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultSmallOrBig",
            "type_of_betting", reader)
        4 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categorySmallOrBig",
            "category", reader)
        5 -> setResultIdRange = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rangeSetId",
            "set_result_id_range", reader)
        6 -> typeOfBettingRange = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultRange",
            "type_of_betting_range", reader)
        7 -> categoryRange = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryRange",
            "category_range", reader)
        else -> {
          // selectName returned -1 for an unrecognised key, so the name and its whole value,
          // nested or not, are skipped to keep the reader aligned.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked only here, after endObject; the first absent key in this argument
    // order is the one reported.
    return ResultLotto(
        id = id ?: throw Util.missingProperty("id", "_id", reader),
        no = no ?: throw Util.missingProperty("no", "no", reader),
        smallBigSetId = setResultId ?: throw Util.missingProperty("smallBigSetId", "set_result_id", reader),
        typeOfBetting = typeOfBetting ?: throw Util.missingProperty("resultSmallOrBig", "type_of_betting", reader),
        categorySmallOrBig = category ?: throw Util.missingProperty("categorySmallOrBig", "category", reader),
        rangeSetId = setResultIdRange ?: throw Util.missingProperty("rangeSetId", "set_result_id_range", reader),
        typeOfBettingRange = typeOfBettingRange ?: throw Util.missingProperty("resultRange", "type_of_betting_range", reader),
        categoryRange = categoryRange ?: throw Util.missingProperty("categoryRange", "category_range", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResultLotto?) {
    // Only non-null values are accepted, and callers holding nullable values must use the nullSafe
    // wrapper that the message names.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value.id)
    writer.name("no")
    stringAdapter.toJson(writer, value.no)
    writer.name("set_result_id")
    stringAdapter.toJson(writer, value.smallBigSetId)
    writer.name("type_of_betting")
    stringAdapter.toJson(writer, value.typeOfBetting)
    writer.name("category")
    stringAdapter.toJson(writer, value.categorySmallOrBig)
    writer.name("set_result_id_range")
    stringAdapter.toJson(writer, value.rangeSetId)
    writer.name("type_of_betting_range")
    stringAdapter.toJson(writer, value.typeOfBettingRange)
    writer.name("category_range")
    stringAdapter.toJson(writer, value.categoryRange)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ResultLotto)"
}
