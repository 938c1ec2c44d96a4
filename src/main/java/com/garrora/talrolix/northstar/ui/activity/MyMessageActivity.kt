/*
 * Shows the user's messages as a paged list and opens a message's link when it is tapped. The base
 * onCreate calls getIntentData first, which builds the adapter with its click and load-more
 * listeners. It then calls getViewModel, setViewModelObserve and initData, so the view model and
 * its observers exist before page 1 is requested. Every page comes back through
 * myMessageViewModel, whose observer either replaces or appends rows and counts them against the
 * server total to decide when paging ends. Tapping a row also asks the view model to mark that
 * message read.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.BindView

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.model.MyMessageBean
import com.garrora.talrolix.northstar.model.MyMessageItemBean
import com.garrora.talrolix.northstar.viewmodel.MyViewModel
import com.garrora.talrolix.northstar.widget.commonrecycleview.NSRecyclerView
import com.garrora.talrolix.tracker.DTracker
import com.garrora.uicommon.navigation.DNavigationBar

import unnamed.setStatusBarColor
import unnamed.toast

/**
 * 我的消息
 */
class MyMessageActivity : NSBaseActivity(){
    @BindView(R.id.rv_id_category)
    lateinit var rvIdCategory : NSRecyclerView
    @BindView(R.id.ll_no_data)
    lateinit var llNoData : LinearLayout
    private lateinit var myMessageBeanAdapter: MyMessageAdapter
    lateinit var myViewModel : MyViewModel
    /**
     * One-based page number: load-more raises it before each request, and a failed load-more
     * lowers it again so the same page is retried.
     */
    var page = 1
    companion object {
        const val pageSize = 10
    }
    /**
     * Rows shown so far; it restarts at zero whenever a response replaces the list rather than
     * appending to it.
     */
    var mCurrentCounter = 0
    /**
     * Overwritten by bean.total on each successful response; for example, with a total of 23 and
     * pageSize 10, paging ends after page 3 brings mCurrentCounter to 23.
     */
    var totalCounter = 100
    override fun setTitleBar(navigationBar: DNavigationBar) {
        setStatusBarColor(this, resources.getColor(R.color.color_gray_f8), true)
        val title = getString(R.string.my_message_text)
        showCenterTitle(title)
    }
    override fun getContentViewId(): Int {
        return R.layout.layout_mine_message
    }

    override fun initViews() {

    }

    override fun getIntentData() {
        val items = ArrayList<MyMessageItemBean>()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvIdCategory.layoutManager = layoutManager
        myMessageBeanAdapter = MyMessageAdapter(R.layout.item_my_message, items)
        rvIdCategory.adapter = myMessageBeanAdapter
        myMessageBeanAdapter.setOnItemClickListener { adapter, view, position ->
            val item  = adapter.data[position] as MyMessageItemBean
            val id = item.id
            // The network check comes first, so an offline tap neither sends the read status nor
            // navigates.
            if (!NetworkUtils.isConnected()) {
                toast(this@MyMessageActivity,resources.getString(R.string.network_fail_text))
                return@setOnItemClickListener
            }
            //设置已读
            UserInfoManager.getInstance().getUserAccessToken()?.let {
                myViewModel.changeReadStatus(id)
            }
            when(item.type){
                // Only types 1 and 2 navigate; the row is marked read locally and rebound before
                // routing, so its unread flag is already gone when the user comes back.
                1, 2 ->{
                    val url = item.redirect_url
                    if (!TextUtils.isEmpty(url)) {
                        item.isRead = 1
                        myMessageBeanAdapter.notifyItemChanged(position)
                        DRouter.getInstance().route(url).start(this@MyMessageActivity, null)
                        //埋点
                        DTracker.trackEvent().event("clickMyMessageInfo").feature("user")
                            .data("messageId", id).page(this@MyMessageActivity).commit()
                    } else {
                        toast(this@MyMessageActivity,"url 为空")
                    }
                }
                else->{
                    toast(this@MyMessageActivity,"消息 type == "+item.type)
                }
            }
        }
        val mRequestLoadMoreListener: BaseQuickAdapter.RequestLoadMoreListener = object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Because of ++page, the first load-more asks for page 2, since initData already
                // asked for page 1; the request goes out 500 ms after the adapter asks for more.
                rvIdCategory.postDelayed(Runnable {
                    myViewModel.myMessage(++page,pageSize)
                }, 500)
            }
        }
        myMessageBeanAdapter.setOnLoadMoreListener(mRequestLoadMoreListener, rvIdCategory)
    }

    override fun setListener() {

    }

    override fun getViewModel() {
        myViewModel = ViewModelProviders.of(this).get(MyViewModel::class.java)
    }

    override fun setViewModelObserve() {
        //获取消息列表
        myViewModel.myMessageViewModel.observe(this, Observer { response ->
            if (response != null && response.errorCode == 0) {
                val bean = response.result as MyMessageBean
                if (bean != null) {
                    totalCounter = bean.total
                    val listItemBeans = bean.list
                    if (listItemBeans != null && listItemBeans.size > 0) {
                        // The adapter's loading state tells a load-more response from the first
                        // load: a load-more page is appended, while any other response replaces
                        // the list and restarts the counter.
                        if (myMessageBeanAdapter.isLoading()) {
                            myMessageBeanAdapter.addData(listItemBeans)
                        } else {
                            mCurrentCounter = 0
                            myMessageBeanAdapter.setNewData(listItemBeans as List<Any>)
                        }
                        mCurrentCounter = mCurrentCounter + listItemBeans.size
                    }
                    // This is checked after merging, so the empty view appears only when the
                    // adapter holds no rows at all, not when a later page comes back empty.
                    if (myMessageBeanAdapter.getData().isEmpty() == true) {
                        //显示空页面
                        llNoData.setVisibility(View.VISIBLE)
                        rvIdCategory.setVisibility(View.GONE)
                    }
                }

                // With pageSize 10 and a total of 25, the count after page 3 is 25 >= 25, so
                // load-more is turned off; an empty page leaves the count unchanged and keeps
                // load-more enabled.
                if (mCurrentCounter >= totalCounter) {
                    myMessageBeanAdapter.loadMoreEnd()
                } else {
                    myMessageBeanAdapter.loadMoreComplete()
                }
            } else {
                // A failed load-more gives its page back; the footer asks for it again when tapped.
                if (myMessageBeanAdapter.isLoading()) {
                    page--
                    myMessageBeanAdapter.loadMoreFail()
                }
                val errorMsg = response.message.toString()
                if (!TextUtils.isEmpty(errorMsg)) {
                    toast(this@MyMessageActivity,errorMsg)
                }
            }
        })
        //设置已读
        myViewModel.changeReadStatusViewModel.observe(this, Observer {
            // A successful read update changes nothing on screen; only a failure shows the
            // server's message.
            if (it != null && it.errorCode == 0) {

            } else {
                val errorMsg = it.message.toString()
                if (!TextUtils.isEmpty(errorMsg)) {
                    toast(this@MyMessageActivity,errorMsg)
                }
            }
        })
    }

    override fun initData() {
        myViewModel.myMessage(page,pageSize)
    }

     /**
      * The adapter is typed to Any so that setNewData can take a List<Any>; convert casts each
      * item back to MyMessageItemBean.
      */
     inner class MyMessageAdapter(layoutResId: Int, data: ArrayList<MyMessageItemBean>) :
        BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

         override fun convert(helper: BaseViewHolder?, item: Any?) {
            bindItemView(helper!!,item as MyMessageItemBean)
        }

        protected fun bindItemView(helper: BaseViewHolder, item: MyMessageItemBean) {
            val llMessageContent = helper.itemView.findViewById<LinearLayout>(R.id.ll_my_msg)
            helper.setText(R.id.tv_msg_content, item.content)
            if (item.createdAt>0L) {
                helper.setVisible(R.id.tv_my_message_time, true)
                // createdAt holds seconds and millis2String expects milliseconds, so 1,700 s
                // becomes 1,700,000 ms; a value of zero or less hides the time view.
                helper.setText(R.id.tv_my_message_time, TimeUtils.millis2String(item.createdAt*1000))
            } else {
                helper.setVisible(R.id.tv_my_message_time, false)
            }

            // Holders are reused, so both branches set both the flag and the selected state;
            // isRead 0 means unread, and any other value counts as read.
            if (item.isRead==0) {
                //未读
                helper.setVisible(R.id.iv_new_message_flag, true)
                llMessageContent.isSelected = true
            } else {
                helper.setVisible(R.id.iv_new_message_flag, false)
                llMessageContent.isSelected =false
            }
        }
    }

}
