/*
 * Turns style names into layout resource ids, falling back to the tv_cell_grid_1_family_1 layout
 * when no match exists.
 */
package com.calletro.genericapp.androidTv.helpers;

import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.HashMap;

public class StyleMapper {

    private static final String SEPARATOR = "_";
    private static final String DEFAULT_MAPPED_STYLE = "tv_cell_grid_1_family_1";

    private HashMap<String, String> styleMap = new HashMap<String, String>(4);

    public StyleMapper() {
        styleMap.put("GRID_1", "tv_cell_grid_1_family_1");
        styleMap.put("GRID_2", "tv_cell_grid_2_family_1");
        styleMap.put("GRID_3", "tv_cell_grid_3_family_1");
        styleMap.put("HEADER_1", "tv_header_1_family_1");
    }

    public int mapStyle(String styleName) {
        // Looks the name up in the fixed table, case-sensitively; an empty or unknown name, or a
        // lowercase grid_1, resolves to the default layout.
        return OSUtil.getLayoutResourceIdentifier(mapStyleName(styleName));
    }

    public int mapStyle(String styleName, String family) {
        // Builds the resource name from both parts in lowercase, e.g. GRID_2 with Family_1 becomes
        // grid_2_family_1; a zero id means no such layout, so the default one is looked up.
        int tvLayoutId = OSUtil.getLayoutResourceIdentifier(styleName.toLowerCase() + SEPARATOR + family.toLowerCase());
        if (tvLayoutId == 0) { // styles missing from plugin
            tvLayoutId = OSUtil.getLayoutResourceIdentifier(DEFAULT_MAPPED_STYLE);
        }
        return tvLayoutId;
    }

    private String mapStyleName(String styleName) {
        return safeHasKey(styleName) ? styleMap.get(styleName) : DEFAULT_MAPPED_STYLE;
    }

    private boolean safeHasKey(String key) {
        return (StringUtil.isNotEmpty(key)) && styleMap.containsKey(key);
    }
}
