/*
 * Models the token device authorization reply: a message, plus data holding the token, where data
 * may be null.
 */
package com.lanranex.module.paymentpos.tokendeviceauthorize

import kotlinx.serialization.Serializable

@Serializable
internal data class TokenDeviceAuthorizeResponse(
    val message: String,
    val data: TokenDeviceAuthorizeResponseData?,
){
    @Serializable
    data class TokenDeviceAuthorizeResponseData(
        val token: String,
    )
}
