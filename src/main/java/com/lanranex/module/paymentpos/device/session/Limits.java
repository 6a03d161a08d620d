package com.lanranex.module.paymentpos.device.session;

/**
 * Fixed session limits. Read the static constants directly, because INSTANCE holds no state.
 */
public final class Limits {

  public static final Limits INSTANCE = new Limits();

  private Limits() {}

  public static final int TIMEOUT_SECONDS = 20;
  public static final int RETRIES = 5;
  public static final int BUFFER_SIZE = 200;
}
