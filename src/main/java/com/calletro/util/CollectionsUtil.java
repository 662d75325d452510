package com.calletro.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Collection helpers. */
public class CollectionsUtil {
    /** A copy to iterate over (empty for null), so the original may change meanwhile. */
    public static <T> List<T> getIterationSafeList(Collection<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
