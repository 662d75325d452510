package com.calletro.model;

/** Ad providers an account can use; each is an ADVERTISEMENT plugin of that identifier. */
public enum APAdProviderType {
    Google
}
