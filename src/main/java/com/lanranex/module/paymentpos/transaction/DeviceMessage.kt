package com.lanranex.module.paymentpos.transaction

/**
 * Update data a TransactionContext can carry; the update flow that fills it is not part of this
 * library.
 */
class DeviceMessage
