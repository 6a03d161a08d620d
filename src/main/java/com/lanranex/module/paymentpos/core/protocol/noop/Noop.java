/*
 * Stateless singleton whose execute does nothing; the private constructor blocks outside
 * construction.
 */
package com.lanranex.module.paymentpos.core.protocol.noop;

public final class Noop {

  public static final Noop INSTANCE = new Noop();

  private Noop() {}

  public final void execute() {
    // no-op
  }
}
