/*
 * Authorizes a device by sending a TokenDeviceAuthorizeRequest as the body of a POST to the
 * token/devices/authorize path. The reply is decoded as a TokenDeviceAuthorizeResponse, and the
 * call suspends until it arrives.
 */
package com.lanranex.module.paymentpos.api.request

import com.lanranex.module.paymentpos.internal.api.ApiClient
import com.lanranex.module.paymentpos.internal.api.models.tokendeviceauthorize.TokenDeviceAuthorizeRequest
import com.lanranex.module.paymentpos.tokendeviceauthorize.TokenDeviceAuthorizeResponse

import io.ktor.client.request.post

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

internal object TokenDeviceAuthorizer {
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    suspend fun authorizeDevice(request: TokenDeviceAuthorizeRequest): TokenDeviceAuthorizeResponse {
        // Unlike the transactions fetch, this client is requested with the path alone and no
        // device.
        val httpClient = ApiClient.getHttpClient("token/devices/authorize")

        return httpClient.post<TokenDeviceAuthorizeResponse> {
            body = request
        }
    }
}
