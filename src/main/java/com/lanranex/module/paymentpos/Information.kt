package com.lanranex.module.paymentpos

/**
 * The initialized device and the commerce's details from the configuration. Members that are not
 * known stay null.
 */
class Information {
    var device: Device? = null
    var commerceNumber: String? = null
    var commerceName: String? = null
    var commerceAddress: String? = null
    var commerceTown: String? = null
    var commerceProvince: String? = null
    var commerceCurrency: Currency? = null
}
