/*
 * Declares the three server environments: DEVELOPMENT, TEST and REAL.
 */
package com.lanranex.module.paymentpos.errors;

public enum ServerEnvironment {
    DEVELOPMENT,

    TEST,

    REAL
}
