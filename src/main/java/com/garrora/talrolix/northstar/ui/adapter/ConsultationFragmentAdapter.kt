/*
 * Feeds a fragment pager from a fixed list of fragments, titling each page with the name of the
 * config item at the same index, so titles must have at least as many entries as fragments.
 */
package com.garrora.talrolix.northstar.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.garrora.talrolix.northstar.model.ConfigItemBean
import com.garrora.talrolix.northstar.ui.fragment.BaseFragment

class ConsultationFragmentAdapter(
    fm: FragmentManager,
    private val fragments: ArrayList<BaseFragment>,
    private val titles: List<ConfigItemBean>
) : FragmentStatePagerAdapterCompat(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position].name
    }

}
