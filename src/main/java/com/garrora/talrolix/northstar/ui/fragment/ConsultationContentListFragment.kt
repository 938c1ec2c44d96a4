package com.garrora.talrolix.northstar.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.ConsultationBean
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.northstar.viewmodel.ConsultationListViewModel
import com.garrora.talrolix.northstar.widget.commonrecycleview.CommonAdapter
import com.garrora.talrolix.tracker.DTracker
import org.json.JSONArray
import unnamed.toast

class ConsultationContentListFragment : BaseFragment() {

    private var sortId: Int = 0
    private lateinit var sortName: String
    private var currentPage: Int = 1
    private val pageSize: Int = 10
    private var isRefresh: Boolean = false

    @BindView(R.id.rv_consultation)
    lateinit var rvConsultation: RecyclerView

    @BindView(R.id.refresh_view)
    lateinit var refreshView: SmartRefreshLayout

    companion object {
        const val SORT_ID = "sortId"
        const val SORT_NAME = "sortName"

        fun newInstance(id: Int, sortName: String): ConsultationContentListFragment {
            val fragment = ConsultationContentListFragment()
            val bundle = Bundle()
            bundle.putInt(SORT_ID, id)
            bundle.putString(SORT_NAME, sortName)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel: ConsultationListViewModel by lazy {
        ViewModelProviders.of(this).get(this.toString(),
            ConsultationListViewModel::class.java)
    }

    private val consultationBeans: MutableList<ConsultationBean> by lazy {
        mutableListOf<ConsultationBean>()
    }

    private val listAdapter: CommonAdapter<ConsultationBean> by lazy {
        CommonAdapter<ConsultationBean>(consultationBeans)
    }

    override fun init(savedInstanceState: Bundle?) {

        sortId = arguments!!.getInt(SORT_ID)
        sortName = arguments!!.getString(SORT_NAME)!!

        viewModel.consultationViewModel.observe(viewLifecycleOwner, Observer {

            refreshView.finishLoadMore()

            if (it.errorCode == 0 && it.result != null) {

                val beans = it.result!!.list

                val eventName = if (isRefresh) {
                    consultationBeans.clear()
                    currentPage = 1
                    "slideDownRefresh"
                } else if (beans.size > 0) {
                    ++currentPage
                    "slideUpRefresh"
                } else {
                    ""
                }

                if (beans != null && beans.size > 0) {
                    consultationBeans.addAll(it.result!!.list)
                    listAdapter.notifyDataSetChanged()
                    tracker(eventName, it.result!!.list)
                }

            } else {
                toast(this, it.message!!)
            }
            LiveDataBus.getInstance().getChannel("load_complete_event", Boolean::class.java).value = true
        })
        initConsultationList()

        LiveDataBus.getInstance().getChannel(sortName, Int::class.java)
            .observe(viewLifecycleOwner, Observer {
                if (it != null && it == 0) {
                    refresh()
                }
            })

        refreshView.setEnableRefresh(false)

        refreshView.setOnLoadMoreListener {
            loadMore()
        }
    }

    private fun initConsultationList() {
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvConsultation.layoutManager = linearLayoutManager
        rvConsultation.adapter = listAdapter

        refresh()
    }

    private fun refresh() {
        isRefresh = true
        viewModel.loadConsultationListData(1, pageSize, sortId)
    }

    private fun loadMore() {
        isRefresh = false
        viewModel.loadConsultationListData(currentPage + 1, pageSize, sortId)
    }

    fun tracker(eventName: String, beans: List<ConsultationBean>) {
        DTracker
            .trackEvent()
            .event(eventName)
            .data("questionList", getShowContentIds(beans))
            .page(activity)
            .feature("consultation")
            .commit()
    }

    private fun getShowContentIds(beans: List<ConsultationBean>): String {

        val jsonArray = JSONArray()
        for (bean in beans) {
            jsonArray.put(bean.consultationId)
        }

        return jsonArray.toString()
    }

    override fun getLayoutId() = R.layout.consultation_content_fra_layout

}
