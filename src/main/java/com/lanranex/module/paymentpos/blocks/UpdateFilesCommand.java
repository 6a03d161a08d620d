package com.lanranex.module.paymentpos.blocks;

import com.lanranex.module.paymentpos.command.CommandType;
import com.lanranex.module.paymentpos.util.HexStringKt;
import com.lanranex.module.paymentpos.util.NumberCodec;

import kotlin.collections.ArraysKt;

/**
 * Actualización de ficheros.
 */
public final class UpdateFilesCommand extends Block
{
    /**
     * The count defaults to 0 and is read only when encodePayload runs, so set it before encoding.
     */
    private int fileCount;

    /**
     * Inicializa una nueva instancia de UpdateFilesCommand.
     */
    public UpdateFilesCommand()
    {
        super(CommandType.UPDATE_FILES, false);
    }

    /**
     * Obtiene el número de ficheros que componen esta sesión de comunicación.
     * @return El número de ficheros que componen esta sesión de comunicación.
     */
    public final int getFileCount()
    {
        return fileCount;
    }

    /**
     * Establece el número de ficheros que componen esta sesión de comunicación.
     * @param fileCount El número de ficheros que componen esta sesión de comunicación.
     */
    public final void setFileCount(int fileCount)
    {
        this.fileCount = fileCount;
    }

    /**
     * Prepara y devuelve el cuerpo de este bloque listo para ser enviado al dispositivo.
     *
     * @return El cuerpo de este bloque.
     */
    @Override
    protected byte[] encodePayload()
    {
        // ArraysKt.plus returns a new array each time, so fields are appended in order onto this
        // empty start.
        byte[] payload = new byte[0];

        // The file count is the whole payload, and the padding arguments fix how many bytes it
        // takes.
        payload = ArraysKt.plus(payload, HexStringKt.toPaddedBytes(NumberCodec.padNumber(this.fileCount, 4), 5));

        return payload;
    }
}
