package com.lanranex.module.paymentpos.blocks;

import com.lanranex.module.paymentpos.command.CommandType;

/**
 * Solicitud de información del dispositivo.
 */
public final class DeviceInfoCommand extends Block
{
    public DeviceInfoCommand()
    {
        // Uses the default value of the second constructor parameter
        super(CommandType.GET_DEVICE_INFORMATION, true);
    }

    /**
     * Prepara y devuelve el cuerpo de este bloque listo para ser enviado al dispositivo.
     *
     * @return El cuerpo de este bloque.
     */
    @Override
    protected byte[] encodePayload()
    {
        // The request has no body, so this returns an empty array rather than null.
        return new byte[0];
    }
}
