package com.dalbenix.sott.utils

object AppUtils {

    /**
     * Strips "null" and "0" entries from a comma-separated value. For example, "null,5,0" becomes
     * "5".
     */
    fun checkTypeInVal(value:String):String{
        var checkedValue = value
        if(checkedValue.contains("null,")){
            checkedValue = checkedValue.replace("null,", "")
        }
        if(checkedValue.contains(",null")){
            checkedValue = checkedValue.replace(",null", "")
        }
        if(checkedValue.contains("0,")){
            checkedValue = checkedValue.replace("0,", "")
        }
        if(checkedValue.contains(",0")){
            checkedValue = checkedValue.replace(",0", "")
        }

        return checkedValue
    }


}
