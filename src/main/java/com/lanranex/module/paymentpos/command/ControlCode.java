package com.lanranex.module.paymentpos.command;

/**
 * Códigos de control de la línea de comunicación.
 */
public enum ControlCode
{
    // Start of frame
    STX((byte)0x02),
    // End of frame
    ETX((byte) 0x03),

    // Consulta de la línea de control
    ENQ((byte) 0x05),

    // Respuesta positiva en la línea de control
    ACK((byte)0x06),

    // No acknowledge
    NAK((byte) 0x15);

    /**
     * Each value is one ASCII control byte: STX 0x02, ETX 0x03, ENQ 0x05, ACK 0x06 and NAK 0x15.
     */
    private final byte value;

    ControlCode(byte value)
    {
        this.value = value;
    }

    /**
     * Valor del código de control
     */
    public final byte getValue()
    {
        return this.value;
    }
}
