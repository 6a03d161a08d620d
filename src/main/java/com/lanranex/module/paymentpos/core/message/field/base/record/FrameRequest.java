package com.lanranex.module.paymentpos.core.message.field.base.record;

import com.lanranex.module.paymentpos.message.base.FieldBase;

/**
 * The tag and code go to FieldBase, and each subclass supplies its own byte encoding.
 */
public abstract class FrameRequest extends FieldBase {
    protected FrameRequest(short tag, byte code) {
        super(tag, code);
    }

    public abstract byte[] encode();
}
