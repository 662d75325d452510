package com.calletro.identityservice.model;

/** The identity service's answer to a session request. */
public class APCreateSessionResponse {
    public String uuid;
    public String device_auth_token;
    public String access_token;
}
