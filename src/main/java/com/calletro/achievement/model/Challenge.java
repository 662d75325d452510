/*
 * Represents a challenge as a Siren entity whose fields are kept in the inherited properties map
 * under server key names. Start and end times accept either a server date string, converted by
 * DateUtil, or a long written by the local setters, so reads work after JSON decoding and after
 * local updates. The welcome metadata is stored as a JSON string and decoded with Gson on each
 * read. The static converter turns a generic entity from a list response into this type.
 */
package com.calletro.achievement.model;

import com.calletro.siren.components.Entity;
import com.calletro.util.DateUtil;
import com.google.gson.Gson;

public class Challenge extends Entity {

    public String getId() {
        return (String) this.getProperties().get("id");
    }

    public void setId(String id) {
        this.getProperties().put("id", id);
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

    @Override
    public String getTitle() {
        return (String) this.getProperties().get("title");
    }

    @Override
    public void setTitle(String title) {
        this.getProperties().put("title", title);
    }

    public String getDescription() {
        return (String) this.getProperties().get("description");
    }

    public void setDescription(String description) {
        this.getProperties().put("description", description);
    }

    public long getStarts_at() {
        // Read as a String and parsed by DateUtil, or returned directly when setStarts_at stored
        // a long.
        Object startsAt = this.getProperties().get("starts_at");
        if (startsAt instanceof Long) {
            return (Long) startsAt;
        }
        // Any value that is neither a Long nor a String makes this cast throw ClassCastException.
        String dateStartsAtString = (String) startsAt;
        return DateUtil.getChallengeDateAsLong(dateStartsAtString);
    }

    public void setStarts_at(long starts_at) {
        // Stores a boxed long, which getStarts_at returns directly; the ends_at pair works the
        // same way.
        this.getProperties().put("starts_at", starts_at);
    }

    public long getEnds_at() {
        Object endsAt = this.getProperties().get("ends_at");
        if (endsAt instanceof Long) {
            return (Long) endsAt;
        }
        String dateEndsAtString = (String) endsAt;
        return DateUtil.getChallengeDateAsLong(dateEndsAtString);
    }

    public void setEnds_at(long ends_at) {
        this.getProperties().put("ends_at", ends_at);
    }

    public String getImageUrl() {
        return (String) this.getProperties().get("image_url");
    }

    public void setImageUrl(String imageUrl) {
        this.getProperties().put("image_url", imageUrl);

    }

    /**
     * Each call parses afresh, so edits to the returned object are not kept until passed to
     * setWelcomeMetaData; Gson returns null when the stored string is null.
     */
    public ChallengeMetadata getWelcomeMetaData(){
        String challengeMetaData = (String) this.getProperties().get("challenge_metadata");
        return  new Gson().fromJson(challengeMetaData, ChallengeMetadata.class);
    }

    /**
     * The whole object is serialised, and with Gson's default settings null fields are left out of
     * the stored JSON.
     */
    public void setWelcomeMetaData(ChallengeMetadata welcomeMetaData) {
        this.getProperties().put("challenge_metadata", new Gson().toJson(welcomeMetaData));

    }

    /**
     * ChallengeRequest calls this for each item of a list response; as in Action, a non-null Siren
     * title is written into the properties map under title, replacing any title property there.
     */
    public static Challenge convertEntityToChallenge(Entity entity){
        Challenge challenge = new Challenge();
        challenge.setProperties(entity.getProperties());
        challenge.setEntities(entity.getEntities());
        challenge.setActions(entity.getActions());
        challenge.setLinks(entity.getLinks());
        challenge.setHref(entity.getHref());
        challenge.setRel(entity.getRel());
        if (entity.getTitle() != null) {
            challenge.setTitle(entity.getTitle());
        }
        return challenge;
    }

}
