/*
 * Maps a report data object with three list keys onto ReportData. Each key is decoded by a list
 * adapter built from a parameterized List type, so parsing of each element is left to the Moshi
 * adapters for Win, WinLost and Statement. Every field is optional, with no null checks or
 * missing-property errors. An empty object {} therefore yields a ReportData whose three lists are
 * all null.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ReportDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReportData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("objLotoBettingWin",
      "objLotoBettingWinLose", "objGroupStatement")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi returns an adapter that reads a
   * list of Win rather than a raw List.
   */
  private val nullableListOfWinAdapter: JsonAdapter<List<Win>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Win::class.java), emptySet(), "winList")

  private val nullableListOfWinLostAdapter: JsonAdapter<List<WinLost>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WinLost::class.java), emptySet(),
      "winLostLst")

  private val nullableListOfStatementAdapter: JsonAdapter<List<Statement>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Statement::class.java), emptySet(),
      "statementList")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ReportData").append(')') }

  override fun fromJson(reader: JsonReader): ReportData {
    var winList: List<Win>? = null
    var winLostLst: List<WinLost>? = null
    var statementList: List<Statement>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An absent key leaves its field null, and no branch here rejects a null result.
        0 -> winList = nullableListOfWinAdapter.fromJson(reader)
        1 -> winLostLst = nullableListOfWinLostAdapter.fromJson(reader)
        2 -> statementList = nullableListOfStatementAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReportData(
        winList = winList,
        winLostLst = winLostLst,
        statementList = statementList
    )
  }

  override fun toJson(writer: JsonWriter, value: ReportData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All three names are written in this fixed order even when a list is null.
    writer.name("objLotoBettingWin")
    nullableListOfWinAdapter.toJson(writer, value.winList)
    writer.name("objLotoBettingWinLose")
    nullableListOfWinLostAdapter.toJson(writer, value.winLostLst)
    writer.name("objGroupStatement")
    nullableListOfStatementAdapter.toJson(writer, value.statementList)
    writer.endObject()
  }
}
