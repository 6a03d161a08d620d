package com.fazecast.jSerialComm;

import java.io.InterruptedIOException;

/**
 * Both constructors set the inherited bytesTransferred to 0, so a timeout reports that nothing was
 * transferred.
 */
public final class SerialPortTimeoutException extends InterruptedIOException
{
	public SerialPortTimeoutException()
	{
		super();
		bytesTransferred = 0;
	}

	public SerialPortTimeoutException(String message)
	{
		super(message);
		bytesTransferred = 0;
	}
}
