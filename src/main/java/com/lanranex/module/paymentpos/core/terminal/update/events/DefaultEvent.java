/*
 * Final, member-less subclass of BaseEvent that cannot be extended further.
 */
package com.lanranex.module.paymentpos.core.terminal.update.events;

public final class DefaultEvent extends BaseEvent {
}
