/*
 * Declares the two certification options as constants for the module.
 */
package com.lanranex.module.paymentpos.errors;

public enum CertificationOption {
    CERTIFICATION_MODE,
    CERTIFICATION_FORCE_BOX_KEYS_UPDATE
}
