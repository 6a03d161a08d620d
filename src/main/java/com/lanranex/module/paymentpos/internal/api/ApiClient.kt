/*
 * Builds Ktor CIO clients whose default request targets one path under the API_URL setting and
 * carries a JSON content type, a timestamp header and an HMAC-SHA256 signature header. The plain
 * overload signs with the commerce number and sends no bearer token. The device overload first
 * makes sure a token is stored and then signs with that token.
 */
package com.lanranex.module.paymentpos.internal.api

import com.lanranex.module.paymentpos.api.request.TokenDeviceAuthorizer
import com.lanranex.module.paymentpos.core.ParameterStore
import com.lanranex.module.paymentpos.core.runtime.Crypto
import com.lanranex.module.paymentpos.core.runtime.DateTimes
import com.lanranex.module.paymentpos.errors.TerminalSetting
import com.lanranex.module.paymentpos.internal.api.models.tokendeviceauthorize.TokenDeviceAuthorizeRequest
import com.lanranex.module.paymentpos.session.InternalDevice
import com.lanranex.module.paymentpos.util.toHex
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.Url
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

/**
 * HTTP clients for the API at the API_URL setting. Each request carries a timestamp and the
 * HMAC-SHA256 of path and timestamp, keyed by the device's token, or by the commerce number while
 * the device has none.
 */
internal object ApiClient {
    /**
     * Response fields that the models lack are skipped rather than failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** A client for [path] that sends no token. */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun getHttpClient(path: String): HttpClient =
        createClient(path, "", ParameterStore.getParameter(TerminalSetting.COMMERCE_NUMBER))

    /** A client for [path] that sends the device's token, asked for and saved when none is stored. */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    suspend fun getHttpClient(path: String, device: InternalDevice): HttpClient {
        var token = ParameterStore.getParameter(TerminalSetting.API_TOKEN)
        // An empty stored token means the device has not been authorized yet. A null serial number
        // is sent as an empty string.
        if (token.isEmpty()) {
            val request = TokenDeviceAuthorizeRequest(
                device.serialNumber() ?: "", ParameterStore.getParameter(TerminalSetting.COMMERCE_NUMBER))
            // A reply without data or token throws here, before anything is stored.
            token = TokenDeviceAuthorizer.authorizeDevice(request).data?.token
                ?: throw IllegalStateException("The API gave no token")
            ParameterStore.setParameter(TerminalSetting.API_TOKEN, token)
            // Saving persists the token, so later calls skip the authorization round trip.
            ParameterStore.save()
        }
        // The token serves both as the bearer credential and as the HMAC key.
        return createClient(path, token, token)
    }

    private fun createClient(path: String, token: String, signatureKey: String): HttpClient {
        val target = Url(ParameterStore.getParameter(TerminalSetting.API_URL).trimEnd('/') + "/" + path)
        val timestamp = DateTimes.epochSeconds().toString()
        // The signed text is the path followed by the timestamp, so "transactions" and "1000" sign
        // "transactions1000", written as 64 uppercase hex characters. Both values are fixed here,
        // so every request made through this client repeats them.
        val signature = Crypto.hmacSha256("$path$timestamp".encodeToByteArray(), signatureKey.encodeToByteArray()).toHex()
        return HttpClient(CIO) {
            install(JsonFeature) { serializer = KotlinxSerializer(json) }
            defaultRequest {
                // Only the protocol, host, port and encoded path are copied from the target URL.
                url {
                    protocol = target.protocol
                    host = target.host
                    port = target.port
                    encodedPath = target.encodedPath
                }
                contentType(ContentType.Application.Json)
                if (token.isNotEmpty()) header(HttpHeaders.Authorization, "Bearer $token")
                header("X-Timestamp", timestamp)
                header("X-Signature", signature)
            }
        }
    }
}
