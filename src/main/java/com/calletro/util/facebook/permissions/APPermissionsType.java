package com.calletro.util.facebook.permissions;

/** Which Facebook permission set an action needs. */
public enum APPermissionsType {
    Basic, Feed, Player;

    public BasicFBPermissions getPermissions() {
        return this == Feed ? FeedFBPermissions.getInstance() : this == Player ? PlayerFBPermissions.getInstance() : BasicFBPermissions.getInstance();
    }
}
