package com.calletro.zapproot.datatype.interfaces;

import com.calletro.model.APModel;

/** A browse row that carries the model it was made from. */
public interface APRowI {
    void setApModel(APModel model);

    APModel getApModel();
}
