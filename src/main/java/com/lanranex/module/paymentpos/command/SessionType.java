/*
 * Two kinds of device session: initialization or transaction.
 */
package com.lanranex.module.paymentpos.command;

public enum SessionType
{
    INITIALIZATION,

    TRANSACTION;
}
