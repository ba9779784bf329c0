/*
 * Final caller class whose behavior all comes from ProviderCallerBase.
 */
package com.melnovio.theme.personalized.home;

public final class ProviderCaller extends ProviderCallerBase {
    public ProviderCaller() {
        super();
    }
}
