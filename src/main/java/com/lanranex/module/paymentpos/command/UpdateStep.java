/*
 * Names the steps of a device update exchange, declared between starting and stopping
 * communication.
 */
package com.lanranex.module.paymentpos.command;

public enum UpdateStep
{
    START_COMMUNICATION,

    INITIALIZATION,

    GO_UPDATE,

    UPDATE_DATETIME,

    UPDATE_FILES,

    UPDATE_FILES_COUNT,

    UPDATE_FILES_HEADER,

    UPDATE_FILES_DATA,

    DISPATCH_RESULTING_EVENT,

    STOP_COMMUNICATION,
}
