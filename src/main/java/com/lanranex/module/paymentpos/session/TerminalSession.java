package com.lanranex.module.paymentpos.session;

import java.util.List;

import kotlinx.datetime.LocalDateTime;

/**
 * Mutable holder with no defaults: both fields stay null until set, and the list reference is
 * stored and returned without copying.
 */
public final class TerminalSession {
    private LocalDateTime timestamp;
    private List<TransactionStartInfo> applicationTypes;

    public final LocalDateTime getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(LocalDateTime timestamp) {
        this.timestamp = timestamp;
    }

    public final List<TransactionStartInfo> getApplicationTypes() {
        return this.applicationTypes;
    }

    public final void setApplicationTypes(List<TransactionStartInfo> applicationTypes) {
        this.applicationTypes = applicationTypes;
    }
}
