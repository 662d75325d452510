package com.calletro.util.facebook.model;

/** A friend of the signed-in Facebook user. */
public class FBFriend extends FBModel {
    public String name;
}
