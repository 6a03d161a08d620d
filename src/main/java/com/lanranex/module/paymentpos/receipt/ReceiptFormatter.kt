package com.lanranex.module.paymentpos.receipt

object ReceiptFormatter {
    /**
     * Valor máximo de caracteres por linha
     */
    private const val lineWidth = 34

    /**
     * Método responsável por incorporar linhas de quebra a texto
     * @param text - String
     *
     * @return String
     */
    fun formatLines(text: String): String {
        return buildString {
            wrapText(text).forEach { append(it); append('\n') }
        }
    }

    /**
     * Método responsável por alinhar o texto à direita
     * @param text - String
     *
     * @return String
     */
    fun alignRight(text: String): String {
        return buildString {
            wrapText(text).forEach {
                // A line longer than 34 characters gets a negative count, and repeat then adds no
                // padding.
                val spaces = lineWidth - it.length
                repeat(spaces) { append(" ") }
                append(it).append('\n')
            }
        }
    }

    /**
     * Método responsável por alinhar texto à direita e à esquerda
     * @param leftText - String
     * @param rightText - String
     *
     * @return String
     */
    fun justifyPair(leftText: String, rightText: String): String {
        return buildString {
            // Two empty texts produce no line at all.
            if(leftText.isEmpty() && rightText.isEmpty()) return toString()
            // Both texts stay on one line when they total 34 or less. For example, "Total" and
            // "12,50" are separated by 24 spaces.
            if (leftText.length + rightText.length <= lineWidth) {
                val spaces = lineWidth - leftText.length - rightText.length
                val line = buildString {
                    append(leftText)
                    repeat(spaces) { append(" ") }
                    append(rightText)
                }
                append(formatLines(line))
            } else {
                append(formatLines(leftText))
                append(formatLines(rightText))
            }
        }
    }

    /**
     * Método responsável por centralizar texto de um texto
     * @param text - String
     *
     * @return String
     */
    fun alignCenter(text: String): String {
        return buildString {
            wrapText(text).forEach {
                // Integer division puts the odd space on the right. For example, 9 characters give
                // (34 - 9) / 2 = 12 spaces.
                val spaces = (lineWidth - it.length) / 2
                repeat(spaces) { append(" ") }
                append(formatLines(it))
            }
        }
    }

    /**
     * Método responsável por dividir um texto em várias linhas, baseado na constante
     * @see lineWidth
     * @param text - String
     *
     * @return ArrayList<String>
     */
    fun wrapText(text: String): ArrayList<String> {
        // Text of up to 34 characters is returned as one line, unsplit. Longer text is split only
        // at single spaces, so a word longer than 34 characters stays whole on its own line.
        return if (text.length > lineWidth) {
            val lines = ArrayList<String>()
            val currentLine = StringBuilder()
            for (word in text.split(" ")) {
                if (currentLine.isNotEmpty()) currentLine.append(" ")
                // The separator space is already counted here, and trim drops it when the line is
                // closed.
                if (currentLine.isNotEmpty() && currentLine.length + word.length > lineWidth) {
                    lines.add(currentLine.toString().trim())
                    currentLine.clear()
                }
                currentLine.append(word)
            }
            lines.add(currentLine.toString())
            lines
        } else arrayListOf(text)
    }

    /**
     * Método responsável por gerar uma linha em branco
     *
     * @return String
     */
    fun blankLine(): String {
        return buildString {
            append('\n')
        }
    }

    /**
     * Método responsável por gerar uma linha contendo caracteres baseado no parâmetro informado ocupando toda a linha
     * @see lineWidth
     * @param character - String
     *
     * @return String
     */
    fun repeatLine(character: String): String {
        return buildString {
            // A character string of more than one character makes the line longer than 34.
            repeat(lineWidth) { append(character) }
            append('\n')
        }
    }
}
