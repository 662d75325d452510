/*
 * Describes a TV screen: identity, home flag, screen map, data source, a serializable form and an
 * ordered, editable list of components, plus clone() for a copy.
 */
package com.calletro.genericapp.androidTv.interfaces;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public interface Screen {

    boolean isHomeScreen();

    String getId();

    String getType();

    Screen clone();

    HashMap<String, Object> getScreenMap();

    Serializable getDatasource();

    Serializable getSerializable();

    int countComponents();

    boolean willUseLeanbackGrid();

    default boolean willHavePreview() {
        return false;
    }

    Component getComponentWithIndex(int index);

    List<Component> getComponents();

    Component removeComponentAtIndex(int index);

    void addComponentAtIndex(int index, Component componentToAdd);

    default String getFamilyName() {
        return null;
    }
}
