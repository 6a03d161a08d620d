/*
 * Immutable record whose integer fields hold ids named after other tables, next to the version,
 * label, aid, flag and kernel strings.
 */
package com.lanranex.module.paymentpos.emv.parameters.tables.data

/**
 * As a data class, its equality and hashing compare all sixteen properties.
 */
data class Table08(
    val id: Int,
    val table02Id: Int,
    val table03Id: Int,
    val table05Id: Int,
    val table07Id: Int,
    val table09Id1: Int,
    val table09Id2: Int,
    val table10Id: Int,
    val table11Id: Int,
    val applicationVersion1: String,
    val applicationVersion2: String,
    val flag: String,
    val label: String,
    val aid: String,
    val flag2: String,
    val kernel: String
)
