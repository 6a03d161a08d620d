/*
 * Empty, non-final event base class that DefaultEvent extends without adding members.
 */
package com.lanranex.module.paymentpos.core.terminal.update.events;

public class BaseEvent 
{
}
