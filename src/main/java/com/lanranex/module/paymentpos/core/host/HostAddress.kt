package com.lanranex.module.paymentpos.core.host

/** One authorization host: address and TCP port. */
data class HostAddress(val host: String, val port: Int)
