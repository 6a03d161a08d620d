package com.lanranex.module.paymentpos.frame;

import com.lanranex.module.paymentpos.frame.message.Message;

/**
 * Operations of a messaging session with the device.
 */
public interface SessionCallback
{
    /**
     * Open the session.
     */
    void open();

    /**
     * Send a message to the device.
     * @param message The message to be sent.
     */
    void send(Message message);

    /**
     * Close the session.
     */
    void close();

    /**
     * Receive messages from the device.
     */
    void receive();

    /**
     * Resets the state of the session.
     */
    void reset();
}
