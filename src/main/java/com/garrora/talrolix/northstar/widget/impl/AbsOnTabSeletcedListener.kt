/*
 * Lets subclasses of the bottom bar listener implement only onTabSelected, since reselect and
 * unselect do nothing here.
 */
package com.garrora.talrolix.northstar.widget.impl

import com.ashokvarma.bottomnavigation.BottomNavigationBar

/**
 * 底栏监听缺省实现
 */
abstract class AbsOnTabSeletcedListener: BottomNavigationBar.OnTabSelectedListener {
    override fun onTabReselected(position: Int) {


    }

    abstract override fun onTabSelected(position: Int)


    override fun onTabUnselected(position: Int) {

    }

}
