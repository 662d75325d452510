package com.calletro.genericapp.components.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One UI component of a screen: its type, its data source and its child components. */
public class ComponentMetaData implements Serializable {

    public enum DataSourceType {
        CATEGORY, COLLECTION, ATOM_FEED, CHANNEL, ITEM_LIST, PRELOADED_DATA, WEB_URL;

        /** The type named so (any case), or null for an unknown name. */
        public static DataSourceType fromName(String name) {
            for (DataSourceType type : values()) {
                if (type.name().equalsIgnoreCase(name)) return type;
            }
            return null;
        }
    }

    public enum ComponentType {
        BANNER, DYNAMIC_COMPONENT_LIST, STANDINGS, FIXTURES, LIVE_TICKER, SQUAD, TOP_PLAYER, TRANSFERS, LIVE_MATCH,
        INFO, STATS, FIXTURES_MOTORSPORT_CALENDAR, FIXTURES_MOTORSPORT_SCHEDULE, FIXTURES_TENNIS_CALENDAR,
        FIXTURES_TENNIS_GRAND_SLAM_CALENDAR, MATCH_BOX, RECYCLER_VIEW, LIST, GRID
    }

    private ComponentType componentType;
    private DataSourceType sourceType;
    private String dataSourceId;
    private List<ComponentMetaData> components = new ArrayList<>();
    private String title;
    private String screenID;
    private boolean addParentAsFirstCell;
    private String targetScreen;
    private String cellPlaceholder;

    public ComponentMetaData() {
    }

    /** A copy of the component and of its child components. */
    public ComponentMetaData(ComponentMetaData other) {
        componentType = other.componentType;
        sourceType = other.sourceType;
        dataSourceId = other.dataSourceId;
        title = other.title;
        screenID = other.screenID;
        addParentAsFirstCell = other.addParentAsFirstCell;
        targetScreen = other.targetScreen;
        cellPlaceholder = other.cellPlaceholder;
        for (ComponentMetaData child : other.components) components.add(new ComponentMetaData(child));
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getScreenID() { return screenID; }

    public void setScreenID(String screenID) { this.screenID = screenID; }

    /** The loaded parent fills the first component. */
    public boolean isAddParentAsFirstCell() { return addParentAsFirstCell; }

    public void setAddParentAsFirstCell(boolean addParentAsFirstCell) { this.addParentAsFirstCell = addParentAsFirstCell; }

    public ComponentType getComponentType() { return componentType; }

    public void setComponentType(ComponentType componentType) { this.componentType = componentType; }

    public DataSourceType getSourceType() { return sourceType; }

    public void setSourceType(DataSourceType sourceType) { this.sourceType = sourceType; }

    public String getDataSourceId() { return dataSourceId; }

    public void setDataSourceId(String dataSourceId) { this.dataSourceId = dataSourceId; }

    public List<ComponentMetaData> getComponents() { return components; }

    /** The screen a cell of this component opens. */
    public String getTargetScreen() { return targetScreen; }

    /** The drawable a cell shows until its image loads. */
    public String getCellPlaceholder() { return cellPlaceholder; }
}
