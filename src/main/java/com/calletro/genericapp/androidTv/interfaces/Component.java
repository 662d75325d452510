/*
 * Describes one section of a TV screen: its tag, header and card layouts, grid shape, data source
 * and whether it loads children, plus default hooks for family, preview and parent checks.
 */
package com.calletro.genericapp.androidTv.interfaces;

import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.StringUtil;

public interface Component {

    default String getFamilyName() {
        return null;
    }

    String getTag();
    
    int getHeaderLayoutId();

    int getCardLayoutId();

    int getNumberOfColumns();

	int getNumberOfRows();

    boolean isHeaderVisible();

    boolean isGrid();

	boolean willLoadChildren();

    Component createChild();

    String getTargetScreenId();
    
    void setDataSourceId(String dataSourceId);

    void setDataSourceType(ZappScreen.ZappDataSourceType dataSourceType);
	String getDataSourceId();
	ZappScreen.ZappDataSourceType getDataSourceType();
    
    boolean isDetailView();
    
    default boolean isPreview() {
        return false;
    }
    
    default boolean isChildWithTaglessParent(String parentTag) {
        // True only when the parent has no tag while this component has its own data source id and
        // loads children.
        return StringUtil.isEmpty(parentTag) && StringUtil.isNotEmpty(getDataSourceId()) && willLoadChildren();
    }
    
    boolean willGiveWay(String tag);
    
}
