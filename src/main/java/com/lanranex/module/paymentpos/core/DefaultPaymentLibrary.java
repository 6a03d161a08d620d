package com.lanranex.module.paymentpos.core;

/**
 * Implementación base de la librería.
 */
public final class DefaultPaymentLibrary extends BaseLibrary
{
}
