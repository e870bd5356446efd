/*
 * Declares the Retrofit endpoints of the lottery backend, each returning an RxJava Single that
 * emits one parsed response or an error. Reads and the password change that concern one user put
 * the userId into the URL path. Login and betting send a request object as the body, and the
 * password change sends form fields.
 */
package com.garlarix.lotto.remote.service

import com.garlarix.lotto.remote.LoginRequest
import com.garlarix.lotto.remote.LoginResponse
import com.garlarix.lotto.remote.MainResponse
import com.garlarix.lotto.remote.PlayRequest
import com.garlarix.lotto.remote.PlayResponse
import com.garlarix.lotto.remote.ReportResponse
import com.garlarix.lotto.remote.ResultResponse
import com.garlarix.lotto.remote.UpdatePwdResponse

import io.reactivex.Single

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
     * Login is the only endpoint sent with the No-Authentication header.
     */
    @Headers("No-Authentication: true")
    @POST("/v2/mobile/login")
    fun login(
        @Body loginRequest: LoginRequest
    ): Single<LoginResponse>


    @GET("/v2/mobile/getMasterDataLoto/{userId}")
    fun remoteMainScreen(@Path("userId") userId: String): Single<MainResponse>

    @GET("/v2/mobile/getStatement/{userId}")
    fun remoteReportScreen(@Path("userId") userId: String): Single<ReportResponse>

    /**
     * Takes no userId, so every caller asks for the same result list.
     */
    @GET("/v2/mobile/getList17LotoRamdomResult")
    fun remoteResultScreen(): Single<ResultResponse>


    @FormUrlEncoded
    @PUT("/v2/mobile/changePassword/{userId}")
    fun updatePassword(
        @Path("userId") userId: String, @Field("user_name") userName: String,
        @Field("password") password: String
    ): Single<UpdatePwdResponse>


    @POST("/v2/mobile/createBetting")
    fun createBetting(
        @Body request: PlayRequest
    ): Single<PlayResponse>

}
