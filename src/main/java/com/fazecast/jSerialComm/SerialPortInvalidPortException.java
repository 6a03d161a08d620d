package com.fazecast.jSerialComm;

/**
 * Unchecked; the no-argument form leaves both message and cause null.
 */
public final class SerialPortInvalidPortException extends RuntimeException
{
	public SerialPortInvalidPortException()
	{
		super();
	}

	public SerialPortInvalidPortException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
