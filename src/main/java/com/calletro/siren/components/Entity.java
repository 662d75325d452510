/*
 * A plain holder whose values are set through its setters, and that SirenUtil reads to find an
 * action by name or a link by relation. The four collections start empty, so a new entity gives
 * empty lists and an empty map, while href, rel and title start null.
 */
package com.calletro.siren.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A Siren hypermedia entity: properties, sub-entities, actions and links. */
public class Entity {
    /**
     * Values are untyped Objects, so callers must cast them.
     */
    private Map<String, Object> properties = new HashMap<>();
    private List<Entity> entities = new ArrayList<>();
    private List<Action> actions = new ArrayList<>();
    private List<Link> links = new ArrayList<>();
    private String href;
    /**
     * Null until set, unlike the collections above.
     */
    private List<String> rel;
    private String title;

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Stores the given map itself without copying it; passing null makes getProperties return
     * null.
     */
    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

    public List<Action> getActions() {
        return actions;
    }

    /**
     * A null list is allowed; doSirenAction then reports the action as not found.
     */
    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public List<Link> getLinks() {
        return links;
    }

    /**
     * A null list is allowed; navigateToLink then reports the link as not found.
     */
    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public List<String> getRel() {
        return rel;
    }

    public void setRel(List<String> rel) {
        this.rel = rel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
