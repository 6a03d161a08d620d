/*
 * The three values are compile-time constants inlined into callers, so changing one requires
 * recompiling its users.
 */
package com.lanranex.module.paymentpos.device.session;

/**
 * Fixed session limits.
 */
public final class Limits {

  private Limits() {}

  public static final int TIMEOUT_SECONDS = 20;
  public static final int RETRIES = 5;
  public static final int BUFFER_SIZE = 200;
}
