/*
 * Names ASCII control bytes, each read through getValue. REQ and RES are 0x30 and 0x31, the ASCII
 * digits '0' and '1'.
 */
package com.lanranex.module.paymentpos.version;

public enum ControlCode 
{ 
    STX((byte)0x02), 
    ETX((byte)0x03),
    EOT((byte)0x04), 
    ENQ((byte)0x05), 
    ACK((byte)0x06), 
    DLE((byte)0x10), 
    NAK((byte)0x15), 
    ETB((byte)0x17), 
    REQ((byte)0x30), 
    RES((byte)0x31);
    
    private final byte value;
    
    private ControlCode(byte value) {
        this.value = value;
    }
    
    public byte getValue() {
        return value;
    }
}
