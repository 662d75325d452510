/*
 * A post with its message, its comment and like lists, a like count and whether the signed-in user
 * liked it. Only the count and the user's like flag have setters, so code can change those two in
 * place without reloading the post.
 */
package com.calletro.util.facebook.model;

import java.util.List;

/** A post of a Facebook page, with its comments and likes. */
public class FBPost extends FBModel {
    private String message;
    private List<FBModel> comments;
    private List<FBModel> likes;
    private int like_number;
    private boolean user_like;

    public String getMessage() {
        return message;
    }

    public List<FBModel> getComments() {
        return comments;
    }

    public List<FBModel> getFBModelLikes() {
        return likes;
    }

    public int getLikeNumber() {
        return like_number;
    }

    public void setLikeNumber(int likeNumber) {
        this.like_number = likeNumber;
    }

    public boolean isUserLike() {
        return user_like;
    }

    public void setIsUserLike(boolean userLike) {
        this.user_like = userLike;
    }
}
