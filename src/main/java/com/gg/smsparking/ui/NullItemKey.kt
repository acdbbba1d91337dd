/*
 * Returns null as the key for every item passed in.
 */
package com.gg.smsparking.ui

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
