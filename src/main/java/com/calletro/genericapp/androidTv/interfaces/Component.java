package com.calletro.genericapp.androidTv.interfaces;

import com.calletro.genericapp.zapp.model.ZappScreen;

/**
 * View of one UI component as the screens and rows consume it.
 */
public interface Component {

    String getFamilyName();

    String getTag();
    
    int getHeaderLayoutId();

    int getCardLayoutId();

    int getNumberOfColumns();

	int getNumberOfRows();

    boolean isHeaderVisible();

    boolean isGrid();

	/**
	 * Together with a data source id and an empty parent tag, makes a component a child with a
	 * tagless parent.
	 */
	boolean willLoadChildren();

    Component createChild();

    String getTargetScreenId();
    
    void setDataSourceId(String dataSourceId);

    void setDataSourceType(ZappScreen.ZappDataSourceType dataSourceType);
	String getDataSourceId();
	ZappScreen.ZappDataSourceType getDataSourceType();
    
    boolean isDetailView();
    
    boolean isPreview();
    
    boolean isChildWithTaglessParent(String parentTag);
    
    boolean willGiveWay(String tag);
    
}
