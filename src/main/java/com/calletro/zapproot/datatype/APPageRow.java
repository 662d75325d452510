/*
 * Wraps a leanback PageRow around an APHeaderItem and keeps its own APModel reference. That model
 * is set in the constructor and can be replaced by setApModel, apart from any model held by the
 * header item.
 */
package com.calletro.zapproot.datatype;

import androidx.leanback.widget.PageRow;

import com.calletro.model.APModel;
import com.calletro.zapproot.datatype.interfaces.APRowI;

public class APPageRow extends PageRow implements APRowI {

    private APModel apModel;

    public APPageRow(APHeaderItem apHeaderItem, APModel dataContainer) {
        super(apHeaderItem);
        this.apModel = dataContainer;
    }

    @Override
    public void setApModel(APModel dataContainer) {
        this.apModel = dataContainer;
    }

    @Override
    public APModel getApModel() {
        return apModel;
    }
}
