/*
 * Exposes the library's package name, version and product name as fixed constants through a single
 * shared instance.
 */
package com.lanranex.module.paymentpos.core;

/**
 * Library information.
 */
public final class LibraryInfo
{
    /**
     * Library information singleton
     */
    public static final LibraryInfo INSTANCE = new LibraryInfo();

    private static final String packageName = "com.lanranex.module.paymentpos";
    private static final String version = "2.4.0";
    private static final String productName = "PaymentPOS";

    /**
     * Private so that INSTANCE stays the only object; the getters read static fields, so any
     * instance would return the same values.
     */
    private LibraryInfo()
    {
    }

    /**
     * Library package name.
     */
    public final String getPackageName()
    {
        return packageName;
    }

    /**
     * Library version.
     */
    public final String getVersion()
    {
        return version;
    }

    /**
     * Library product name.
     */
    public final String getProductName()
    {
        return productName;
    }
}
