package com.calletro.identityservice.model;

/** How a session is authenticated at the identity service. */
public enum APAuthTypes {
    DEVICE_ID
}
