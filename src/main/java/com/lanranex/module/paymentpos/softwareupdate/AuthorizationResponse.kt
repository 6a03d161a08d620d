package com.lanranex.module.paymentpos.softwareupdate

/**
 * Respuesta al request de autorización.
 */
class AuthorizationResponse(lengthPrefixed: Boolean) : FramedMessage(MESSAGE_CODE, lengthPrefixed), FramedMessage.TagSerializable {
    var sequence: Int = 0
    /** Lista de tags y valores binarios (2 caracteres por byte) */
    var tags: HashMap<String, String> = hashMapOf()
    /**
     * ERROR is sent unless a status is set before encoding.
     */
    var status: ResponseStatus = ResponseStatus.ERROR

    /**
     * Adding the same tag again replaces its earlier value.
     */
    fun addTag(tag: String, value: String) {
        this.putTag(tags, tag, value)
    }

    override fun encode(): ByteArray {
        val sb: StringBuilder = StringBuilder()
        val serializedTags: String = this.serializeTags(tags)
        // This counts characters of the serialized tag string. padStart does not truncate, so more
        // than 9999 characters gives a wider field.
        sb.append(serializedTags.length.toString().padStart(4, '0')) // TagsLen (tamaño de Tags en Byte)
        sb.append(serializedTags)
        sb.append(status.value)
        return sb.toString().encodeToByteArray()
    }

    enum class ResponseStatus(val value: String) {
        /**
         * Error
         */
        ERROR("0000"),

        /**
         * Solicitud leída, no hay acciones disponibles
         */
        READ_RECEIVED_NO_ACTIONS("0001"),

        /**
         * Solicitud leída, solicitado iniciar firma digital
         */
        READ_RECEIVED_REQUEST_DIGITAL_SIGNATURE("0002"),

        /**
         * Transacción aprobada
         */
        TRANSACTION_APPROVED("0003"),


        /**
         * Transacción aprobada, solicitado iniciar firma digital
         */
        TRANSACTION_APPROVED_REQUEST_DIGITAL_SIGNATURE("0004");
    }

    companion object {
        const val MESSAGE_CODE = "0110"
    }
}
