package com.calletro.genericapp

import com.calletro.genericapp.components.model.ComponentMetaData

/** The index of the last component that is not of that type, or null when all are. */
fun lastIndexNotTypeof(components: List<ComponentMetaData>, type: ComponentMetaData.ComponentType): Int? {
    val index = components.indexOfLast { it.componentType != type }
    return if (index >= 0) index else null
}
