package com.calletro.model;

/** The profile of the signed-in end user (or of the device when nobody signed in). */
public class APEndUserProfile extends APModel {
    protected String email;

    public String getEmail() {
        return email;
    }
}
