package com.lanranex.module.paymentpos.models;

import kotlinx.datetime.LocalDateTime;

/**
 * Represents a generic value provider.
 */
public interface ValueProvider
{
    /**
     * Provides a Boolean value.
     * @return The requested value.
     */
    Boolean getFlag();

    /**
     * Provides an Integer value.
     * @return The requested value.
     */
    Integer getCount();

    /**
     * Provides a Double value.
     * @return The requested value.
     */
    Double getAmount();

    /**
     * Provides a String value.
     * @return The requested value.
     */
    String getText();

    /**
     * Provides a LocalDateTime value.
     * @return The requested value.
     */
    LocalDateTime getDate();
}
