/*
 * Converts between JSON objects and User values with Moshi: fromJson reads each known key through
 * a string or double adapter into a local slot and builds the User only after the object closes,
 * and toJson writes the same four keys back in a fixed order.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<User>() {
    /**
     * selectName returns each key's position in this list, 0 for "_id" through 3 for "roles", and
     * the when branches in fromJson rely on those numbers, so moving or adding a name means
     * renumbering them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "user_name",
            "account_balances", "roles")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "accountBalances")

    override fun fromJson(reader: JsonReader): User {
        var id: String? = null
        var userName: String? = null
        var accountBalances: Double? = null
        var roles: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps its last value, e.g. "_id":"a" followed by "_id":"b" gives id
            // "b"; keys not in options are skipped together with their values.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "_id", reader)
                1 -> userName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userName", "user_name", reader)
                2 -> accountBalances = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accountBalances", "account_balances", reader)
                3 -> roles = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("roles", "roles", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four keys are required: an absent one throws via Util.missingProperty, which names
        // both the property and its JSON key.
        return User(
                id = id ?: throw Util.missingProperty("id", "_id", reader),
                userName = userName ?: throw Util.missingProperty("userName", "user_name", reader),
                accountBalances = accountBalances ?: throw Util.missingProperty("accountBalances",
                        "account_balances", reader),
                roles = roles ?: throw Util.missingProperty("roles", "roles", reader)
        )
    }

    /**
     * A null User throws instead of being written as JSON null, so callers holding a nullable User
     * need the adapter's nullSafe form.
     */
    override fun toJson(writer: JsonWriter, value: User?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("user_name")
        stringAdapter.toJson(writer, value.userName)
        writer.name("account_balances")
        doubleAdapter.toJson(writer, value.accountBalances)
        writer.name("roles")
        stringAdapter.toJson(writer, value.roles)
        writer.endObject()
    }

    /**
     * 31 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("User").append(')')
    }
}
