package com.lanranex.module.paymentpos.internal.api.models.tokendeviceauthorize

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asks the API for the token of one device of one commerce.
 */
@Serializable
data class TokenDeviceAuthorizeRequest(
    @SerialName("serial_number")
    val serialNumber: String,
    @SerialName("commerce_number")
    val commerceNumber: String
)
