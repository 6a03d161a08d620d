package com.lanranex.module.paymentpos.device.session.protocol.message.incoming.fields

/**
 * Reads EMV tags from hex text, in the form AuthorizationResponse writes them: the tag (two bytes
 * when the low five bits of its first byte are all set, else one), a one-byte length and the
 * value, each byte as two hex characters.
 */
interface TagParser {
    fun parseTags(data: String): HashMap<String, String> {
        val tags = HashMap<String, String>()
        var idx = 0
        while (idx + 4 <= data.length) {
            val tagLength = if (data.substring(idx, idx + 2).toInt(16) and 0x1F == 0x1F) 4 else 2
            val tag = data.substring(idx, idx + tagLength)
            idx += tagLength
            val valueLength = data.substring(idx, idx + 2).toInt(16) * 2
            idx += 2
            tags[tag] = data.substring(idx, idx + valueLength)
            idx += valueLength
        }
        return tags
    }

    fun getTagValue(tags: HashMap<String, String>, tag: String): String? = tags[tag]

    fun getTagValue(tags: HashMap<String, String>, tag: String, default: String): String = tags[tag] ?: default
}
