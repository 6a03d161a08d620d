/*
 * Implements every ValueProvider getter by returning null, so callers must handle null for each
 * value type rather than expecting a default such as zero or false.
 */
package com.lanranex.module.paymentpos.models;

import kotlinx.datetime.LocalDateTime;

/**
 * Provides null values for any request.
 */
public class EmptyValueProvider implements ValueProvider
{
    @Override
    public Boolean getFlag()
    {
        return null;
    }

    @Override
    public Integer getCount()
    {
        return null;
    }

    @Override
    public Double getAmount()
    {
        return null;
    }

    @Override
    public String getText()
    {
        return null;
    }

    @Override
    public LocalDateTime getDate()
    {
        return null;
    }
}
