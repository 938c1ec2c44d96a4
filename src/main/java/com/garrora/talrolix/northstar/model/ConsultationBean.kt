/*
 * Holds one consultation record that Gson fills from JSON, with each property bound to its
 * snake_case key through @SerializedName, including a nested list of banner beans. Because it
 * implements IItemView, a shared recycler-view list can hold it next to other item kinds and ask
 * it for its view type.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName
import com.garrora.talrolix.northstar.widget.commonrecycleview.IItemView
import com.garrora.talrolix.northstar.widget.commonrecycleview.IItemViewHoldFactory

//资讯实体对象
data class ConsultationBean(

    //等级名称
    @SerializedName("grade_name")
    var gradeName: String,
    //问题分类名
    @SerializedName("sort_name")
    var sortName: String,
    //资讯id
    @SerializedName("id")
    var consultationId: Int,
    //问题分类id
    @SerializedName("sort_id")
    var sortId: Int,
    //点赞数
    @SerializedName("thumb_cnt")
    var thumbCount: Int,
    //等级id
    @SerializedName("grade")
    var gradeId: Int,
    //问题概述
    @SerializedName("problem")
    var problem: String,
    //描述
    @SerializedName("description")
    var description: String,
    //录像地址
    @SerializedName("record_url")
    var recordUrl: String,
    //查看数量
    @SerializedName("view_cnt")
    var viewCount: Int,
    //用户id
    @SerializedName("uid")
    var userId: Int,
    //类型
    @SerializedName("type")
    var type: Int,
    //标题
    @SerializedName("title")
    var title: String,

    @SerializedName("banner_list")
    var bannerList: List<ConsultationListBannerBean>
) : IItemView {
    /**
     * The bean passes itself back to the factory, so the factory rather than the bean decides
     * which view-type number this item maps to.
     */
    override fun type(factory: IItemViewHoldFactory<IItemView>): Int {
        return factory.type(this)
    }

}
