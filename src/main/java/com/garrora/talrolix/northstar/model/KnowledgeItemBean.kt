/*
 * Holds one knowledge entry that Gson fills from JSON, with each property bound to its key by
 * @SerializedName, and lets the entry appear in the common recycler view.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName
import com.garrora.talrolix.northstar.widget.commonrecycleview.IItemView
import com.garrora.talrolix.northstar.widget.commonrecycleview.IItemViewHoldFactory

/**
 * The JSON key "type" fills contentType, while "data_type" fills type.
 */
data class KnowledgeItemBean(
    @SerializedName("thumb_view") var thumbCount: Int,
    @SerializedName("special_list") var specialList: List<SpecialItemBean>,
    @SerializedName("created_at") var createTime: String,
    @SerializedName("publish_time") var publishTime: String,
    @SerializedName("page_view") var browseCount: Int,
    @SerializedName("author_name") var author: String,
    @SerializedName("id") var id: Int,
    @SerializedName("description") var desc: String,
    @SerializedName("special_name") var specialName: String,
    @SerializedName("cover_url") var image: String,
    @SerializedName("title") var title: String,
    @SerializedName("type") var contentType: Int,
    @SerializedName("data_type") var type: Int,
    @SerializedName("redirect_url") var redirectUrl: String
) : IItemView {
    /**
     * Passes this item to the factory, so the factory picks the view type rather than the item.
     */
    override fun type(factory: IItemViewHoldFactory<IItemView>): Int {
        return factory.type(this)
    }
}
