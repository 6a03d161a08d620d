/**
 * Stand-in for the transactions HTTP API, for tests and the example: not the real service. It
 * issues device tokens and lists the transactions of a JSON data file, checking each request's
 * HMAC-SHA256 signature the way the API does.
 */
package stubs

import com.lanranex.module.paymentpos.core.runtime.Crypto
import com.lanranex.module.paymentpos.util.toHex
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves `POST /token/devices/authorize` and `GET /transactions/list` on 127.0.0.1:[port]. The
 * socket is bound and [dataFile], a JSON array of transactions, is read when the stub is created;
 * a [port] of 0 picks a free one, and the property [port] then gives the one bound.
 */
class ApiStub(port: Int, dataFile: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val transactions = Json.parseToJsonElement(dataFile.readText()).jsonArray
    /** Serial number of the device each issued token was given to. */
    private val tokens = ConcurrentHashMap<String, String>()

    val port: Int = server.address.port

    init {
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start() {
        server.start()
    }

    fun stop() {
        server.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        try {
            when (exchange.requestURI.path) {
                "/token/devices/authorize" ->
                    if (exchange.requestMethod == "POST") authorize(exchange)
                    else respond(exchange, 405, failure("Method not allowed"))
                "/transactions/list" ->
                    if (exchange.requestMethod == "GET") list(exchange)
                    else respond(exchange, 405, failure("Method not allowed"))
                else -> respond(exchange, 404, failure("Not found"))
            }
        } catch (e: Exception) {
            respond(exchange, 500, failure("Internal error: ${e.message}"))
        } finally {
            exchange.close()
        }
    }

    /** Issues a new token for the body's serial number; the signature is keyed by its commerce number. */
    private fun authorize(exchange: HttpExchange) {
        val body = try {
            Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as? JsonObject
        } catch (e: SerializationException) {
            null
        }
        val serialNumber = body?.let { stringField(it, "serial_number") }.orEmpty()
        val commerceNumber = body?.let { stringField(it, "commerce_number") }.orEmpty()
        if (serialNumber.isEmpty() || commerceNumber.isEmpty()) {
            respond(exchange, 400, failure("Missing serial number or commerce number"))
            return
        }
        if (!signatureIsValid(exchange, commerceNumber)) {
            respond(exchange, 401, failure("Invalid signature"))
            return
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = serialNumber
        respond(exchange, 200, success(buildJsonObject { put("token", token) }))
    }

    /**
     * Lists the data file's transactions dated at or before max_date and, when serial_number is
     * given, made by that device; the signature is keyed by the bearer token.
     */
    private fun list(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ")
        if (!tokens.containsKey(token)) {
            respond(exchange, 401, failure("Unauthorized"))
            return
        }
        if (!signatureIsValid(exchange, token)) {
            respond(exchange, 401, failure("Invalid signature"))
            return
        }
        val query = parseQuery(exchange.requestURI.rawQuery)
        val maxDate = query["max_date"]
        if (maxDate == null || !maxDate.matches(Regex("\\d{14}"))) {
            respond(exchange, 400, failure("Missing or invalid max_date, expected yyyyMMddHHmmss"))
            return
        }
        val serialNumber = query["serial_number"]
        val matching = transactions.filter { item ->
            val fields = item.jsonObject
            stringField(fields, "datetime").orEmpty() <= maxDate &&
                (serialNumber == null || stringField(fields, "serial_number") == serialNumber)
        }
        respond(exchange, 200, success(buildJsonObject {
            put("max_date", maxDate)
            put("transactions", JsonArray(matching))
            put("error", "")
        }))
    }

    /**
     * True when X-Signature is the uppercase hex HMAC-SHA256, keyed by [key], of the request path
     * without its leading slash followed by X-Timestamp.
     */
    private fun signatureIsValid(exchange: HttpExchange, key: String): Boolean {
        val timestamp = exchange.requestHeaders.getFirst("X-Timestamp") ?: return false
        val signature = exchange.requestHeaders.getFirst("X-Signature") ?: return false
        val path = exchange.requestURI.path.removePrefix("/")
        val expected = Crypto.hmacSha256("$path$timestamp".encodeToByteArray(), key.encodeToByteArray()).toHex()
        return MessageDigest.isEqual(expected.encodeToByteArray(), signature.encodeToByteArray())
    }

    private fun stringField(fields: JsonObject, name: String): String? =
        (fields[name] as? JsonPrimitive)?.takeIf { it.isString }?.content

    private fun parseQuery(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate { pair ->
            val name = pair.substringBefore("=")
            val value = pair.substringAfter("=", "")
            URLDecoder.decode(name, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
        }

    private fun success(data: JsonElement): JsonObject = buildJsonObject {
        put("message", "OK")
        put("data", data)
    }

    private fun failure(message: String): JsonObject = buildJsonObject {
        put("message", message)
        put("data", JsonNull)
    }

    private fun respond(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = body.toString().encodeToByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** `--port N` (0, the default, picks a free one) and `--data PATH` (default stubs/transactions.json). */
fun main(args: Array<String>) {
    val values = args.toList().chunked(2).associate { it[0].removePrefix("--") to it.getOrElse(1) { "" } }
    val stub = ApiStub(values["port"]?.toInt() ?: 0, File(values["data"] ?: "stubs/transactions.json"))
    stub.start()
    println("API stand-in listening on 127.0.0.1:${stub.port}")
    Thread.currentThread().join()
}
