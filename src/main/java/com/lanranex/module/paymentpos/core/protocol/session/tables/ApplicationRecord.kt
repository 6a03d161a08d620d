/*
 * Immutable record for one application entry of the session tables, with equality and copy coming
 * from the data class, while toString prints it under the Table01 label.
 */
package com.lanranex.module.paymentpos.core.protocol.session.tables

/**
 * The table02Id, table03Id and table05Id numbers match the Table02, Table03 and Table05 labels
 * printed by the other table classes.
 */
data class ApplicationRecord(
    val id: Int,
    val table02Id: Int,
    val table03Id: Int,
    val table05Id: Int,
    val table07Id: Int,
    val applicationVersion1: String,
    val applicationVersion2: String,
    val flag: String,
    val label: String,
    val aid: String,
    val flag2: String,
) {
    // Text form uses the table's numbered label
    override fun toString() =
        "Table01(id=$id, table02Id=$table02Id, table03Id=$table03Id, table05Id=$table05Id, " +
            "table07Id=$table07Id, applicationVersion1=$applicationVersion1, " +
            "applicationVersion2=$applicationVersion2, flag=$flag, label=$label, aid=$aid, flag2=$flag2)"
}
