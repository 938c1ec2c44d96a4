/*
 * Maps each bean class to a view type through overloads and builds the holder that a given view
 * type needs.
 */
package com.garrora.talrolix.northstar.widget.commonrecycleview

import android.view.View

import com.garrora.talrolix.northstar.model.ConsultationBean
import com.garrora.talrolix.northstar.model.KnowledgeItemBean

interface IItemViewHoldFactory<T: IItemView> {

    fun type(bean : ConsultationBean) : Int

    fun type(bean : KnowledgeItemBean) : Int

    fun createHolder(viewType: Int, itemView: View): BaseViewHolder<T>
}
