package com.calletro.genericapp.androidTv.feed;

import com.calletro.atom.model.APAtomEntry;

/** The reader of an entry's display fields. */
public class DataEntryAdapterFactory {
    public static DataEntryAdapter createDataEntryAdapter(APAtomEntry entry) {
        return new DataEntryAdapter(entry);
    }
}
