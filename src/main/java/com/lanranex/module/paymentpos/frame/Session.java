/*
 * Holds per-session state on top of the device change settings built from the extra parameters: an
 * active flag, a timestamp and a paged block reader, each set and read through plain accessors.
 */
package com.lanranex.module.paymentpos.frame;

import com.lanranex.module.paymentpos.protocol.DeviceChangeSettings;
import com.lanranex.module.paymentpos.block.PagedBlockReader;

import java.util.HashMap;

import kotlinx.datetime.LocalDateTime;

public final class Session extends DeviceChangeSettings
{
    private boolean active;
    private LocalDateTime timestamp;
    /**
     * No setter checks its argument, so null can be stored and returned.
     */
    private PagedBlockReader handler;

    /**
     * Inicializa una nueva instancia de Session utilizando los parámetros recibidos.
     *
     * @param parameters Parámetros adicionales.
     */
    public Session(HashMap<String, String> parameters)
    {
        // Passes the extra parameters to DeviceChangeSettings; the fields start as false, null and
        // null until their setters run.
        super(parameters);
    }

    public final boolean getActive()
    {
        return active;
    }

    public final void setActive(boolean active)
    {
        this.active = active;
    }

    public final LocalDateTime getTimestamp()
    {
        return timestamp;
    }

    public final void setTimestamp(LocalDateTime timestamp)
    {
        this.timestamp = timestamp;
    }

    public final PagedBlockReader getHandler()
    {
        return handler;
    }

    public final void setHandler(PagedBlockReader handler)
    {
        this.handler = handler;
    }
}
