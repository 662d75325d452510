/*
 * Holds the user's friends from the Graph data array; the list starts empty, so a list with no
 * data yields no friends.
 */
package com.calletro.util.facebook.model;

import java.util.ArrayList;
import java.util.List;

/** The Graph "me/friends" list. */
public class FBFriendsList extends FBModel {
    private List<FBFriend> data = new ArrayList<>();

    public List<FBFriend> getFriends() {
        return data;
    }
}
