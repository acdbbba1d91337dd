package com.gg.smsparking.ui

// Maps a list index to the key of the catalog item at that position.
class CatalogItemKeyLookup(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException. key may receive a null element.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
