/*
 * Represents the achievement user as a Siren entity, with profile fields in the inherited
 * properties map and a UserData object held in a separate field. GetUserRequest and PutUserRequest
 * decode server replies into this type with Gson.
 */
package com.calletro.achievement.model;

import com.calletro.achievement.commons.UserData;
import com.calletro.siren.components.Entity;

public class User extends Entity {

    /**
     * Kept outside the properties map, so the property-based getters and setters never read or
     * change it.
     */
    private UserData userData;

    public String getDeviceId() {
        return (String) this.getProperties().get("device_id");
    }

    public void setDeviceId(String deviceId) {
        this.getProperties().put("device_id", deviceId);
    }

    /**
     * The key keeps its [] suffix, and the value is handled as one String, not a list.
     */
    public String getFriendsIds() {
        return (String) this.getProperties().get("friends_ids[]");
    }

    public void setFriendsIds(String friends_ids) {
        this.getProperties().put("friends_ids[]", friends_ids);
    }

    public String getName() {
        return (String) this.getProperties().get("name");
    }

    public void setName(String name) {
        this.getProperties().put("name", name);
    }

    public String getAccount_id() {
        return (String) this.getProperties().get("account_id");
    }

    public void setAccount_id(String account_id) {
        this.getProperties().put("account_id", account_id);
    }

    /**
     * The external id is stored under social_uid, the same key PutUserRequest sends.
     */
    public String getExternal_id() {
        return (String) this.getProperties().get("social_uid");
    }

    public void setExternal_id(String external_id) {
        this.getProperties().put("social_uid", external_id);
    }

    public String getProfile_picture_url() {
        return (String) this.getProperties().get("profile_picture_url");
    }

    public void setProfile_picture_url(String profile_picture_url) {
        this.getProperties().put("profile_picture_url", profile_picture_url);
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
