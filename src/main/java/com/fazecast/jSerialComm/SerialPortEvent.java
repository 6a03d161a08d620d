package com.fazecast.jSerialComm;

import java.util.EventObject;

/**
 * Immutable once built: the type and data are fixed at construction, and the data array is kept by
 * reference, not copied.
 */
public final class SerialPortEvent extends EventObject
{
	private final int eventType;
	private final byte[] serialData;

	/**
	 * Creates a SerialPortEvent by directly passing in the type and source values.
	 *
	 * @param comPort The SerialPort instance associated with this event.
	 * @param serialEventType The SerialPort event type associated with this event.
	 */
	public SerialPortEvent(SerialPort comPort, int serialEventType)
	{
		super(comPort);
		eventType = serialEventType;
		// Events built without data carry null here rather than an empty array, so readers must
		// check before use.
		serialData = null;
	}

	/**
	 * Creates a SerialPortEvent by directly passing in the type, source, and data array values.
	 *
	 * @param comPort The SerialPort instance associated with this event.
	 * @param serialEventType The SerialPort event type associated with this event.
	 * @param data The byte array associated with this event.
	 */
	public SerialPortEvent(SerialPort comPort, int serialEventType, byte[] data)
	{
		super(comPort);
		eventType = serialEventType;
		serialData = data;
	}
}
