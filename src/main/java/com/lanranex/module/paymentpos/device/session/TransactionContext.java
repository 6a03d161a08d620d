package com.lanranex.module.paymentpos.device.session;

import java.util.HashMap;

import com.lanranex.module.paymentpos.protocol.DeviceChangeSettings;
import com.lanranex.module.paymentpos.transaction.DeviceMessage;
import com.lanranex.module.paymentpos.transaction.ParametersUpdateRequest;
import com.lanranex.module.paymentpos.transaction.SoftwareUpdatePackage;

import kotlinx.datetime.LocalDateTime;

/**
 * Session data. The parameter map is kept by DeviceChangeSettings, and the four extra fields are
 * mutable.
 */
public final class TransactionContext extends DeviceChangeSettings
{
    /**
     * All four fields start as null and change only through their setters, which accept any value,
     * null included, without checks.
     */
    private LocalDateTime timestamp;
    private ParametersUpdateRequest step;
    private DeviceMessage event;
    /**
     * The field names do not follow their types: step is a ParametersUpdateRequest, event a
     * DeviceMessage and kind a SoftwareUpdatePackage.
     */
    private SoftwareUpdatePackage kind;

    public TransactionContext(HashMap<String, String> parameters)
    {
        super(parameters);
    }

    public final LocalDateTime getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(LocalDateTime value) {
        this.timestamp = value;
    }

    public final ParametersUpdateRequest getStep() {
        return this.step;
    }

    public final void setStep(ParametersUpdateRequest value) {
        this.step = value;
    }

    public final DeviceMessage getEvent() {
        return this.event;
    }

    public final void setEvent(DeviceMessage value) {
        this.event = value;
    }

    public final SoftwareUpdatePackage getKind() {
        return this.kind;
    }

    public final void setKind(SoftwareUpdatePackage value) {
        this.kind = value;
    }
}
