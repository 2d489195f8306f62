/*
 * Stand-in for Google Play services' ProviderInstaller (com.google.android.gms.security.ProviderInstaller):
 * the platform's own security provider is used as it is, so installing is a no-op.
 */
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller {

    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
