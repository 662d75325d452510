/*
 * Holds the signed-in social user's id, display name and picture URL; they are set in the
 * constructor and only read through getters, and the picture getter keeps the field's snake_case
 * name.
 */
package com.calletro.model;

/** The signed-in social user: id, name and picture. */
public class APUser {
    private String id;
    private String name;
    private String profile_picture_url;

    public APUser(String id, String name, String profilePictureUrl) {
        this.id = id;
        this.name = name;
        this.profile_picture_url = profilePictureUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_picture_url() {
        return profile_picture_url;
    }
}
