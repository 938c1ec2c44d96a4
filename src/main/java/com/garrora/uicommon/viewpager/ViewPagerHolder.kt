/*
 * Base holder for one pager page. createView inflates the layout without a parent, so its root
 * layout attributes are not applied, and onBind then fills the view.
 */
package com.garrora.uicommon.viewpager

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * holder 类
 */
abstract class ViewPagerHolder<T : ItemData> {
    fun createView(context: Context, viewId: Int): View {
        return LayoutInflater.from(context).inflate(viewId, null)
    }

    /**
     * 绑定Holder上的控件及数据
     */
    abstract fun onBind(view: View, context: Context, data: T, position: Int)
}
