package com.dalbenix.sott.utils

object AppUtils {

    /**
     * Strips "null" and "0" entries from a comma-separated value. For example, "null,5,0" becomes
     * "5".
     */
    fun checkTypeInVal(value:String):String{
        // Whole entries only, so an id ending in 0 such as 600 stays whole.
        return value.split(",").filter { it != "null" && it != "0" }.joinToString(",")
    }


}
