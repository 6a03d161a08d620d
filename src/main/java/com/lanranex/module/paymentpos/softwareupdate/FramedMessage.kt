package com.lanranex.module.paymentpos.softwareupdate

import com.lanranex.module.paymentpos.device.session.Frame
import com.lanranex.module.paymentpos.version.ControlCode
import com.lanranex.module.paymentpos.version.FrameType
import com.lanranex.module.paymentpos.version.LengthMode
import com.lanranex.module.paymentpos.device.session.protocol.message.MessageBase
import com.lanranex.module.paymentpos.util.NumberCodec

/**
 * Base de los mensajes salientes: se serializan a un byte array, se dividen en frames y llevan su código.
 */
abstract class FramedMessage protected constructor(code: String, val lengthPrefixed: Boolean, val frameLengthFieldSize: LengthMode = LengthMode.STANDARD_LENGTH) :
    MessageBase(code) {
    val messageCode: String = code

    /**
     * Returns the raw payload. DLE escaping and splitting happen in toFrames, not here.
     */
    protected abstract fun encode(): ByteArray

    // Convierte el mensaje a una lista de frames listos para enviar
    fun toFrames(maxFrameLen: Int): ArrayList<Frame> {
        val frames: ArrayList<Frame> = arrayListOf()
        try {
            val encoded = encode()
            // The length is taken before escaping, so every frame carries the unescaped size. For
            // example, 10 bytes with one DLE escape to 11, but 10 is sent.
            val encodedLen = encoded.size
            val escaped = escapeDle(encoded)
            val chunks = splitFrames(maxFrameLen, escaped)

            for (i in 0..chunks.size - 1) {
                // One chunk gives SingleFrame. Several give MultipartHead, then MultipartBody for
                // each middle chunk, then MultipartEnd.
                val frameType = if (i == 0) {
                    if (chunks.size > 1) {
                        FrameType.MultipartHead
                    } else {  //caso especial solo un frame
                        FrameType.SingleFrame
                    }
                } else if (i > 0 && i == chunks.size - 1) {
                    FrameType.MultipartEnd
                } else {
                    FrameType.MultipartBody
                }
                frames.add(Frame(messageCode, encodedLen, frameType, chunks[i], frameLengthFieldSize))
            }
        } catch (e: Exception) {
            // Any failure returns an empty list, so callers must treat empty as "could not frame".
            frames.clear()
        }
        return frames
    }

    private fun escapeDle(buffer: ByteArray): ByteArray {
        var escaped: ByteArray = byteArrayOf()
        for (char in buffer) {
            // Every DLE byte is sent twice.
            if (char == ControlCode.DLE.value) {
                escaped += ControlCode.DLE.value // duplica el DLE
            }
            escaped += char
        }
        return escaped
    }

    // Parte el payload en trozos que quepan en el máximo
    private fun splitFrames(maxFrameLen: Int, payload: ByteArray): List<ByteArray> {
        val chunks = mutableListOf<ByteArray>()
        var currentChunk: ByteArray = byteArrayOf()

        var i = 0
        while (i < payload.size) {
            val chunkSize = chunkPayloadSize(maxFrameLen, chunks.isEmpty())
            // payload[i + 1] is only read when payload[i] is DLE. After escapeDle, that DLE always
            // starts a pair, so the index stays in range.
            val isDle = payload[i] == ControlCode.DLE.value && payload[i + 1] == ControlCode.DLE.value
            // Si ya no cabe más, cerramos el chunk
            if ((currentChunk.size == chunkSize) || (isDle && (currentChunk.size + 2) > chunkSize)) {
                chunks.add(currentChunk)
                currentChunk = byteArrayOf()
            }
            // Agregamos el byte actuals
            currentChunk += payload[i]
            if (isDle) {
                currentChunk += payload[++i] // duplicar DLE
            }
            i++
        }
        if (currentChunk.isNotEmpty()) {
            chunks.add(currentChunk)
        }
        return chunks
    }

    // Calculamos cuántos caracteres útiles caben realmente dentro del frame para no pasarnos del tamaño máximo
    private fun chunkPayloadSize(maxFrameLen: Int, isFirstChunk: Boolean): Int {
        // The first chunk reserves 14 bytes and later chunks reserve 6. With maxFrameLen 256, that
        // gives 242 and then 250.
        return if (isFirstChunk) (maxFrameLen - (2 + 4 + 4 + 2 + 2)) else (maxFrameLen - (2 + 2 + 2))
    }

    interface TagSerializable {

        fun putTag(tagList: HashMap<String, String>, tag: String, value: String) {
            tagList[tag] = value // reemplaza automáticamente si la clave ya existe
        }

        fun serializeTags(tagList: HashMap<String, String>): String {
            var str: String = ""
            for ((key, value) in tagList) {
                // The length field counts bytes at two hex characters each, so "A1B2" counts as 2.
                // HashMap iteration order, not insertion order, sets the tag order.
                str += key + NumberCodec.intToHexString(value.length / 2).substring(6) + value
            }

            return str
        }
    }

    companion object {
        /** Undoes [escapeDle] on received frame data: each DLE pair becomes one DLE. */
        fun unescapeDle(buffer: ByteArray): ByteArray {
            var unescaped: ByteArray = byteArrayOf()
            var index = 0
            while (index < buffer.size) {
                unescaped += buffer[index]
                val doubled = buffer[index] == ControlCode.DLE.value && index + 1 < buffer.size &&
                    buffer[index + 1] == ControlCode.DLE.value
                index += if (doubled) 2 else 1
            }
            return unescaped
        }
    }
}
