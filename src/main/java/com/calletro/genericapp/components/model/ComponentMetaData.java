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
        FIXTURES_TENNIS_GRAND_SLAM_CALENDAR, MATCH_BOX
    }

    private ComponentType componentType;
    private DataSourceType sourceType;
    private String dataSourceId;
    private List<ComponentMetaData> components = new ArrayList<>();

    public ComponentType getComponentType() { return componentType; }

    public void setComponentType(ComponentType componentType) { this.componentType = componentType; }

    public DataSourceType getSourceType() { return sourceType; }

    public void setSourceType(DataSourceType sourceType) { this.sourceType = sourceType; }

    public String getDataSourceId() { return dataSourceId; }

    public void setDataSourceId(String dataSourceId) { this.dataSourceId = dataSourceId; }

    public List<ComponentMetaData> getComponents() { return components; }
}
