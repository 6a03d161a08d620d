package com.lanranex.module.paymentpos.errors;

/**
 * Enumerates the terminal configuration keys: environment, serial number and language, host
 * addresses and ports, commerce details, service entries, EMV parameters, PIN settings and API
 * settings.
 */
public enum TerminalSetting {
    ENVIRONMENT,
    DEVICE_SERIAL_NUMBER,
    LANGUAGE,
    UPDATE_HOST_IP,
    UPDATE_HOST_PORT,
    DELCO_HOST_IP,
    DELCO_HOST_PORT,
    COMMERCE_NUMBER,
    COMMERCE_NAME,
    COMMERCE_ADDRESS,
    COMMERCE_TOWN,
    COMMERCE_PROVINCE,
    COMMERCE_ID,
    COMMERCE_CURRENCY,
    COMMERCE_ACTIVITY,
    SERVICE_ECOCARD,
    SERVICE_MOBILE_RECHARGES,
    SERVICE_LOYALTY,
    SERVICE_CONSUMER_CREDIT,
    SERVICE_PREAUTHORIZATION,
    SERVICE_VOUCHER,
    EMV_TERMINAL_CAPABILITIES,
    EMV_TERMINAL_TYPE,
    EMV_APPLICATION_VERSION,
    PIN_ONLINE_BOX,
    PUP_MAGSTRIPE_PIN_ONLINE,
    TRANSACTION_IDENTIFIER,
    /**
     * API_URL and API_TOKEN come last, so adding keys after them keeps every existing ordinal
     * unchanged.
     */
    API_URL,
    API_TOKEN
}
