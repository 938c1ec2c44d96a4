/*
 * Builds the consultation tab from three LiveData sources and a pager. init wires the refresh
 * layout, the banner, the unread row and the category pager, then asks the view model for banner
 * and unread data, and the observers redraw each part when results arrive. A pull to refresh stops
 * once any list posts load_complete_event, or at once when there are no categories. The categories
 * are read only once, in initPager, from the saved public config.
 */
package com.garrora.talrolix.northstar.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.OnClick

import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.intercept.LoginIntercept
import com.garrora.talrolix.northstar.model.BannerListBean
import com.garrora.talrolix.northstar.model.ConfigItemBean
import com.garrora.talrolix.northstar.model.ConsultationUnreadBean
import com.garrora.talrolix.northstar.model.ConsultationUnreadListBean
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.ui.adapter.ConsultationFragmentAdapter
import com.garrora.talrolix.northstar.ui.adapter.ConsultationUnreadAdapter
import com.garrora.talrolix.northstar.utils.ConfigInfoHelper
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.northstar.viewmodel.ConsultationListViewModel
import com.garrora.talrolix.northstar.widget.impl.BannerCreator
import com.garrora.talrolix.northstar.widget.impl.ConsultationBannerHolder
import com.garrora.uicommon.viewpager.CommonViewPager
import com.garrora.uicommon.viewpager.ItemData

import unnamed.toast

/**
 * Consultation tab: banner, unread answered questions, and one list per consultation category
 * from the public config. Pull to refresh reloads banner and unread cards and asks the current
 * category's list to reload through its LiveDataBus channel (the category name).
 */
class InterrogationFragment : BaseFragment() {

    @BindView(R.id.srl_interrogation)
    lateinit var srlView: SmartRefreshLayout

    @BindView(R.id.banner)
    lateinit var vpBanner: CommonViewPager

    @BindView(R.id.rv_unread)
    lateinit var rvUnread: RecyclerView

    @BindView(R.id.tab_consultation)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.vp_consultation)
    lateinit var vpConsultation: ViewPager

    /**
     * Created on first use; ViewModelProviders.of(this) scopes it to this fragment.
     */
    private val viewModel: ConsultationListViewModel by lazy {
        ViewModelProviders.of(this).get(ConsultationListViewModel::class.java)
    }

    private val unreadDatas: MutableList<ConsultationUnreadBean> by lazy { ArrayList<ConsultationUnreadBean>() }

    /**
     * Shares unreadDatas, so the observer edits that list and then only notifies the adapter.
     * activity!! throws if this is first read while the fragment is detached; the first read is in
     * initUnread.
     */
    private val unreadAdapter: ConsultationUnreadAdapter by lazy {
        ConsultationUnreadAdapter(activity!!, unreadDatas)
    }

    // the categories, in the pager's order
    private var sorts: List<ConfigItemBean> = ArrayList()

    override fun getLayoutId() = R.layout.interrogation

    /**
     * The observers and the pager are set up before the first loads are requested.
     */
    override fun init(savedInstanceState: Bundle?) {
        initRefreshView()
        initBanner()
        initUnread()
        initPager()

        viewModel.loadBannerData()
        viewModel.loadUnreadData()
    }

    private fun initRefreshView() {
        srlView.setOnRefreshListener {
            viewModel.loadBannerData()
            viewModel.loadUnreadData()
            // With no categories there is no list to post load_complete_event, so the spinner is
            // stopped here.
            if (sorts.isEmpty()) {
                srlView.finishRefresh()
            } else {
                // 0 asks the category's list to reload its first page
                LiveDataBus.getInstance().getChannel(sorts[vpConsultation.currentItem].name, Int::class.java).value = 0
            }
        }
        // every list load ends with this event
        LiveDataBus.getInstance().getChannel("load_complete_event", Boolean::class.java)
            .observe(this, Observer {
                // The completion of any list stops the spinner, not only the current list's.
                srlView.finishRefresh()
            })
    }

    private fun initBanner() {
        vpBanner.setViewPagerHeight(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.banner_height))
        vpBanner.autoPlay(true)
        // Pages turn every 5 s.
        vpBanner.setIntervalTime(5 * 1000)
        viewModel.bannerViewModel.observe(this, Observer<BaseResult<BannerListBean>> { result ->
            if (result.errorCode == 0 && result.result != null && result.result!!.banners.isNotEmpty()) {
                // The banner is shown only for errorCode 0 with at least one banner; a failure or
                // an empty list hides it instead.
                vpBanner.setPages(result.result!!.banners as MutableList<ItemData>,
                    BannerCreator(ConsultationBannerHolder.CONSULTATION_BANNER))
                vpBanner.setPoints(activity!!, R.drawable.banner_select_point, 30, 10, 20)
                vpBanner.start()
                vpBanner.visibility = View.VISIBLE
            } else {
                vpBanner.visibility = View.GONE
            }
        })
    }

    private fun initUnread() {
        rvUnread.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvUnread.adapter = unreadAdapter
        viewModel.unreadViewModel.observe(this, Observer<BaseResult<ConsultationUnreadListBean>> { result ->
            if (result.errorCode == 0) {
                // The list is replaced, not appended to; a success with no result clears it and
                // hides the row.
                unreadDatas.clear()
                result.result?.let { unreadDatas.addAll(it.unreadList) }
                unreadAdapter.notifyDataSetChanged()
                rvUnread.visibility = if (unreadDatas.isEmpty()) View.GONE else View.VISIBLE
            } else {
                // On an error the old cards stay as they were and only a toast appears.
                toast(result.message.toString())
            }
        })
    }

    /**
     * One list per category of the saved public config; the tab titles are the category names.
     */
    private fun initPager() {
        // A missing config or a missing category list gives no pages and no tabs.
        sorts = ConfigInfoHelper.getInstance().publicConfigInfo()?.consultation_sorts ?: ArrayList()
        val fragments = ArrayList<BaseFragment>()
        for (sort in sorts) {
            fragments.add(ConsultationContentListFragment.newInstance(sort.id, sort.name))
        }
        vpConsultation.adapter = ConsultationFragmentAdapter(childFragmentManager, fragments, sorts)
        // Called after the adapter is set, since TabLayout builds one tab per adapter page when it
        // is linked.
        tabLayout.setupWithViewPager(vpConsultation)
    }

    @OnClick(R.id.tv_ask)
    fun clickAsk() {
        // The route goes through a LoginIntercept built with the host activity before the page
        // opens.
        DRouter.getInstance().route("talrolix://consultation/redirect/consultation")
            .addIntercept(LoginIntercept(activity!!))
            .start(activity, null)
    }
}
