package com.gg.smsparking.ui

// Maps a list index to the content type of the catalog item at that position.
class CatalogItemContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException. contentType may receive a null
     * element.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
