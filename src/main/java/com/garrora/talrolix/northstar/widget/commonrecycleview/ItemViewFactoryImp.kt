/*
 * Uses layout resource ids as view types: a bean's type field picks one of two layouts per bean
 * class, and the same ids choose the holder class, so type and createHolder must stay in step.
 */
package com.garrora.talrolix.northstar.widget.commonrecycleview

import android.view.View

import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.ConsultationBean
import com.garrora.talrolix.northstar.model.KnowledgeItemBean

class ItemViewFactoryImp<T : IItemView>: IItemViewHoldFactory<T> {

    private val CONSULTATION_LIST_ONE_TYPE = R.layout.consultation_list_item_one_type_layout
    private val CONSULTATION_LIST_TWO_TYPE = R.layout.consultation_list_item_two_type_layout

    private val KNOWLEDGE_LIST_ONE_TYPE = R.layout.knowledge_item_type_one_layout
    private val KNOWLEDGE_LIST_TWO_TYPE = R.layout.knowledge_item_type_two_layout

    override fun type(bean: ConsultationBean): Int {
        // Type 1 gives the one-type layout; any other value, such as 2 or 0, gives the two-type
        // layout.
        return if (bean.type == 1) CONSULTATION_LIST_ONE_TYPE else CONSULTATION_LIST_TWO_TYPE
    }

    override fun type(bean: KnowledgeItemBean): Int {
        return if (bean.type == 1) KNOWLEDGE_LIST_ONE_TYPE else KNOWLEDGE_LIST_TWO_TYPE
    }

    override fun createHolder(viewType: Int, itemView: View): BaseViewHolder<T> {
        // A view type outside these four throws; the result is cast unchecked to the caller's item
        // type.
        return when (viewType) {
            CONSULTATION_LIST_ONE_TYPE -> ConsultationOneTypeHolder(itemView)
            CONSULTATION_LIST_TWO_TYPE -> ConsultationTwoTypeHolder(itemView)
            KNOWLEDGE_LIST_ONE_TYPE -> KnowledgeOneTypeHolder(itemView)
            KNOWLEDGE_LIST_TWO_TYPE -> KnowledgeTwoTypeHolder(itemView)
            else -> {
                throw KotlinNullPointerException()
            }
        } as BaseViewHolder<T>
    }
}
