/*
 * Builds the knowledge screen: rows of category tags at the top, an auto-playing banner, and a
 * paged list with pull-to-refresh and load-more. init first registers the view-model observers
 * through the init* helpers, then requests categories, banners and page 1. Each response arrives
 * through its own observer, which renders it or shows the server message as a toast. isRefresh and
 * currentPage are shared by the refresh and load-more listeners and the list observer, and they
 * decide whether a response replaces the list or is appended to it. Tag clicks route through
 * DRouter, and views, clicks and banners are reported through DTracker.
 */
package com.garrora.talrolix.northstar.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.BannerBean
import com.garrora.talrolix.northstar.model.BannerListBean
import com.garrora.talrolix.northstar.model.KnowledgeItemBean
import com.garrora.talrolix.northstar.model.KnowledgeListBean
import com.garrora.talrolix.northstar.model.TeachBookBean
import com.garrora.talrolix.northstar.model.TeachListBean
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.utils.KnowledgeArrayList
import com.garrora.talrolix.northstar.viewmodel.KnowledgeViewModel
import com.garrora.talrolix.northstar.widget.commonrecycleview.CommonAdapter
import com.garrora.talrolix.northstar.widget.impl.BannerCreator
import com.garrora.talrolix.northstar.widget.impl.ConsultationBannerHolder
import com.garrora.talrolix.tracker.DTracker
import com.garrora.uicommon.viewpager.CommonViewPager
import com.garrora.uicommon.viewpager.ItemData
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

import org.json.JSONArray

import unnamed.toast

class KnowledgeFragment : BaseFragment() {

    /**
     * Scoped to this fragment by ViewModelProviders.of(this) and created on first access, which
     * happens when initFlowLayout registers its observer.
     */
    private val viewModel: KnowledgeViewModel by lazy {
        ViewModelProviders.of(this).get(KnowledgeViewModel::class.java)
    }

    @BindView(R.id.srl_layout)
    lateinit var srlView: SmartRefreshLayout

    @BindView(R.id.rv_list)
    lateinit var rvList: RecyclerView

    @BindView(R.id.banner)
    lateinit var vpBanner: CommonViewPager

    @BindView(R.id.ll_knowledge_top_tag_flow_layout)
    lateinit var llKnowledgeTopTagFlowLayout: LinearLayout

    @BindView(R.id.flow_layout)
    lateinit var flowLayout: TagFlowLayout


    companion object {
        // the unique id of more category item
        const val MORE_CATEGOTY_ID = -1
    }

    /**
     * Set by the refresh and load-more listeners before each request, and read by the list
     * observer. It starts true, so the first load in init replaces the list.
     */
    private var isRefresh = true

    private val pageSize = 10

    /**
     * Only the list observer advances this, and only after a successful response. If a load-more
     * request fails, it stays the same and the next load-more asks for the same page again.
     */
    private var currentPage = 1

    /**
     * Assigned only when a category response succeeds. Both click handlers use it, looking an
     * entry up by its position across all tag rows.
     */
    private lateinit var categotys: List<TeachBookBean>

    /**
     * The adapter holds knowledgeDatas itself. The list is changed in place and the adapter is
     * notified, so the same list instance must be kept.
     */
    private val adapter: CommonAdapter<KnowledgeItemBean> by lazy {
        CommonAdapter(knowledgeDatas)
    }
    private val knowledgeDatas: MutableList<KnowledgeItemBean> by lazy {ArrayList<KnowledgeItemBean>()}
    override fun getLayoutId(): Int {
        return R.layout.knowledge
    }

    /**
     * The init* helpers run before any request is sent, so every observer exists before its data
     * can arrive.
     */
    override fun init(savedInstanceState: Bundle?) {
        initRefreshView()
        initFlowLayout()
        initBanner()
        initList()

        // 先获取分类接口
        // 再加载Banne
        // 最后加载第一页数据
        viewModel.getTeachType()
        viewModel.loadBannerData()
        // Page 1 is requested while isRefresh still holds its default true, so the observer resets
        // the page counter and clears the list.
        viewModel.loadKnowledgeList(1, pageSize)
    }

    /**
     * define the refresh view feature
     */
    private fun initRefreshView() {
        // isRefresh is set to true before the requests go out, so the list observer clears the old
        // items instead of appending to them.
        srlView.setOnRefreshListener { // refresh
            isRefresh = true
            // 先获取分类接口
            // 再加载Banne
            // 最后加载第一页数据
            viewModel.getTeachType()
            viewModel.loadBannerData()
            viewModel.loadKnowledgeList(1, pageSize)
        }
        srlView.setOnLoadMoreListener { // load more
            isRefresh = false
            // currentPage is not changed here. The observer increments it once the page loads, so
            // 1 becomes 2 only after page 2 succeeds.
            val page = currentPage + 1
            viewModel.loadKnowledgeList(page, pageSize)
        }

    }

    private fun initFlowLayout() {
        // Colours are picked by a tag's overall index modulo 5, so index 7 takes the third
        // background and the third text colour.
        val tagBgColors = mutableListOf(R.color.color_Knowledge_1,R.color.color_Knowledge_2,R.color.color_Knowledge_3,R.color.color_Knowledge_4,R.color.color_Knowledge_5)
        val tagTextColors = mutableListOf(R.color.color_Knowledge_text_1,R.color.color_Knowledge_text_2,R.color.color_Knowledge_text_3,R.color.color_Knowledge_text_4,R.color.color_Knowledge_text_5)

        viewModel.teachTypeModelBean.observe(this, Observer<BaseResult<TeachListBean>> {
            result ->
            if (result.errorCode == 0) {
                categotys = result.result!!.list
                val mInflater = LayoutInflater.from(context)
                val arrayList = KnowledgeArrayList.getArrayList(categotys)
                // Clearing the container first makes a refresh rebuild the tags rather than add a
                // second copy.
                llKnowledgeTopTagFlowLayout.removeAllViews()
                var num = 0
                var i = 0
                for (list in arrayList) {
                    val categoryItemView = mInflater.inflate(R.layout.item_all_category_linear_layout_tag,null)
                    val tagLinearLayout = categoryItemView.findViewById<LinearLayout>(R.id.tag_linear_layout_bg)

                    // Each tag gets weight 1 (see the layout params below), so a weightSum of 3 or
                    // 2 splits the row evenly. Rows of other sizes keep the inflated layout's
                    // weightSum.
                    if (list.size == 3)
                        tagLinearLayout.weightSum = 3F
                    else if (list.size == 2)
                        tagLinearLayout.weightSum = 2F

                    // num is the total size of all earlier rows. Adding the in-row counter n gives
                    // the tag's index into categotys. For row sizes 3, 3, 2, the first tag of the
                    // third row gets 6.
                    if (i != 0){
                        num += arrayList[i-1].size
                    }
                    var n = 0
                    for (teachBookBean in list) {
                        val tagItemView = mInflater.inflate(R.layout.item_knowledge_tag, null)
                        // Captured as a val for each tag, so every click listener keeps its own
                        // index.
                        val iPosition = num+n
                        tagItemView.setOnClickListener(object : View.OnClickListener {
                            @SensorsDataInstrumented
                            override fun onClick(v: View) {
                                // The entry with MORE_CATEGOTY_ID opens the all-categories screen.
                                // Any other entry opens its own category and passes its id and
                                // name.
                                if (categotys[iPosition].id == MORE_CATEGOTY_ID) {
                                    DRouter.getInstance().route("talrolix://knowledge/redirect/allCategory").start(activity, null)
                                } else{
                                    DRouter.getInstance().route("talrolix://knowledge/redirect/category")
                                            .setStringValue("category_id", categotys[iPosition].id.toString())
                                            .setStringValue("title", categotys[iPosition].name)
                                            .start(activity,null)
                                }
                                // The click is tracked after navigation starts, with the category
                                // id as a string.
                                DTracker.trackEvent()
                                        .event("clickKnowledgeType")
                                        .feature("knowledge")
                                        .page(this@KnowledgeFragment)
                                        .data("knowledgeTypeId",categotys[iPosition].id.toString())
                                        .commit()
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }

                        })
                        val tv = tagItemView.findViewById(R.id.tv_tag_name) as TextView
                        val rootBg = tagItemView.findViewById(R.id.tag_root_bg) as RelativeLayout
                        val childBg = tagItemView.findViewById(R.id.tag_bg) as RelativeLayout
                        childBg.setBackgroundResource(tagBgColors[iPosition%tagBgColors.size])
                        rootBg.layoutParams =  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1F)
                            tv.setTextColor(resources.getColor(tagTextColors[iPosition%tagTextColors.size]))
                        // A null entry still gets a coloured tag, but its text is left as it was
                        // inflated.
                        if (teachBookBean != null) {
                            tv.text = teachBookBean.name
                        }
                        tagLinearLayout.addView(tagItemView)
                        ++n
                    }
                    llKnowledgeTopTagFlowLayout.addView(categoryItemView)
                    ++i
                }
            } else {
                // On error, the tags from the last successful response stay on screen.
                toast(this@KnowledgeFragment, result.message!!)
            }
        })

        // This handler looks up categotys by the flow layout's position directly, with no row
        // offset. Returning true marks the tag click as handled.
        flowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                if (categotys[position].id == MORE_CATEGOTY_ID) {
                    DRouter.getInstance().route("talrolix://knowledge/redirect/allCategory").start(activity, null)
                } else{
                    DRouter.getInstance().route("talrolix://knowledge/redirect/category")
                            .setStringValue("category_id", categotys[position].id.toString())
                            .setStringValue("title", categotys[position].name)
                            .start(activity,null)
                }
                return true
            }

        })

    }

    /**
     * define the banner list view feature
     */
    private fun initBanner() {
        // The banner is full width, its height comes from banner_height, and it pages
        // automatically every 5000 ms.
        vpBanner.setViewPagerHeight(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.banner_height))
        vpBanner.autoPlay(true)
        vpBanner.setIntervalTime(5 * 1000)
        viewModel.bannerViewModel.observe(this, Observer<BaseResult<BannerListBean>> {
            result ->
            if (result.errorCode == 0) {
                // A null or empty result hides the banner. The cast below requires the banner list
                // to be a mutable list of ItemData.
                if (result.result != null && result.result!!.banners.size > 0) {
                    vpBanner.setPages(result.result!!.banners as MutableList<ItemData>, BannerCreator(ConsultationBannerHolder.KNOWLEDGE_BANNER))
                    vpBanner.setPoints(activity!!, R.drawable.banner_select_point, 30, 10, 20)
                    vpBanner.start()
                    vpBanner.setVisibility(View.VISIBLE)
                    // Tracking runs only when banners are shown, and it reports their image URLs.
                    bannerTracker(result.result!!.banners)
                } else {
                    vpBanner.setVisibility(View.GONE)
                }
            } else {
                vpBanner.setVisibility(View.GONE)
                toast(this@KnowledgeFragment, result.message!!)
            }
        })
    }

    private fun initList() {
        var layoutMgr = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvList.layoutManager = layoutMgr
        rvList.adapter = adapter

        viewModel.knowledgeViewModel.observe(this, Observer<BaseResult<KnowledgeListBean>> {
            result ->
            srlView.finishRefresh()
            srlView.finishLoadMore()
            var trackerName: String?
            if (result.errorCode == 0) {
                // The counter changes as soon as the response succeeds, even if the page turns out
                // to be empty. After such a load-more, the next request skips ahead by one more
                // page.
                if (isRefresh) {
                    currentPage = 1
                    knowledgeDatas.clear()
                    trackerName = "slideDownRefresh"
                } else {
                    currentPage += 1
                    trackerName = "slideUpRefresh"
                }
                // An empty page leaves the list as it is and sends no notification or tracking
                // event.
                if (result.result != null && result.result!!.list.size > 0) {
                    knowledgeDatas.addAll(result.result!!.list)
                    adapter.notifyDataSetChanged()
                    tracker(trackerName, result.result!!.list)
                }
            } else {
                // On error, both the items and currentPage are kept.
                toast(this@KnowledgeFragment, result.message!!)
            }
        })
    }

    /**
     * 打点：浏览、上下滑动
     */
    private fun tracker(eventName: String, knowledgeList: List<KnowledgeItemBean>) {
        // Only the ids of the page just received are reported, not the whole list.
        DTracker.trackEvent()
                .event(eventName)
                .feature("knowledge")
                .data("knowledgeList",getShowContentIds(knowledgeList))
                .page(this)
                .commit()
    }
    /**
     * 打点：浏览、上下滑动
     */
    private fun bannerTracker(banners: List<BannerBean>) {
        // The image URLs are sent as a JSON array string, in the same order as the banners.
        val bannerList =  JSONArray()
        for (bannerBean in banners) {
            bannerList.put(bannerBean.imgUrl)
        }
        DTracker.trackEvent()
                .event("slideDownRefresh")
                .feature("knowledge")
                .data("bannerList",bannerList.toString())
                .page(this)
                .commit()
    }
    /**
     * Ids are put in as strings, so ids 5 and 9 give ["5","9"]. An empty list gives [].
     */
    private fun getShowContentIds(contents: List<KnowledgeItemBean>): String {
        var contentIds = JSONArray()
        for (content in contents) {
            contentIds.put(content.id.toString())
        }
        return contentIds.toString()
    }
}
