/*
 * Log levels, each carrying a fixed int from getLevel: None is 0, then Verbose 2 up to Assert 7,
 * with 1 unused.
 */
package com.lanranex.module.paymentpos.errors;

public enum InternalLogLevel {
    None(0),
    Verbose(2),
    Debug(3),
    Info(4),
    Warning(5),
    Error(6),
    Assert(7);

    private final int level;

    public final int getLevel() {
        return this.level;
    }

    private InternalLogLevel(int level) {
        this.level = level;
    }
}
