/*
 * Event describing one update section, either parameters or software, with a changeable size and
 * an ordered list of files.
 */
package com.lanranex.module.paymentpos.core.terminal.update.events

internal class UpdateSection(val type: SectionType, var size: Int) : BaseEvent() {
    enum class SectionType {
        PARAMETERS, SOFTWARE
    }

    private val files = ArrayList<UpdateFile>()

    val fileCount: Int
        get() = files.count()

    fun addFile(file: UpdateFile) {
        files.add(file)
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 until fileCount.
     */
    fun getFile(index: Int): UpdateFile {
        return files[index]
    }

    /**
     * Linear search by exact name; with duplicate names, the first file added is returned.
     */
    fun findFile(name: String): UpdateFile? {
        for (file in files) {
            if (file.name == name) return file
        }
        return null
    }
}
