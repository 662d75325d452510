package com.calletro.genericapp.androidTv.models;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.calletro.atom.model.APAtomEntry;

/** A rail of cards with the feed it shows and the number of card rows it is drawn in (1 unless set). */
public class APListRow extends ListRow {
    private final APAtomEntry entry;
    private int numRows = 1;

    public APListRow(ObjectAdapter adapter, APAtomEntry entry) {
        super(adapter);
        this.entry = entry;
    }

    public APAtomEntry getEntry() {
        return entry;
    }

    public int getNumRows() {
        return numRows;
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }
}
