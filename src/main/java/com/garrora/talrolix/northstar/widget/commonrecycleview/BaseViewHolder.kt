/*
 * Base for row holders that caches child view lookups and declares the bind step CommonAdapter
 * calls per position.
 */
package com.garrora.talrolix.northstar.widget.commonrecycleview

import android.util.SparseArray
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T : IItemView>(itemView: View) : RecyclerView.ViewHolder(itemView)  {

    // Child views already looked up, keyed by view id
    private val views = SparseArray<View>()

    /**
     * Finds a child by id once, then returns the cached view on later binds.
     */
    fun getView(resId: Int): View {
        var view: View? = views.get(resId)
        if (view == null) {
            view = itemView.findViewById(resId)
            views.put(resId, view)
        }
        return view
    }

    abstract fun setUpView(model: T, pos: Int, adapter: CommonAdapter<T>)

}
