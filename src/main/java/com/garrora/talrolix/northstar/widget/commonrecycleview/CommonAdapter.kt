/*
 * Drives a RecyclerView from a fixed item list: each item reports its layout id as the view type,
 * the adapter inflates that layout, gets the matching holder from the factory and passes the item
 * to it to bind.
 */
package com.garrora.talrolix.northstar.widget.commonrecycleview

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class CommonAdapter<T : IItemView>(val models: List<T>) : RecyclerView.Adapter<BaseViewHolder<T>>() {

    private var factory =  ItemViewFactoryImp<T>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {

        // The view type is the item's layout resource id
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return factory.createHolder(viewType, view)
    }

    override fun getItemCount(): Int {
        return models.size
    }

    override fun getItemViewType(position: Int): Int {
        // Each item calls the factory overload for its own bean class.
        return models[position].type(factory as IItemViewHoldFactory<IItemView>)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        val model = models[position]
        holder.setUpView(model, position, this)
    }
}
