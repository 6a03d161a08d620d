/*
 * Holds the optional filters for a transactions list request and turns them into a string map,
 * using the same key names as serialization.
 */
package com.lanranex.module.paymentpos.internal.api.models.transactionslist

import com.lanranex.module.paymentpos.util.formatDateTime
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransactionsListRequest(
    @Serializable(with = LocalDateTimeIso8601Serializer::class)
    @SerialName("max_date")
    private val maxDate: LocalDateTime?,
    @SerialName("serial_number")
    private val serialNumber: String?
) {
    // Query parameters; only the filters that are set are included
    internal fun toMap(): HashMap<String, String> {
        val map = HashMap<String, String>(0)

        maxDate?.apply {
            // The query value uses the compact yyyyMMddHHmmss pattern, not the ISO-8601 form the
            // serializer writes for this field.
            map["max_date"] = maxDate.formatDateTime("yyyyMMddHHmmss")
        }

        // An empty serial number is dropped just like a null one, so no blank filter is sent.
        if(!serialNumber.isNullOrEmpty())
            map["serial_number"] = serialNumber

        return map
    }
}
