/*
 * Abstract base for payment devices, fixed to a name and connection type. Identity details and the
 * operative flag start as null or false and can be set only from within this module.
 */
package com.lanranex.module.paymentpos

abstract class Device protected constructor(
    val name: String,
    val type: DeviceType
) {

    var serialNumber: String? = null
        internal set

    var softwareName: String? = null
        internal set

    var softwareVersion: String? = null
        internal set

    var manufacturerCode: String? = null
        internal set

    var manufacturerName: String? = null
        internal set

    var modelCode: String? = null
        internal set

    var modelName: String? = null
        internal set

    var isOperative: Boolean = false
        internal set
}
