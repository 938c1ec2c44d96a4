/*
 * Shows the user's diagnosis records as a paged list with pull-to-refresh and load-more. Requests
 * go through the view model with PAGE_SIZE items per page, and the observer replaces or appends
 * rows in datas, the list the adapter renders. After every result, success or error, handleNoData
 * checks whether datas is empty and switches to the empty-state view. initViews must run before
 * any result arrives, because datas and adapter are lateinit.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.MineDiagnosisItemBean
import com.garrora.talrolix.northstar.model.MineDiagnosisListBean
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.ui.adapter.MineDiagnosisAdapter
import com.garrora.talrolix.northstar.viewmodel.MineDiagnosisViewModel
import com.garrora.uicommon.navigation.DNavigationBar

import unnamed.toast

/**
 * @Desc ：诊断记录
 */
class MineDiagnosisActivity : NSBaseActivity() {
    @BindView(R.id.ll_no_data)
    lateinit var llNoData: LinearLayout

    override fun getContentViewId() = R.layout.mine_diagnosis_layout

    override fun getIntentData() {
    }

    @BindView(R.id.rv)
    lateinit var rvDiagnosisList: RecyclerView

    @BindView(R.id.refresh)
    lateinit var refreshView: SmartRefreshLayout

    private lateinit var adapter: MineDiagnosisAdapter


    private lateinit var datas: MutableList<MineDiagnosisItemBean>
    private lateinit var viewModel: MineDiagnosisViewModel

    //当前页
    var currentPage = 1
    var isRefresh = true

    override fun setTitleBar(navigationBar: DNavigationBar) {
        val title = resources.getString(R.string.mine_diagnosis)
        showCenterTitle(title)
        navigationBar.setBackgroundColor(resources.getColor(R.color.color_gray_f8))
        setDHStatusBar(resources.getColor(R.color.color_gray_f8))
    }

    override fun getViewModel() {
        viewModel = ViewModelProviders.of(this).get(MineDiagnosisViewModel::class.java)
    }

    override fun setViewModelObserve() {
        viewModel.viewModel.observe(this, object :
            Observer<BaseResult<MineDiagnosisListBean>> {

            // isRefresh is read here, at response time, to decide whether the page replaces or
            // extends the rows already shown.
            override fun onChanged(data : BaseResult<MineDiagnosisListBean>) {
                refreshView.finishRefresh()
                refreshView.finishLoadMore()
                if (data.errorCode == 0) {
                    val list = data.result!!.list
                    // currentPage advances only when a load-more page has rows. For example, with
                    // currentPage 1 a load-more asks for page 2; if page 2 has rows currentPage
                    // becomes 2, otherwise it stays 1.
                    if (list.size > 0) {
                        if (isRefresh) {
                            datas.clear()
                            currentPage = 1
                        } else {
                            currentPage++
                        }
                        datas.addAll(list)
                        adapter.notifyDataSetChanged()
                    } else if (isRefresh) {
                        // An empty first page drops the rows shown before.
                        datas.clear()
                        adapter.notifyDataSetChanged()
                    }
                    // Runs after both the non-empty and empty branches, so an empty refresh leaves
                    // datas empty and shows the no-data view.
                    handleNoData()
                } else {
                    toast(this@MineDiagnosisActivity, data.message!!)
                    // An error only shows the empty state if no rows were loaded before, for
                    // example when the first load fails.
                    handleNoData()
                }
            }
        })


    }

    override fun initViews() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        datas = mutableListOf()
        adapter = MineDiagnosisAdapter(this, datas)
        rvDiagnosisList.layoutManager = layoutManager
        rvDiagnosisList.adapter = adapter
    }

    override fun setListener() {
        refreshView.setOnRefreshListener {
            isRefresh = true
            viewModel.loadData(page = 1, pageSize = PAGE_SIZE)
        }
        refreshView.setOnLoadMoreListener {
            isRefresh = false
            // Asks for the page after the last one that returned rows.
            viewModel.loadData(currentPage + 1, PAGE_SIZE)
        }

    }

    override fun initData() {
        viewModel.loadData(page = 1, pageSize = PAGE_SIZE)
    }

    /**
     * This only moves toward the empty state. When datas has rows it leaves both views as they
     * are.
     */
    private fun handleNoData() {
        if (datas.isEmpty()) {
            llNoData.visibility = View.VISIBLE
            refreshView.visibility = View.GONE
        }
    }

    companion object{
        const val PAGE_SIZE= 10
    }
}
