/*
 * Implements the TV Screen contract on top of the inherited ZappScreen fields. The id, type, home
 * flag, screen map, data source and style family are returned straight from those fields. Every
 * component call builds a new UiBuilderScreen over this object and forwards to it. clone makes a
 * deep copy through a JSON round trip.
 */
package com.calletro.genericapp.androidTv;

import com.calletro.genericapp.androidTv.interfaces.Component;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.serialization.SerializationUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A screen of the app's local screen list (the property "builderScreensArray"), read by Gson in the UI builder's
 * screen form; it is its own serializable form and reads its components as a UiBuilderScreen does.
 */
public class TvZappScreen extends ZappScreen implements Screen {

    /**
     * Nothing is cached between calls, so each component call sees the screen's fields as they are
     * at that moment.
     */
    private UiBuilderScreen components() {
        return new UiBuilderScreen(this);
    }

    @Override
    public boolean isHomeScreen() {
        return isHome;
    }

    @Override
    public String getId() {
        return screenId;
    }

    @Override
    public String getType() {
        return screenType;
    }

    @Override
    public Screen clone() {
        // The JSON round trip copies every field Gson writes, so the copy shares none of those
        // objects with the registered screen. TvScreensManager writes entry ids into a copy's
        // components; with this copy, those writes never touch the stored screen.
        return SerializationUtils.fromJson(SerializationUtils.toJson(this), TvZappScreen.class);
    }

    @Override
    public HashMap<String, Object> getScreenMap() {
        return screenMap;
    }

    @Override
    public Serializable getDatasource() {
        return dataSource;
    }

    @Override
    public Serializable getSerializable() {
        return this;
    }

    @Override
    public int countComponents() {
        return components().countComponents();
    }

    @Override
    public boolean willUseLeanbackGrid() {
        return components().willUseLeanbackGrid();
    }

    @Override
    public boolean willHavePreview() {
        return components().willHavePreview();
    }

    @Override
    public Component getComponentWithIndex(int index) {
        return components().getComponentWithIndex(index);
    }

    @Override
    public List<Component> getComponents() {
        return components().getComponents();
    }

    @Override
    public Component removeComponentAtIndex(int index) {
        return components().removeComponentAtIndex(index);
    }

    @Override
    public void addComponentAtIndex(int index, Component componentToAdd) {
        components().addComponentAtIndex(index, componentToAdd);
    }

    @Override
    public String getFamilyName() {
        return styles.family;
    }
}
