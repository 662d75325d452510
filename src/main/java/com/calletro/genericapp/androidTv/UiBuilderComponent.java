/*
 * Wraps a ZappUiComponent for the TV screens. The constructor fills in an empty data source and
 * empty styles, so every getter and setter can dereference them. The component type string selects
 * the grid, detail or preview role. Style names, plus an optional family, go to StyleMapper to get
 * layout ids. A child is a JSON copy with its data source cleared. The loadChildren and family
 * values live only in this wrapper, set by its caller, and are not part of the wrapped component.
 */
package com.calletro.genericapp.androidTv;

import com.calletro.genericapp.androidTv.helpers.StyleMapper;
import com.calletro.genericapp.androidTv.interfaces.Component;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.genericapp.zapp.model.ZappScreen.ZappUiComponent;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

/**
 * Reads a UI-builder component as the TV screens use it: its type decides grid, header (detail) or preview,
 * its styles the layouts and sizes, its data the source and the screen its cells open.
 */
public class UiBuilderComponent implements Component {
    /**
     * This is a regular expression used with String.matches, which must match the whole type, in
     * exact case. "LIST" or "GRID" qualifies; "GRID_2" and "grid" do not.
     */
    private static final String GRID_TYPES = "GRID|HORIZONTAL_LIST|LIST";
    private static final String DETAIL_TYPE = "HEADER";
    private static final String PREVIEW_TYPE = "PREVIEW";

    private final ZappUiComponent zappComponent;
    private boolean loadChildren;
    private String family;

    public UiBuilderComponent(ZappUiComponent zappComponent) {
        this.zappComponent = zappComponent;
        // The defaults are written into the wrapped component itself, so anyone else holding that
        // object sees them, and so does its JSON form.
        if (zappComponent.dataSource == null) {
            zappComponent.dataSource = new ZappScreen.DataSource();
        }
        if (zappComponent.styles == null) {
            zappComponent.styles = new ZappScreen.ComponentStyles();
        }
    }

    public ZappUiComponent getZappComponent() {
        return zappComponent;
    }

    public void setLoadChildren(boolean loadChildren) {
        this.loadChildren = loadChildren;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    @Override
    public String getFamilyName() {
        return family;
    }

    @Override
    public String getTag() {
        return zappComponent.id;
    }

    @Override
    public int getHeaderLayoutId() {
        return layoutFor(zappComponent.styles.headerStyle);
    }

    @Override
    public int getCardLayoutId() {
        return layoutFor(zappComponent.styles.cellStyle);
    }

    private int layoutFor(String style) {
        StyleMapper mapper = new StyleMapper();
        // The family-specific mapping is used only when both the style and the family are
        // non-empty. An empty style, or a missing family, falls back to the one-argument mapStyle.
        return StringUtil.isNotEmpty(style) && StringUtil.isNotEmpty(family) ? mapper.mapStyle(style, family)
                : mapper.mapStyle(style);
    }

    @Override
    public int getNumberOfColumns() {
        return zappComponent.styles.columns;
    }

    @Override
    public int getNumberOfRows() {
        return zappComponent.styles.rows;
    }

    @Override
    public boolean isHeaderVisible() {
        return zappComponent.styles.headerVisible;
    }

    @Override
    public boolean isGrid() {
        return zappComponent.componentType != null && zappComponent.componentType.matches(GRID_TYPES);
    }

    @Override
    public boolean willLoadChildren() {
        return loadChildren;
    }

    /** A copy of this component, without its data source, for one child feed of its data. */
    @Override
    public Component createChild() {
        // The JSON round trip gives the child its own styles and nested objects, so changes to the
        // child never reach the parent.
        ZappUiComponent copy = SerializationUtils.fromJson(SerializationUtils.toJson(zappComponent), ZappUiComponent.class);
        // With the data source cleared, the constructor gives the child a new empty one, ready for
        // the child's own source. loadChildren is not carried over, so the child reports false
        // until it is set.
        copy.dataSource = null;
        UiBuilderComponent child = new UiBuilderComponent(copy);
        child.setFamily(family);
        return child;
    }

    @Override
    public String getTargetScreenId() {
        return zappComponent.dataSource.targetScreen;
    }

    @Override
    public void setDataSourceId(String dataSourceId) {
        zappComponent.dataSource.source = dataSourceId;
    }

    @Override
    public void setDataSourceType(ZappScreen.ZappDataSourceType dataSourceType) {
        // The type is stored by enum name, and a null type clears it.
        zappComponent.dataSource.type = dataSourceType == null ? null : dataSourceType.name();
    }

    @Override
    public String getDataSourceId() {
        return zappComponent.dataSource.source;
    }

    @Override
    public ZappScreen.ZappDataSourceType getDataSourceType() {
        return zappComponent.dataSource.getDataSourceType();
    }

    @Override
    public boolean isDetailView() {
        return DETAIL_TYPE.equals(zappComponent.componentType);
    }

    @Override
    public boolean isPreview() {
        return PREVIEW_TYPE.equals(zappComponent.componentType);
    }

    /** A component gives way to a child of the same tag, which takes its place. */
    @Override
    public boolean willGiveWay(String tag) {
        // An empty or null tag gives false. A component whose id is null gives way to no tag.
        return StringUtil.isNotEmpty(tag) && tag.equals(getTag());
    }
}
