/*
 * Wraps the optional list of ResultLotto records found under the key object.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultData(
    @Json(name = "object")
    val resultList: List<ResultLotto>?
)
