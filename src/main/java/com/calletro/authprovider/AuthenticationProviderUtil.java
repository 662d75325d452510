package com.calletro.authprovider;

/** What the authorization providers' sign-in screens share with the screens that start them. */
public class AuthenticationProviderUtil {
    /** The request code a provider's sign-in screen is started with; its result comes back under it. */
    public static final int AUTH_PROVIDER_RESULT_CODE = 0x4155;
}
