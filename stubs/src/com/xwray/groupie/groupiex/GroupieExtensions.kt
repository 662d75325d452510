// Stand-in for Groupie's Kotlin extensions (com.xwray.groupie.groupiex, not served): `section += group`.
package com.xwray.groupie.groupiex

import com.xwray.groupie.Group
import com.xwray.groupie.Section

operator fun Section.plusAssign(group: Group) = add(group)
