package com.garrora.talrolix.northstar.ui.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * FragmentStatePagerAdapter without the deprecated one-argument behaviour: only the current page
 * is resumed, the pages beside it stay started.
 */
abstract class FragmentStatePagerAdapterCompat(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
