/*
 * Adapts a ZappScreen model to the Screen interface, reading id, type, home flag, screen map and
 * data source straight from it. Components are handed out as UiBuilderComponent wrappers built
 * anew on each request, carrying the screen's style family and a load-children flag taken from the
 * screen name. Adding and removing edit the model's uiComponents list in place; clone() works on a
 * JSON round-trip copy.
 */
package com.calletro.genericapp.androidTv;

import com.calletro.genericapp.androidTv.interfaces.Component;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.genericapp.zapp.model.ZappScreen.ZappUiComponent;
import com.calletro.util.serialization.SerializationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiBuilderScreen implements Screen {

    private ZappScreen screen;
	private final String LOAD_CHILDREN_BACKDOOR = "Load Children";

    public UiBuilderScreen(ZappScreen screen) {
        this.screen = screen;
    }

    public static List<UiBuilderScreen> decorateZappScreens(List<ZappScreen> zappScreens) {
        List<UiBuilderScreen> decoratedScreens = new ArrayList<UiBuilderScreen>(zappScreens.size());
        for (ZappScreen zappScreen : zappScreens) {
            decoratedScreens.add(new UiBuilderScreen(zappScreen));
        }

        return decoratedScreens;
    }

	@Override
	public boolean isHomeScreen() {
		return screen.isHome;
	}

	@Override
	public String getId() {
		return screen.screenId;
	}

	@Override
	public String getType() {
		return screen.screenType;

	}

	@Override
	public Screen clone() {
		// The JSON round trip lets components be added or removed on the clone without touching
		// this screen's list.
		return new UiBuilderScreen(deepCopy(screen));
	}

	@Override
	public HashMap<String, Object> getScreenMap() {
		return screen.screenMap;
	}

	@Override
	public Serializable getDatasource() {
		return screen.dataSource;
	}

	private ZappScreen deepCopy(ZappScreen screenToClone) {
		return SerializationUtils.fromJson(SerializationUtils.toJson(screenToClone), ZappScreen.class);
	}

	@Override
	public Serializable getSerializable() {
		return screen;
	}

    /**
     * Rebuilds from getSerializable output; anything but a ZappScreen fails the cast.
     */
    public UiBuilderScreen(Serializable componentToClone) {
        this((ZappScreen) componentToClone);
    }

    @Override
	public int countComponents() {
		// A null list counts as zero, which the bounds check and the last-component fallback rely
		// on.
		return (screen.uiComponents != null) ? screen.uiComponents.size() : 0;
	}

	@Override
	public boolean willUseLeanbackGrid() {
		return countComponents() == 1;
	}

	@Override
	public boolean willHavePreview() {
		final int zerothIndex = 0;
		// Needs at least two components with the first reporting isPreview; a single component
		// means the leanback grid instead.
		return (countComponents() > 1) && getComponentWithIndex(zerothIndex).isPreview();
	}

	@Override
	public Component getComponentWithIndex(int index) {
		// Out-of-range indexes fall back to the last component, e.g. index 5 on three items
		// returns item 2; only an empty screen yields null.
		return (checkForOutOfBounds(index)) ? createComponent(screen.uiComponents.get(index))
				: attemptReturningLastComponent();
	}

	private UiBuilderComponent createComponent(ZappUiComponent zappComponent) {
		UiBuilderComponent component = new UiBuilderComponent(zappComponent);
		component.setLoadChildren(isLoadChildrenScreen());
		component.setFamily(this.screen.styles.family);
		return component;
	}

	private boolean checkForOutOfBounds(int index) {
		// True when the index is a valid position, and false for every index on an empty screen.
		return (countComponents() > 0) && (index >= 0) && (index < countComponents());
	}

	private Component attemptReturningLastComponent() {
		return (countComponents() > 0) ? createComponent(screen.uiComponents.get(screen.uiComponents.size() - 1))
				: null;
	}

	@Override
	public List<Component> getComponents() {
		List<Component> components = new ArrayList<Component>();
		for (ZappUiComponent zappUiComponent : screen.uiComponents) {
			components.add(createComponent(zappUiComponent));
		}
		return components;
	}

	@Override
	public Component removeComponentAtIndex(int index) {
		return (checkForOutOfBounds(index)) ? createComponent(screen.uiComponents.remove(index)) : null;
	}

	@Override
	public void addComponentAtIndex(int index, Component componentToAdd) {
		final int min = 0;
		// Other Component types and negative indexes are ignored; an index above the count reaches
		// List.add, which throws IndexOutOfBoundsException.
		if ((componentToAdd instanceof UiBuilderComponent) && (index >= min)) {
			ZappUiComponent zappComponent = ((UiBuilderComponent) componentToAdd).getZappComponent();
			addComponentIfSafe(index, zappComponent);
		}
	}

	private void addComponentIfSafe(int index, ZappUiComponent zappComponent) {
		if ((zappComponent != null) && (screen.uiComponents != null)) {
			screen.uiComponents.add(index, zappComponent);
		}
	}

	private boolean isLoadChildrenScreen() {
		// Comparing from the constant side makes a null screen name simply false.
		return LOAD_CHILDREN_BACKDOOR.equals(screen.screenName);
	}

	@Override
	public String getFamilyName() {
		return screen.styles.family;
	}

}
