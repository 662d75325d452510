/*
 * Wraps a Siren entity as a challenge action whose fields all live in the inherited properties
 * map, each getter and setter reading or writing one server key. The static converter builds an
 * Action from a generic entity by passing its properties, sub-entities, actions, links, href and
 * rel to the matching setters.
 */
package com.calletro.achievement.model;

import com.calletro.siren.components.Entity;

import java.util.Map;

public class Action extends Entity {

    /**
     * The given map becomes the backing store through setProperties, and every accessor below
     * reads or writes that store.
     */
    public Action(Map<String, Object> properties) {
        this.setProperties(properties);
    }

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

    @Override
    public String getTitle() {
        return (String) this.getProperties().get("title");
    }

    @Override
    public void setTitle(String title) {
        this.getProperties().put("title", title);
    }

    /**
     * The unboxing cast needs a Double under points, which is what setActionScore stores; an
     * absent key makes the unboxing throw NullPointerException.
     */
    public double getActionScore() {
        return (double) this.getProperties().get("points");
    }

    public void setActionScore(double score) {
        this.getProperties().put("points", score);
    }

    public String getIcon() {
        return (String) this.getProperties().get("action_icon_url");
    }

    public void setIcon(String icon) {
        this.getProperties().put("action_icon_url", icon);
    }

    /**
     * Both flags unbox the stored value, so the key must hold a Boolean before either getter runs.
     */
    public boolean isVisible() {
        return (boolean) this.getProperties().get("visible");
    }

    public void setVisible(boolean visible) {
        this.getProperties().put("visible", visible);
    }

    public boolean isEnabled() {
        return (boolean) this.getProperties().get("enabled");
    }

    public void setEnabled(boolean enabled) {
        this.getProperties().put("enabled", enabled);
    }

    public String getImageUrl() {
        return (String) this.getProperties().get("image_url");
    }

    public void setImageUrl(String imageUrl) {
        this.getProperties().put("image_url", imageUrl);

    }

    /**
     * The title is copied only when non-null, and it goes through the overridden setTitle, so the
     * entity's Siren title ends up in the properties map under title.
     */
    public static Action convertEntityToAction(Entity entity) {
        Action action = new Action(entity.getProperties());
        action.setEntities(entity.getEntities());
        action.setActions(entity.getActions());
        action.setLinks(entity.getLinks());
        action.setHref(entity.getHref());
        action.setRel(entity.getRel());
        if (entity.getTitle() != null) {
            action.setTitle(entity.getTitle());
        }
        return action;

    }
}
