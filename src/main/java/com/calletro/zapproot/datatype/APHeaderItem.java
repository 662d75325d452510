/*
 * Wraps a leanback HeaderItem around an APModel, exposed through the APRowI accessors. The
 * model-based constructor takes the header id by parsing the model's id string with
 * Integer.parseInt, so a non-numeric id throws NumberFormatException, and it takes the header text
 * from the model's name.
 */
package com.calletro.zapproot.datatype;

import androidx.leanback.widget.HeaderItem;

import com.calletro.model.APModel;
import com.calletro.zapproot.datatype.interfaces.APRowI;

public class APHeaderItem extends HeaderItem implements APRowI {

    private APModel apModel;

    public APHeaderItem(APModel item) {
        this(Integer.parseInt(item.getId()), item.getName());
        apModel = item;
    }

    public APHeaderItem(long id, String name) {
        super(id, name);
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
