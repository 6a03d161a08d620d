/*
 * Checks how PagedBlockReader pages through an update section's files, and checks UpdateKind
 * lookup by value.
 */
package com.lanranex.module.paymentpos.block

import com.lanranex.module.paymentpos.blocks.UpdateKindBlock.UpdateKind
import com.lanranex.module.paymentpos.core.terminal.update.events.UpdateFile
import com.lanranex.module.paymentpos.core.terminal.update.events.UpdateSection
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class UpdateBlocksTest {

    @Test
    fun `every page of every block is read once, block after block`() {
        val section = UpdateSection(UpdateSection.SectionType.PARAMETERS, 0)
        section.addFile(UpdateFile("A", 3, "").apply { appendContent(byteArrayOf(1, 2, 3), 3) })
        section.addFile(UpdateFile("B", 2, "").apply { appendContent(byteArrayOf(4, 5), 2) })
        // With pageSize 2, file A's 3 bytes split into the pages [1, 2] and [3], and file B's 2
        // bytes fit one page, [4, 5].
        val reader = PagedBlockReader(section).apply { pageSize = 2 }

        val read = ArrayList<String>()
        // The size guard stops the loop after 10 entries if the reader never reports its end, so
        // the test fails instead of hanging.
        while (read.size < 10 && reader.nextBlock()) {
            while (reader.nextPage()) read += reader.blockName + reader.pageBytes.toList()
        }
        assertEquals(listOf("A[1, 2]", "A[3]", "B[4, 5]"), read)
    }

    @Test
    fun `each update kind has its own value`() {
        assertEquals(UpdateKind.SIGNATURES, UpdateKind.fromValue(2))
        assertEquals(UpdateKind.FORCE_UPDATE, UpdateKind.fromValue(UpdateKind.FORCE_UPDATE.value))
    }
}
