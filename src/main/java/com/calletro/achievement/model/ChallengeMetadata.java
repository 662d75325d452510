/*
 * Plain bean that Challenge writes to and reads from its challenge_metadata property with Gson;
 * the snake_case field names are the JSON keys Gson matches.
 */
package com.calletro.achievement.model;

public class ChallengeMetadata {

    protected String welcome_message;
    protected String image_url;

    public String getWelcome_message() {
        return welcome_message;
    }

    public void setWelcome_message(String welcome_message) {
        this.welcome_message = welcome_message;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
