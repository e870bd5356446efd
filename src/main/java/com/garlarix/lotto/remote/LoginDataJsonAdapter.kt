/*
 * Reads and writes LoginData as a JSON object with four keys, each handled by a nullable adapter
 * obtained from the Moshi instance in the constructor. fromJson fills a local per key index and
 * builds LoginData from whatever was found. Missing keys, null values and an empty object
 * therefore all yield null fields and never raise an error. toJson writes the four keys back in
 * the order of options.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LoginDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginData>() {

    /**
     * Positions 0 to 3 in this list must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "token",
            "lotoSetResult", "limit")

    private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java,
            emptySet(), "user")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "token")

    /**
     * Built from a parameterized List<LottoSet> type, so Moshi decodes each array element with its
     * LottoSet adapter.
     */
    private val nullableListOfLottoSetAdapter: JsonAdapter<List<LottoSet>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            LottoSet::class.java), emptySet(), "lottoSet")

    private val nullableLimitAdapter: JsonAdapter<Limit?> = moshi.adapter(Limit::class.java,
            emptySet(), "limit")

    override fun fromJson(reader: JsonReader): LoginData {
        var user: User? = null
        var token: String? = null
        var lotoSet: List<LottoSet>? = null
        var limit: Limit? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> user = nullableUserAdapter.fromJson(reader)
                1 -> token = nullableStringAdapter.fromJson(reader)
                // The JSON key lotoSetResult lands in the lottoSet property. A repeated key
                // replaces the earlier list rather than appending to it.
                2 -> lotoSet = nullableListOfLottoSetAdapter.fromJson(reader)
                3 -> limit = nullableLimitAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoginData(
                user = user,
                token = token,
                lottoSet = lotoSet,
                limit = limit
        )
    }

    /**
     * A null LoginData is refused, but null fields inside it are passed to their nullable
     * adapters.
     */
    override fun toJson(writer: JsonWriter, value: LoginData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        nullableUserAdapter.toJson(writer, value.user)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.name("lotoSetResult")
        nullableListOfLottoSetAdapter.toJson(writer, value.lottoSet)
        writer.name("limit")
        nullableLimitAdapter.toJson(writer, value.limit)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoginData)"
}
