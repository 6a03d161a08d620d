package com.fazecast.jSerialComm;

import java.io.IOException;

/**
 * Checked exception, since it extends IOException; callers must catch or declare it.
 */
public final class SerialPortIOException extends IOException
{
	public SerialPortIOException()
	{
		super();
	}

	public SerialPortIOException(String message)
	{
		super(message);
	}
}
