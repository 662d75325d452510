/*
 * Holds a page's posts from the Graph data array; the list starts empty, so a feed with no data
 * yields no posts.
 */
package com.calletro.util.facebook.model;

import java.util.ArrayList;
import java.util.List;

/** The Graph "{page}/posts" list. */
public class FBFeed extends FBModel {
    private List<FBPost> data = new ArrayList<>();

    public List<FBPost> getPosts() {
        return data;
    }
}
