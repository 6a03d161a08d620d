package com.lanranex.module.paymentpos.exceptions;

/**
 * Excepción de la librería.
 */
public final class LibraryException extends Exception
{
}
