package com.garlarix.lotto.remote.service

import com.garlarix.lotto.remote.LoginRequest
import com.garlarix.lotto.remote.LoginResponse
import com.garlarix.lotto.remote.MainResponse
import com.garlarix.lotto.remote.PlayRequest
import com.garlarix.lotto.remote.PlayResponse
import com.garlarix.lotto.remote.ReportResponse
import com.garlarix.lotto.remote.ResultResponse
import com.garlarix.lotto.remote.UpdatePwdResponse

import g.a.s

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ApiService {

    /**
     * Login is the only endpoint here marked with the No-Authentication header.
     */
    @Headers("No-Authentication: true")
    @POST("/v2/mobile/login")
    fun login(
        @Body loginRequest: LoginRequest
    ): s<LoginResponse>


    /**
     * Retrofit URL-encodes userId into the {userId} path segment; the same applies to the
     * statement call below.
     */
    @GET("/v2/mobile/getMasterDataLoto/{userId}")
    fun remoteMainScreen(@Path("userId") userId: String): s<MainResponse>

    @GET("/v2/mobile/getStatement/{userId}")
    fun remoteReportScreen(@Path("userId") userId: String): s<ReportResponse>

    @GET("/v2/mobile/getList17LotoRamdomResult")
    fun remoteResultScreen(): s<ResultResponse>


    /**
     * The fields are sent form-encoded rather than as a JSON body, while userId goes in the path.
     */
    @FormUrlEncoded
    @PUT("/v2/mobile/changePassword/{userId}")
    fun updatePassword(
        @Path("userId") userId: String, @Field("user_name") userName: String,
        @Field("password") password: String
    ): s<UpdatePwdResponse>


    @POST("/v2/mobile/createBetting")
    fun createBetting(
        @Body request: PlayRequest
    ): s<PlayResponse>

}
