/*
 * Lists the big categories fetched through CategoryViewModel. Each row shows its name and shows
 * its small categories as tappable tags in a flow layout, and tapping a tag opens
 * IdCategoryActivity for that small category. getViewModel creates the view model, and
 * setViewModelObserve subscribes to its allCategoryViewModel LiveData. initData requests the data
 * and installs an adapter that starts empty. A response with errorCode 0 replaces the adapter's
 * data with the result's list. Any other response toasts its message when one exists.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.AllCategoryBean
import com.garrora.talrolix.northstar.model.BigCategoryBean
import com.garrora.talrolix.northstar.model.SmallCategoryBean
import com.garrora.talrolix.northstar.viewmodel.CategoryViewModel
import com.garrora.talrolix.northstar.widget.commonrecycleview.NSRecyclerView
import com.garrora.uicommon.navigation.DNavigationBar
import com.garrora.uicommon.navigation.base.TitleContainer
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import unnamed.toast

class AllCategoryActivity : NSBaseActivity() {

    @BindView(R.id.rv_all_category)
    lateinit var rvAllCategory: NSRecyclerView

    /**
     * Created in initData. The observer dereferences it with !!, so a result delivered before
     * initData runs would throw.
     */
    private var allCategoryAdapter: AllCategoryAdapter? = null

    /**
     * lateinit and assigned in getViewModel, which must run before setViewModelObserve or initData
     * reads it. Otherwise an UninitializedPropertyAccessException is thrown.
     */
    lateinit var allCategoryViewModel: CategoryViewModel

    override fun getContentViewId(): Int {
        return R.layout.layout_all_category
    }

    override fun getViewModel() {
        allCategoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel::class.java)
    }

    override fun setViewModelObserve() {
        allCategoryViewModel.allCategoryViewModel.observe(this, Observer {
            // Only a non-null response with errorCode 0 counts as success. A null value or any
            // other code goes to the error branch.
            if (it != null && it.errorCode == 0) {
                // The result is cast to AllCategoryBean, so a result of any other type throws
                // ClassCastException here.
                val allCategoryBean = it.result as AllCategoryBean
                allCategoryAdapter!!.setNewData(allCategoryBean.list)
            } else {
                // A null response or a null message becomes an empty string, so no toast is shown.
                val message = it?.message ?: ""
                if (!TextUtils.isEmpty(message)) {
                    toast(this@AllCategoryActivity, message)
                }
            }
        })
    }

    /**
     * 设置标题栏内容
     */
    override fun setTitleBar(navigationBar: DNavigationBar) {
        setDHStatusBar(Color.WHITE)
        navigationBar.setTitleContainer(
            TitleContainer.newInstance().title(getString(R.string.all_category_text)))
    }

    override fun getIntentData() {
    }

    override fun initViews() {
    }

    override fun initData() {
        // The request is sent before the adapter exists. Its result is applied only through the
        // observer registered in setViewModelObserve.
        allCategoryViewModel.getAllCategory()
        // The list starts empty, and rows appear only once setNewData replaces it.
        val categoryList = arrayListOf<BigCategoryBean>()

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvAllCategory.layoutManager = layoutManager
        allCategoryAdapter = AllCategoryAdapter(R.layout.item_all_category, categoryList)
        rvAllCategory.adapter = allCategoryAdapter
    }

    override fun setListener() {
    }


    /**
     * Items are typed Any and cast back to BigCategoryBean in convert, so only BigCategoryBean
     * entries may go into its data.
     */
    inner class AllCategoryAdapter(
        layoutResId: Int,
        data: ArrayList<BigCategoryBean>
    ) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: Any) {
            bindCategory(helper, item as BigCategoryBean)
        }

        protected fun bindCategory(helper: BaseViewHolder, item: BigCategoryBean) {
            helper.setText(R.id.tv_title, item.name)
            // A new TagAdapter is built on every bind, so a recycled row shows the tags of the
            // item now bound.
            val tagFlowLayout = helper.itemView.findViewById<TagFlowLayout>(R.id.tf_tag_flow_layout)
            val list = item.subitems
            val inflater = LayoutInflater.from(applicationContext)
            val adapter: TagAdapter<SmallCategoryBean> = object : TagAdapter<SmallCategoryBean>(list) {
                override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    item: SmallCategoryBean?
                ): View {
                    // Inflated with a null parent, so the inflater does not apply the layout
                    // params of the tag layout's root.
                    val view = inflater.inflate(R.layout.item_all_category_tag, null)
                    val tagText = view.findViewById<TextView>(R.id.tv_tag_name)
                    // A null tag item leaves the inflated text as the layout defines it.
                    item?.let {
                        tagText.text = it.name
                    }
                    return view
                }
            }
            tagFlowLayout.adapter = adapter
            tagFlowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(
                    view: View?,
                    position: Int,
                    parent: FlowLayout?
                ): Boolean {
                    // position indexes the same subitems list that was given to the TagAdapter, so
                    // it picks the tapped tag.
                    val smallCategoryBean = list[position]
                    val name = smallCategoryBean.name
                    // The id is sent as a String extra, so category_id has to be read back as a
                    // string.
                    val id: String = smallCategoryBean.id.toString()
                    startActivity(
                        Intent(this@AllCategoryActivity, IdCategoryActivity::class.java)
                            .putExtra("category_id", id)
                            .putExtra("title", name)
                    )
                    return true
                }
            })
        }


    }


}
