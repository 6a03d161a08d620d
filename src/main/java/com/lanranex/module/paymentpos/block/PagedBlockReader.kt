package com.lanranex.module.paymentpos.block

import com.lanranex.module.paymentpos.core.terminal.update.events.UpdateSection
import kotlin.math.ceil

internal class PagedBlockReader(
    val updateResultFiles: UpdateSection
) {
    var pageSize: Int = 1024
    /**
     * Both indexes start at -1, so nextBlock and then nextPage must be called before any block or
     * page getter is read.
     */
    private var blockIndex = -1
    private var pageIndex = -1

    fun hasBlocks(): Boolean = updateResultFiles.fileCount > 0

    val currentBlock get() = updateResultFiles.type

    /**
     * Get total number of blocks
     */
    val blockCount get() = updateResultFiles.fileCount

    /**
     * Get current block number
     */
    val blockNumber get() = blockIndex + 1

    /**
     * Get name of block that is being read
     */
    val blockName get() = updateResultFiles.getFile(blockIndex).name

    /**
     * Get length of block that is being read
     */
    val blockLength get() = updateResultFiles.getFile(blockIndex).size

    /**
     * Hash of block that is being read
     */
    val blockText get() = updateResultFiles.getFile(blockIndex).hash

    /**
     * Number of total pages for current block
     */
    val pageCount get() = ceil(updateResultFiles.getFile(blockIndex).size.toDouble() / pageSize).toInt()

    /**
     * Obtain current page number
     */
    val pageNumber get() = pageIndex + 1

    /**
     * Obtain data for current page
     */
    val pageBytes: ByteArray
        get() {
            // Example: with pageSize 1024 and a block of 2500 bytes, pageCount is 3 and the third
            // page covers bytes 2048 until 2500, which is 452 bytes.
            val bSize = updateResultFiles.getFile(blockIndex).size
            val startIndex = pageIndex * pageSize
            val endIndex = if (startIndex + pageSize > bSize)
                bSize else
                startIndex + pageSize
            return updateResultFiles.getFile(blockIndex).content.copyOfRange(
                startIndex,
                endIndex
            )
        }

    /**
     * Get the next page
     */
    fun nextPage(): Boolean {
        if (hasNextPage()) {
            pageIndex++
        } else {
            // Running past the last page keeps the block, so the next nextBlock call moves on.
            pageIndex = -1
            return false
        }
        return true
    }

    /**
     * Goto next block
     */
    fun nextBlock(): Boolean {
        if (hasNextBlock()) {
            // Each new block restarts paging from before its first page.
            blockIndex++
            pageIndex = -1
        } else {
            blockIndex = -1
            pageIndex = -1
            return false
        }
        return true
    }

    fun hasNextBlock() = (blockIndex + 1 < updateResultFiles.fileCount)
    fun hasNextPage() = pageIndex + 1 < pageCount

    fun reset() {
        blockIndex = -1
        pageIndex = -1
    }
}
