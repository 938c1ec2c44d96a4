/*
 * Screen listing the items of one category, identified by the id and title passed as string intent
 * extras. It fills in hook methods of NSBaseActivity. getIntentData parses the extras,
 * getViewModel obtains CategoryViewModel, and setViewModelObserve watches its idCategoryViewModel
 * result. initData fires the request and installs an adapter that starts empty. When a successful
 * result arrives, its list replaces the adapter data. Tapping an item routes to the item's url
 * through DRouter. If the router cannot handle that url, it is handed to the web redirect route
 * instead.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.drouter.callback.IRouterCallBack
import com.garrora.talrolix.drouter.exception.DRouterError
import com.garrora.talrolix.drouter.model.UriRequest
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.IdCategoryBean
import com.garrora.talrolix.northstar.model.IdItemCategoryBean
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.viewmodel.CategoryViewModel
import com.garrora.talrolix.northstar.widget.commonrecycleview.NSRecyclerView
import com.garrora.uicommon.navigation.DNavigationBar
import com.garrora.uicommon.navigation.base.TitleContainer

import unnamed.setStatusBarColor
import unnamed.toast

class IdCategoryActivity : NSBaseActivity() {

    /**
     * Filled from the intent in getIntentData; initViews shows it in the navigation bar, so the
     * intent must be read first.
     */
    var title: String = ""
    /**
     * Stays 0 when the id extra is missing or empty, and that 0 is what initData then requests.
     */
    var categoryId: Int = 0
    lateinit var categoryViewModel: CategoryViewModel
    @BindView(R.id.rv_id_category)
    lateinit var rvIdCategory: NSRecyclerView
    private var idCategoryAdapter: IdCategoryAdapter? = null

    companion object {
        /**
         * 分类id
         */
        const val FLAG_ID_CATEGORY = "category_id"
        /**
         * 分类标题
         */
        const val FLAG_TITLE_CATEGORY = "title"

    }

    override fun setTitleBar(navigationBar: DNavigationBar) {
        // The same gray is applied to both the status bar and the navigation bar so they blend
        // together.
        val color = resources.getColor(R.color.color_gray_f8)
        setStatusBarColor(this,color,true)
        navigationBar.setBackgroundColor(color)
    }

    /**
     * On a missing or empty id it toasts and returns early, leaving categoryId at 0 and title
     * empty. A missing title leaves title empty.
     */
    override fun getIntentData() {
        //分类id
        val stringExtra = intent.getStringExtra(FLAG_ID_CATEGORY)
        if (stringExtra.isNullOrEmpty()) {
            toast(this,"传入的 id 为空")
            return
        }
        // The id arrives as a string extra and is parsed here, e.g. "12" becomes 12.
        categoryId = stringExtra.toInt()
        //分类标题
        title = intent.getStringExtra(FLAG_TITLE_CATEGORY) ?: ""
    }

    override fun getViewModel() {
        categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel::class.java)
    }

    override fun setViewModelObserve() {
        categoryViewModel
            .idCategoryViewModel
            .observe(this, object : Observer<BaseResult<Any>> {
                override fun onChanged(result: BaseResult<Any>?) {
                    // An errorCode of 0 marks success. Any other code, or a null result, goes to
                    // the else branch and shows the result's message.
                    if (result != null && result.errorCode == 0) {
                        // The generic result is cast to IdCategoryBean, the shape this request is
                        // expected to return.
                        val idCategoryBean = result.result as IdCategoryBean
                        if (idCategoryBean != null) {
                            val list = idCategoryBean.list
                            if (list != null && list.size > 0) {
                                // setNewData swaps out the empty list the adapter was created with
                                // in initData.
                                idCategoryAdapter!!.setNewData(list)
                            } else {
                                // A successful result that has a null or empty list only shows a
                                // toast, and the adapter keeps its current data.
                                toast(this@IdCategoryActivity,"数据为空")
                            }
                        }
                    } else {
                        val message = result!!.message.toString()
                        // The message is shown only when its text is non-empty.
                        if (!TextUtils.isEmpty(message)) {
                            toast(this@IdCategoryActivity,message)
                        }
                    }
                }
            })
    }

    override fun initViews() {
        //标题
        navigationBar.setTitleContainer(TitleContainer.newInstance().title(title))
        navigationBar.build()
    }

    override fun initData() {
        //请求数据
        categoryViewModel.getIdCategory(categoryId)
        // The adapter starts with this empty list; the observer later replaces it with the fetched
        // items.
        val list = ArrayList<IdItemCategoryBean>()

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        rvIdCategory.setLayoutManager(linearLayoutManager)

        idCategoryAdapter = IdCategoryAdapter(R.layout.item_id_category, list)
        rvIdCategory.setAdapter(idCategoryAdapter)
        //跳转
        idCategoryAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter is typed Any, so each row is cast back to IdItemCategoryBean to read
                // its url.
                val bean = adapter.data[position] as IdItemCategoryBean
                val route = bean.url
                DRouter.getInstance().route(route).start(this@IdCategoryActivity, object : IRouterCallBack {
                    // Nothing else is needed on success, because the router has already started
                    // the target.
                    override fun success(request: UriRequest?) {
                    }

                    override fun fail(request: UriRequest?, error: DRouterError?) {
                        //路由重定向
                        val webRequest =
                            DRouter.getInstance().route("talrolix://common/redirect/web")
                        // The url the router could not resolve is passed unchanged as the "url"
                        // value, so the web redirect page opens it instead.
                        webRequest.setStringValue("url", route)
                        webRequest.start(this@IdCategoryActivity, null)
                    }
                })
            }

        })
    }

    /**
     * Left empty because the item click listener is attached in initData, right after the adapter
     * is created.
     */
    override fun setListener() {
    }

    /**
     * Layout resource that this activity hands to its base class for its content.
     */
    override fun getContentViewId(): Int {
        return R.layout.layout_id_category
    }

    /**
     * Declared over Any while being built from a list of IdItemCategoryBean, so convert casts each
     * item back before binding it.
     */
    inner class IdCategoryAdapter : BaseQuickAdapter<Any, BaseViewHolder> {
        constructor(layoutResId: Int, data: ArrayList<IdItemCategoryBean>) : super(layoutResId, data)

        protected override fun convert(helper: BaseViewHolder, item: Any) {
            val bean = item as IdItemCategoryBean
            bindItem(helper, bean)
        }

        protected fun bindItem(helper: BaseViewHolder, item: IdItemCategoryBean) {
            // Each row shows only the item's title; its url is used only on click.
            helper.setText(R.id.tv_title, item.title)
        }
    }
}
