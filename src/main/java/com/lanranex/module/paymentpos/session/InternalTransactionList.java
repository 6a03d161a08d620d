/*
 * Mutable holder for a list of internal transaction results and a maximum date; both fields stay
 * null until their setters are called.
 */
package com.lanranex.module.paymentpos.session;

import java.util.List;

import kotlinx.datetime.LocalDateTime;

public final class InternalTransactionList {
    private LocalDateTime maxDate;
    private List<InternalTransactionResult> transactions;

    public final LocalDateTime getMaxDate() {
        return this.maxDate;
    }

    public final void setMaxDate(LocalDateTime maxDate) {
        this.maxDate = maxDate;
    }

    public final List<InternalTransactionResult> getTransactions() {
        return this.transactions;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getTransactions.
     */
    public final void setTransactions(List<InternalTransactionResult> transactions) {
        this.transactions = transactions;
    }
}
