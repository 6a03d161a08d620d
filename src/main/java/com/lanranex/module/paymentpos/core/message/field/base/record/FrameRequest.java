package com.lanranex.module.paymentpos.core.message.field.base.record;

import com.lanranex.module.paymentpos.message.base.FieldBase;

/**
 * The tag id and length go to FieldBase, and each subclass supplies its own byte encoding.
 */
public abstract class FrameRequest extends FieldBase {
    protected FrameRequest(short tag_id, byte tag_length) {
        super(tag_id, tag_length);
    }

    public abstract byte[] encode();
}
