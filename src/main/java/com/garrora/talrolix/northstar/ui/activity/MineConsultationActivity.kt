/*
 * Shows the user's consultations as a paged list with pull-to-refresh and load-more, plus a link
 * to the question screen. initData and the two listeners ask the view model for pages of PAGE_SIZE
 * items. The observer then replaces or appends rows in datas, which is the same list the adapter
 * renders. isRefresh and currentPage carry state from request to response: the listeners set them
 * and the observer reads and advances them. initViews must run before any result arrives, because
 * datas and adapter are lateinit and the observer uses both.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.MineConsultationItemBean
import com.garrora.talrolix.northstar.model.MineConsultationListBean
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.ui.adapter.MineConsultationAdapter
import com.garrora.talrolix.northstar.viewmodel.MineConsultationViewModel
import com.garrora.uicommon.navigation.DNavigationBar

import unnamed.toast

/**
 * @Desc ：我的咨询
 */
class MineConsultationActivity : NSBaseActivity() {


    @BindView(R.id.rv_consultation_list)
    lateinit var rvConsulation: RecyclerView

    @BindView(R.id.refresh)
    lateinit var refreshView: SmartRefreshLayout

    @BindView(R.id.ll_no_data)
    lateinit var llNoData: LinearLayout

    private lateinit var adapter: MineConsultationAdapter

    /**
     * This list instance is shared with the adapter, so clearing or adding to it changes what the
     * list shows after notifyDataSetChanged. Assigning a new list here would leave the adapter
     * showing the old one.
     */
    private lateinit var datas: MutableList<MineConsultationItemBean>
    private lateinit var viewModel: MineConsultationViewModel

    //当前页
    var currentPage = 1
    /**
     * The flag is read when a response arrives, not when it is requested. If a refresh and a
     * load-more overlap, both responses follow whichever flag was set last.
     */
    var isRefresh = true

    override fun setTitleBar(navigationBar: DNavigationBar) {
        val title = resources.getString(R.string.mine_consultation)
        showCenterTitle(title)
        navigationBar.setBackgroundColor(resources.getColor(R.color.color_gray_f8))
        setDHStatusBar(resources.getColor(R.color.color_gray_f8))
    }

    override fun getViewModel() {
        viewModel = ViewModelProviders.of(this).get(MineConsultationViewModel::class.java)
    }

    override fun setViewModelObserve() {
        viewModel.viewModel.observe(this, object :
            Observer<BaseResult<MineConsultationListBean>> {
            override fun onChanged(result : BaseResult<MineConsultationListBean>) {
                // Both indicators are stopped on every result, success or error, so whichever
                // gesture started the request stops spinning.
                refreshView.finishRefresh()
                refreshView.finishLoadMore()
                if (result.errorCode == 0) {
                    // currentPage advances only on a non-empty page. For example, with currentPage
                    // 2, load-more asks for page 3; if rows come back currentPage becomes 3, but
                    // if the page is empty it stays 2 and the next load-more asks for page 3
                    // again.
                    if (result.result!!.list.size > 0) {
                        if (isRefresh) {
                            currentPage = 1
                            datas.clear()
                        } else {
                            currentPage++
                        }
                        datas.addAll(result.result!!.list)
                        adapter.notifyDataSetChanged()
                    } else {
                        // An empty load-more page changes nothing. An empty refresh page swaps the
                        // list for the no-data view without clearing datas.
                        if (isRefresh) {
                            refreshView.visibility = View.GONE
                            llNoData.visibility = View.VISIBLE
                        }
                    }
                } else {
                    // On error, datas and currentPage stay as they were, so the next load-more
                    // asks for the same page again.
                    toast(this@MineConsultationActivity, result.message!!)
                }
            }
        })
    }

    override fun getIntentData() {
    }

    override fun getContentViewId() = R.layout.mine_consultation_layout

    override fun initViews() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvConsulation.layoutManager = layoutManager
        datas = mutableListOf()
        adapter = MineConsultationAdapter(this, datas)
        rvConsulation.adapter = adapter
    }

    override fun setListener() {
        refreshView.setOnRefreshListener {
            isRefresh =true
            viewModel.loadData(1, PAGE_SIZE)
        }
        refreshView.setOnLoadMoreListener {
            isRefresh = false
            viewModel.loadData(currentPage + 1, PAGE_SIZE)
        }

    }

    override fun initData() {
        viewModel.loadData(page = 1, pageSize = PAGE_SIZE)
    }

    /**
     * Opens the consultation question screen through the router's route string, with no extra
     * data.
     */
    @OnClick(R.id.ll_to_consulation_question)
    fun goToQuestion() {
        DRouter.getInstance().route(
            "talrolix://consultation/redirect/consultation")
            .start(this, null)
    }

    companion object{
        const val PAGE_SIZE= 10
    }
}
