/*
 * Holds one tab's title text, normal and selected icons, and an optional dot flag.
 */
package com.garrora.talrolix.northstar.ui.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class TabItem(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    @DrawableRes val selectIcon: Int,
    val isHasDot: Boolean = false
)
