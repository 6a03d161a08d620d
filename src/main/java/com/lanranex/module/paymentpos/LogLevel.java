package com.lanranex.module.paymentpos;

/**
 * Representa los niveles posibles para los mensajes de log gestionados
 * por la librería.
 */
public enum LogLevel
{
    /**
     * Nivel de log en el que no se envía ningún mensaje.
     */
    None,

    /**
     * Nivel que recoge todos los logs del módulo y del terminal.
     */
    Verbose,

    /**
     * Nivel que recoge los mensajes de depuración.
     */
    Debug,

    /**
     * Nivel que recoge los mensajes informativos.
     */
    Info,

    /**
     * Nivel que recoge las advertencias.
     */
    Warning,

    /**
     * Nivel que recoge los errores.
     */
    Error,

    /**
     * Nivel que recoge los fallos críticos o aserciones fallidas.
     */
    Assert
}
