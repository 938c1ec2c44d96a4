/*
 * Lets each page item name the layout resource its page view is inflated from.
 */
package com.garrora.uicommon.viewpager

interface ItemData {
    /**
     * 获得视图ID通过viewType
     */
    fun obtainViewId(): Int
}
