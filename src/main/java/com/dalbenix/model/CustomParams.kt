/*
 * Turns a loosely typed map of custom parameters into an ordered list of key/value entries, each
 * value either a single string or a list of strings, and carries that list across Android Parcels.
 * `from` builds the list and drops values it cannot represent. `writeToParcel` writes the entry
 * count and then each entry, and `CREATOR` reads them back in that order, so both sides must keep
 * the same layout. `prettyPrint` renders the entries as text with aligned keys.
 */
package com.dalbenix.model

import android.os.Parcel
import android.os.Parcelable

data class CustomParams(
    val params: List<CustParamEntry>,
) : Parcelable {

    companion object {
        /**
         * A null map gives empty params; values other than String or List are dropped, and
         * non-string list elements are filtered out, so ["a", 1] becomes Multiple(["a"]).
         */
        fun from(params: Map<String, Any>?): CustomParams {
            val map = params ?: emptyMap()
            return CustomParams(
                map.mapNotNull { (key, value) ->
                    when (value) {
                        is String -> CustParamEntry(key, CustomParam.Single(value))
                        is List<*> -> CustParamEntry(
                            key,
                            CustomParam.Multiple(list = value.filterIsInstance<String>())
                        )

                        else -> null
                    }
                }
            )
        }

        /**
         * Being a getter, this builds a new empty instance on every access.
         */
        val empty get() = CustomParams.from(emptyMap())

        @JvmField
        val CREATOR: Parcelable.Creator<CustomParams> =
            object : Parcelable.Creator<CustomParams> {
                override fun createFromParcel(parcel: Parcel): CustomParams {
                    // The count written first by writeToParcel sizes the list, then exactly that
                    // many entries are read in sequence.
                    val size = parcel.readInt()
                    val mutableList = ArrayList<CustParamEntry>(size)
                    for (i in 0 until size) {
                        mutableList.add(CustParamEntry.CREATOR.createFromParcel(parcel))
                    }
                    return CustomParams(mutableList)
                }

                override fun newArray(size: Int): Array<CustomParams?> {
                    return arrayOfNulls(size)
                }
            }
    }

    data class CustParamEntry(val key: String, val value: CustomParam) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CustParamEntry> =
                object : Parcelable.Creator<CustParamEntry> {
                    // Reads the key and then the value, matching writeToParcel; the class loader
                    // lets the nested parcelable value be rebuilt.
                    override fun createFromParcel(source: Parcel): CustParamEntry =
                        CustParamEntry(
                            source.readString()!!,
                            source.readParcelable(CustParamEntry::class.java.classLoader)!!,
                        )

                    override fun newArray(size: Int): Array<CustParamEntry?> =
                        arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(key)
            dest.writeParcelable(value, flags)
        }

    }

    fun forEach(lambda: (CustParamEntry) -> Unit) {
        params.forEach {
            lambda(it)
        }
    }

    fun prettyPrint(): String {
        // Falls back to 0 for no entries, which then prints only the heading.
        val maxKeyLength = params.maxOfOrNull { it.key.length } ?: 0
        val builder = "\nCustParams:\n-----------\n" + params.joinToString("\n") {
            (key, value) ->
            "${key.indented(maxKeyLength)}:${value.prettyPrintValue()}"
        }
        return builder
    }

    private fun String.indented(maxLength: Int): String {
        // Pads each key to one column past the longest key, so with a longest key of 5 characters
        // "ab" gets 4 spaces and every colon lines up.
        val spaces = " ".repeat(maxLength - length + 1)
        return this + spaces
    }

    private fun CustomParam.prettyPrintValue(): String {
        return when (this) {
            is CustomParam.Multiple -> this.list.joinToString(", ")
            is CustomParam.Single -> this.string
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writing the count first is what lets createFromParcel know how many entries follow.
        dest.writeInt(params.size)
        params.forEach {
            it.writeToParcel(dest, flags)
        }
    }

}
