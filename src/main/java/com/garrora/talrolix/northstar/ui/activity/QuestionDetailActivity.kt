/*
 * Shows one question's detail: the question, its pictures, the expert's answer with a voice clip,
 * recommended items, a like count and buttons to mark the answer solved or not. The question id
 * comes from the intent, and each request goes through QuestionDetailViewModel. Its LiveData
 * observers feed updateUI or the like count, and also post fresh view and like counts on the
 * LiveDataBus "view_event" and "thumb_event" channels. The detail is requested again on each
 * onResume (unless the author is back from a picture preview), after a login, and after the solve
 * dialog commits. consultationUid and isClickQuestionPic carry state between these steps.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.BindView
import butterknife.OnClick
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.intercept.LoginIntercept
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.model.ConsultationItemBean
import com.garrora.talrolix.northstar.model.ConsultationResponseItemBean
import com.garrora.talrolix.northstar.model.ExampleItemBean
import com.garrora.talrolix.northstar.model.QuestionDetailBean
import com.garrora.talrolix.northstar.model.QuestionLikeItemBean
import com.garrora.talrolix.northstar.model.RefreshData
import com.garrora.talrolix.northstar.net.config.UrlConfig
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.northstar.viewmodel.QuestionDetailViewModel
import com.garrora.talrolix.northstar.widget.VoiceControlView
import com.garrora.talrolix.northstar.widget.commonrecycleview.NSRecyclerView
import com.garrora.talrolix.northstar.widget.commonrecycleview.SpacesItemDecoration
import com.garrora.talrolix.northstar.widget.dialog.QuestionDetailAskDialogFragment
import com.garrora.talrolix.tracker.DTracker
import com.garrora.uicommon.navigation.DNavigationBar
import org.json.JSONArray
import unnamed.toast

/**
 * 问题详情
 */
class QuestionDetailActivity : NSBaseActivity() {

    /**
     * Made in getViewModel; every observer and request below reads it, so that call must come
     * first.
     */
    private lateinit var questionDetailViewModel: QuestionDetailViewModel

    @field:BindView(R.id.tv_question_type)
    lateinit var tvQuestionType: TextView

    @field:BindView(R.id.tv_question_title)
    lateinit var tvQuestionTitle: TextView

    @field:BindView(R.id.tv_question_author_name)
    lateinit var tvQuestionAuthorName: TextView

    @field:BindView(R.id.tv_question_time)
    lateinit var tvQuestionTime: TextView

    @field:BindView(R.id.tv_question_detail_info)
    lateinit var tvQuestionDetailInfo: TextView

    @field:BindView(R.id.rv_question_detail_recommend)
    lateinit var rvQuestionDetailRecommend: NSRecyclerView

    @field:BindView(R.id.rv_question_author_pic)
    lateinit var rvQuestionAuthorPic: NSRecyclerView

    @field:BindView(R.id.tv_question_small_content_classified)
    lateinit var tvQuestionSmallContentClassified: TextView

    @field:BindView(R.id.tv_question_small_content_causes)
    lateinit var tvQuestionSmallContentCauses: TextView

    @field:BindView(R.id.tv_question_small_content_solution)
    lateinit var tvQuestionSmallContentSolution: TextView

    @field:BindView(R.id.tv_question_small_content_performance)
    lateinit var tvQuestionSmallContentPerformance: TextView

    @field:BindView(R.id.tv_question_master_time)
    lateinit var tvQuestionMasterTime: TextView

    @field:BindView(R.id.ll_ask_solve)
    lateinit var llAskSolve: LinearLayout

    @field:BindView(R.id.ll_question_detail_master_response)
    lateinit var llQuestionDetailMasterResponse: LinearLayout

    @BindView(R.id.ll_ask_question_layout)
    lateinit var llAskQuestionLayout: LinearLayout

    @BindView(R.id.fl_ask_layout)
    lateinit var flAskLayout: FrameLayout

    @BindView(R.id.view_offset)
    lateinit var viewOffset: View

    @field:BindView(R.id.tv_question_thmub)
    lateinit var tvQuestionThmubCount: TextView

    @field:BindView(R.id.tv_question_view)
    lateinit var tvQuestionViewCount: TextView

    @field:BindView(R.id.tv_question_show)
    lateinit var tvQuestionShow: TextView

    @field:BindView(R.id.ll_already_solve)
    lateinit var llAlreadySolve: LinearLayout

    @field:BindView(R.id.ll_question_detail_basic)
    lateinit var llQuestionDetailBasic: LinearLayout

    @field:BindView(R.id.ll_question_detail_recommend)
    lateinit var llQuestionDetailRecommend: LinearLayout

    @field:BindView(R.id.ll_question_detail_question)
    lateinit var llQuestionDetailQuestion: LinearLayout

    @field:BindView(R.id.ll_question_unfold_detail)
    lateinit var llQuestionUnfoldDetail: LinearLayout

    @field:BindView(R.id.ll_question_detail_response_empty)
    lateinit var llQuestionDetailResponseEmpty: LinearLayout

    @field:BindView(R.id.ll_master_all_response)
    lateinit var llMasterAllResponse: LinearLayout

    @field:BindView(R.id.bt_response_empty_look_other)
    lateinit var btResponseEmptyLookOther: Button

    @field:BindView(R.id.bt_ask_solve_success)
    lateinit var btAskSolveSuccess: TextView

    @field:BindView(R.id.bt_ask_solve_fail)
    lateinit var btAskSolveFail: TextView

    @field:BindView(R.id.bt_already_ask_solve_question)
    lateinit var btAlreadyAskSolveQuestion: TextView

    @field:BindView(R.id.bt_already_ask_solve_lick)
    lateinit var btAlreadyAskSolveLick: TextView

    @field:BindView(R.id.rl_already_ask_solve_lick)
    lateinit var rlAlreadyAskSolveLick: RelativeLayout

    @field:BindView(R.id.vw_ll_master_response_voice)
    lateinit var vwLlMasterResponseVoice: VoiceControlView

    /**
     * Parsed from the intent in getIntentData; stays 0 when the extra is absent or empty.
     */
    private var questionId: Int = 0
    private lateinit var questionRecommendAdapter: QuestionDetailRecommendAdapter
    private lateinit var questionPicAdapter: QuestionDetailQuestionPicAdapter
    /**
     * Recommend picture size in px, read once from the default drawable; 0 means not read yet.
     */
    var recommendHeight: Int = 0
    var recommendWidth: Int = 0

    /**
     * The picture adapter computes a cell size only while this is 0.
     */
    private var picWidth: Int = 0
    //图片展示相关（Start）
    private val picColumn = 3 //列数
    /**
     * Used both as the grid's item spacing and, halved, in the width taken off the screen before
     * dividing by picColumn.
     */
    private val picColumnSpace = 10f //图片之间的间距 单位：dp

    /**
     * Author uid from the last loaded detail; onResume uses it to decide whether to reload.
     */
    var consultationUid:Int = 0
    /**
     * Set true when a question picture is opened, and false again by either solve button; with
     * consultationUid it can stop the reload in onResume.
     */
    private var isClickQuestionPic:Boolean = false

    companion object {
        /**
         * Intent extra key; its value is a String holding the decimal id, not an Int extra.
         */
        const val FLAG_QUESTION_DETAIL_QUESTION_ID = "question_id"
        /**
         * Compared with consultation.isThumb to show the like button as already pressed.
         */
        const val THMUB = 1
        const val NO_THMUB = 0
    }

    override fun setTitleBar(navigationBar: DNavigationBar) {
        val questionDetail = getString(R.string.question_detail_title)
        setTitleContext(questionDetail)
        setDHStatusBar(Color.WHITE)

    }

    override fun getContentViewId() = R.layout.activity_question_detail
    override fun getViewModel() {
        questionDetailViewModel = ViewModelProviders.of(this).get(QuestionDetailViewModel::class.java)
    }

    override fun initViews() {
    }

    override fun setViewModelObserve() {
        // On errorCode 0, fills the page and broadcasts the new view count for this question id;
        // otherwise shows the server message as a toast.
        questionDetailViewModel.questionDetailModel.observe(this, object : Observer<BaseResult<QuestionDetailBean?>?> {
            override fun onChanged(result: BaseResult<QuestionDetailBean?>?) {
                if (null != result && result.errorCode == 0) {
                    updateUI(result.result)
                    LiveDataBus.getInstance().getChannel("view_event", RefreshData::class.java).postValue(RefreshData(questionId, result.result!!.consultation.view_cnt.toString()))
                } else result?.message.toString().takeIf { !TextUtils.isEmpty(it) }?.run {
                    toast(this@QuestionDetailActivity, this)
                }
            }

        })

        // A successful like returns the new total, which goes to both count labels, marks the
        // button selected and is broadcast on "thumb_event" for other screens.
        questionDetailViewModel.questionLikeModel.observe(this, object : Observer<BaseResult<QuestionLikeItemBean?>?> {
            override fun onChanged(result: BaseResult<QuestionLikeItemBean?>?) {
                if (null != result && result.errorCode == 0) {
                    setLickText(result.result!!.cnt.toString())
                    switchLickState(true)
                    LiveDataBus.getInstance().getChannel("thumb_event", RefreshData::class.java).postValue(RefreshData(questionId, result.result!!.cnt.toString()))
                } else result?.message.toString().takeIf { !TextUtils.isEmpty(it) }?.run {
                    toast(this@QuestionDetailActivity, this)
                }
            }


        })
    }

    override fun setListener() {
        // A login made from this screen (for example from the like button) changes who counts as
        // author, so the detail is loaded again.
        LiveDataBus.getInstance().getChannel("user_login_success_event", Boolean::class.java).observe(this,Observer{
            requestQuestionDetailInfo()
        })
    }

    override fun initData() {

        // The adapters must exist before any detail result arrives, because updateUI calls
        // setNewData on them.
        setAdapterData()
        btAskSolveSuccess.isSelected = true
    }

    override fun getIntentData() {
        // The id must be decimal digits; any other text makes toInt throw NumberFormatException.
        intent.getStringExtra(FLAG_QUESTION_DETAIL_QUESTION_ID).takeIf { !TextUtils.isEmpty(it) }?.run {
            questionId = this.toInt()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the reload only when the viewer is the author and is back from the picture
        // preview; in every other case, including the first resume, the detail is fetched.
        if(!isMyUid(consultationUid) || !isClickQuestionPic){
            requestQuestionDetailInfo()
        }
    }

    private fun requestQuestionDetailInfo(){
        questionDetailViewModel.questionDetail(questionId)
    }

    /**
     * Grid adapter for the question's picture urls; each cell is sized square from the screen
     * width.
     */
    inner class QuestionDetailQuestionPicAdapter(layoutResId: Int, data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            helper?.bindPic(item!!)
        }

        protected fun BaseViewHolder.bindPic(url: String) {
            var iv_question_pic = getView<ImageView>(R.id.iv_question_pic)
            val params = iv_question_pic.getLayoutParams()
            // Example: 1080px screen at density 3 gives margin 10/2 + 88 = 93dp = 279px, so each
            // side is (1080 - 279) / 3 = 267px.
            if (picWidth == 0) {
                val picColumnMargin = picColumnSpace / 2 + 88f
                val r: Int = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(picColumnMargin)) / picColumn
                params.height = r
                params.width = r
            }
            iv_question_pic.setLayoutParams(params)
            Glide.with(mContext).load(url).into(iv_question_pic)


        }
    }

    /**
     * Horizontal adapter for the answer's recommended items: a rounded cover picture and a title.
     */
    inner class QuestionDetailRecommendAdapter(layoutResId: Int, data: ArrayList<ExampleItemBean>) : BaseQuickAdapter<ExampleItemBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, item: ExampleItemBean?) {
            helper?.bindRecommend(item!!)
        }

        protected fun BaseViewHolder.bindRecommend(item: ExampleItemBean) {
            var tv_recommend_pic = getView<ImageView>(R.id.tv_recommend_pic)
            val params = tv_recommend_pic.getLayoutParams()
            // The size comes once from the bounds of the default drawable, in px, and is cached in
            // the activity fields for all later binds. Every bind sets it on params.
            if (recommendHeight == 0 || recommendWidth == 0) {
                //取默认图片的宽高 单位:px
                val options = BitmapFactory.Options()
                BitmapFactory.decodeResource(resources, R.drawable.ic_recommend_default_pic, options)
                recommendHeight = options.outHeight
                recommendWidth = options.outWidth

                Log.i("WQ", "图片的宽度:" + recommendWidth + "图片的高度:" + recommendHeight)

            }
            params.width = recommendWidth
            params.height = recommendHeight
            tv_recommend_pic.setLayoutParams(params)
            setText(R.id.tv_recommend_name, item.title)
            // The cached px size is turned back into dp for getThumbPic; the Glide request is then
            // overridden to the same px size, with 10px rounded corners.
            val url = getThumbPic(item.cover_url, ConvertUtils.px2dp(recommendHeight.toFloat()), ConvertUtils.px2dp(recommendWidth.toFloat()))
            val options = RequestOptions
                    .bitmapTransform(RoundedCorners(10))
                    .override(recommendWidth, recommendHeight)
            Glide.with(mContext).load(url).apply(options).into(tv_recommend_pic)


        }
    }

    /**
     * Both lists start empty; rows appear only when updateUI passes server data to setNewData.
     */
    private fun setAdapterData() {

        val data = arrayListOf<String>()
        val dataRecommend = arrayListOf<ExampleItemBean>()
        val layoutManager = GridLayoutManager(this, picColumn)

        rvQuestionAuthorPic.setLayoutManager(layoutManager)
        questionPicAdapter = QuestionDetailQuestionPicAdapter(R.layout.item_question_detail_question_pic, data)
        rvQuestionAuthorPic.addItemDecoration(SpacesItemDecoration(ConvertUtils.dp2px(picColumnSpace)))
        rvQuestionAuthorPic.setAdapter(questionPicAdapter)
        // Opens the tapped url in PicPreviewActivity under "pic_path", and records the tap so the
        // next onResume can skip the reload for the author.
        questionPicAdapter.onItemClickListener = object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                val url = adapter?.getData()?.get(position).toString()
                isClickQuestionPic = true
                startActivity(Intent(this@QuestionDetailActivity,PicPreviewActivity::class.java).putExtra("pic_path",url))

            }

        }
        val recommendLayoutManager = LinearLayoutManager(this)
        recommendLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvQuestionDetailRecommend.setLayoutManager(recommendLayoutManager)
        rvQuestionDetailRecommend.addItemDecoration(SpacesItemDecoration(ConvertUtils.dp2px(10f)))
        questionRecommendAdapter = QuestionDetailRecommendAdapter(R.layout.item_question_detail_recommend, dataRecommend)
        rvQuestionDetailRecommend.setAdapter(questionRecommendAdapter)
        // Routes the item's content_url through DRouter and logs the item id as a recommend click.
        questionRecommendAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = adapter?.getData()?.get(position) as ExampleItemBean
                val url = item.content_url
                startWebViewActivity(url)
                DTracker.trackEvent().event("clickRecommendQuestion")
                        .feature("consultation")
                        .data("questionId", item.id)
                        .page(this@QuestionDetailActivity)
                        .commit()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // The voice clip is paused when the page leaves the foreground; onStop then destroys it
        // and ends the view timer.
        vwLlMasterResponseVoice?.pause()
    }

    override fun onStop() {
        super.onStop()
        vwLlMasterResponseVoice?.destroy()
        trackerEnd()
    }


    /**
     * The url is handed to DRouter, so it may be a web link or an app route.
     */
    private fun startWebViewActivity(url: String) {
        DRouter.getInstance().route(url).start(this, null)
    }

    @SuppressLint("SetTextI18n")
    private fun updateUI(result: QuestionDetailBean?) {
        result?.run {
            this?.consultation?.run {
                llQuestionDetailQuestion?.visibility = View.VISIBLE
                // Grade and sort names are joined with no separator.
                tvQuestionType?.text = this.grade_name + this.sort_name
                tvQuestionTitle?.text = this.problem
                tvQuestionAuthorName?.text = "by ${ this.name}"
                tvQuestionTime?.text = this.created_at
                tvQuestionDetailInfo?.text = this?.description
                consultationUid = this.uid
                // The author sees the detail folded; other viewers get it unfolded.
                if(isMyUid(consultationUid)){
                    showUnfoldTV(false)
                }else{
                    showUnfoldTV(true)
                }
                questionPicAdapter.setNewData(this.image)
            }
            llQuestionDetailMasterResponse?.visibility = View.VISIBLE
            val viewCount = result?.consultation?.view_cnt.toString()
            val lickCount = result?.consultation?.thumb_cnt.toString()
            tvQuestionViewCount?.text = viewCount
            setLickText(lickCount)
            var response = this?.consultation_response
            if (response == null || response?.id == 0) {
                showData(false)
                return
            } else {
                showData(true)
            }
            // Passes the question id and the answer's record_url to the voice view, which shows it
            // with this activity's fragment manager.
            vwLlMasterResponseVoice.
                    show(supportFragmentManager, questionId.toString(), response.record_url)
            response?.run {
                llQuestionDetailRecommend?.visibility = View.VISIBLE
                val examples: List<ExampleItemBean> = this.example
                questionRecommendAdapter.setNewData(examples)
                tvQuestionMasterTime?.text = this?.created_at
                llQuestionDetailBasic?.visibility = View.VISIBLE
                tvQuestionSmallContentClassified?.text = this?.classify
                tvQuestionSmallContentCauses?.text = this?.cause
                tvQuestionSmallContentSolution?.text = this?.solution
                tvQuestionSmallContentPerformance?.text = this?.symptom
            }
            // Both values are non-null here, because the early return above leaves when the
            // response is null.
            isShowSolveQuestionLayout(result?.consultation!!, result?.consultation_response!!)

            //点赞按钮状态
            if (result?.consultation!!.isThumb == THMUB) {
                switchLickState(true)
            } else {
                switchLickState(false)
            }
            // Starts the timed view event; onStop ends it.
            trackerStart(result)
        }

    }

    /**
     * Only the selected state of the like button changes; its click handler stays active.
     */
    private fun switchLickState(isSelect: Boolean) {
        setLickBtnClickable(isSelect)

    }

    private fun setLickBtnClickable(isSelect: Boolean) {
        btAlreadyAskSolveLick.isSelected = isSelect
    }

    /**
     * The same count goes to the button under the answer and to the counter in the header.
     */
    private fun setLickText(lickNum: String) {
        btAlreadyAskSolveLick?.text = lickNum
        tvQuestionThmubCount?.text = lickNum
    }

    /**
     * The author gets the solve prompt or the solved state from is_solve, and the ask and like bar
     * is hidden. Other viewers get -1, which hides both solve layouts, and they see the ask bar.
     */
    private fun isShowSolveQuestionLayout(consultation: ConsultationItemBean, consultationResponse: ConsultationResponseItemBean) {
        if (isMyUid(consultation.uid)) {
            isSolveQuestion(consultationResponse.is_solve)
            isShowLikeAndQuestionLayout(false)
        } else {
            isSolveQuestion(-1)
            isShowLikeAndQuestionLayout(true)
        }

    }

    /**
     * True only when a user uid is present and equals authorUid; -1 never matches, even if that
     * uid were -1.
     */
    private fun isMyUid(authorUid: Int): Boolean {

        if (authorUid != -1) {
            UserInfoManager.getInstance().getUserUid()?.run {
                if (authorUid == this) {
                    return true
                }
            }
        }
        return false
    }


    private fun isShowLikeAndQuestionLayout(isShow: Boolean) {
        llAskQuestionLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        viewOffset.visibility = if (isShow) View.VISIBLE else View.GONE
        flAskLayout.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    /**
     * 0 shows the solve-or-not prompt; 1 and 2 both show the already-solved layout; any other
     * value hides both.
     */
    private fun isSolveQuestion(isSolve: Int) {
        when (isSolve) {
            0 -> showSolveLayout(false)
            1 -> showSolveLayout(true)
            2 -> showSolveLayout(true)
            else -> {
                llAskSolve?.visibility = View.GONE
                llAlreadySolve?.visibility = View.GONE
            }
        }
    }

    /**
     * Opens the ask dialog with the question id and type 1 for solved or 2 for not solved; a
     * commit reloads the detail so the new is_solve state shows.
     */
    private fun isSolveDialog(isSolve: Boolean) {
        val df = QuestionDetailAskDialogFragment()
        val bundle = Bundle()
        bundle.putInt("question_detail_solve_question_id", questionId)
        if (isSolve) {
            bundle.putInt("question_detail_solve_question_type", 1)

        } else {
            bundle.putInt("question_detail_solve_question_type", 2)

        }
        df.arguments = bundle

        df.askCallback = object : QuestionDetailAskDialogFragment.AskCallback {
            override fun onClickListener(commitState: Boolean) {
                if (commitState) {
                    requestQuestionDetailInfo()
                }
            }

        }
        df.show(supportFragmentManager, QuestionDetailActivity::class.java.name)
    }

    /**
     * The selected state means the detail is unfolded, so a tap flips it.
     */
    @OnClick(R.id.tv_question_show)
    fun questionUnfold() {
        if (tvQuestionShow.isSelected) {
            showUnfoldTV(false)
        } else {
            showUnfoldTV(true)

        }

    }

    /**
     * Selection, the detail's visibility and the label always change together: unfolded shows the
     * close string, folded the open string.
     */
    private fun showUnfoldTV(isShow: Boolean) {
        tvQuestionShow.isSelected = isShow
        llQuestionUnfoldDetail.visibility = if (isShow) View.VISIBLE else View.GONE
        val questionDetail = if (isShow)  R.string.question_detail_close else R.string.question_detail_open
        tvQuestionShow.text = resources.getString(questionDetail)
    }

    /**
     * The two layouts are opposites: true shows already solved and hides the prompt.
     */
    private fun showSolveLayout(isShow: Boolean) {
        llAskSolve.visibility = if (isShow) View.GONE else View.VISIBLE
        llAlreadySolve.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The full answer and the empty layout are opposites: true shows the answer.
     */
    private fun showData(isShow: Boolean) {
        llMasterAllResponse?.visibility = if (isShow) View.VISIBLE else View.GONE
        llQuestionDetailResponseEmpty?.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    /**
     * Clears the picture flag so the next onResume reloads even for the author; then asks to
     * confirm solved.
     */
    @OnClick(R.id.bt_ask_solve_success)
    fun askSolveSuccess() {
        isClickQuestionPic = false
        isSolveDialog(true)


    }

    @OnClick(R.id.bt_ask_solve_fail)
    fun askSolveFail() {
        isClickQuestionPic = false
        isSolveDialog(false)
    }

    /**
     * Routes to the consultation entry through LoginIntercept, which can require a login before
     * the route goes on.
     */
    @OnClick(R.id.bt_already_ask_solve_question)
    fun alreadyAskSolveQuestion() {
        DRouter.getInstance().route("talrolix://consultation/redirect/consultation")
                .addIntercept(LoginIntercept(this)).start(this, null)

    }

    /**
     * Returns to the main screen with the consultation fragment chosen.
     */
    @OnClick(R.id.bt_response_empty_look_other)
    fun lookOtherQuestion() {
        DRouter.getInstance().route("talrolix://main/redirect/main")
                .setStringValue(MainActivity.FRAGMENT_NAME, MainActivity.CONSULTATION_FRAGMENT)
                .start(this, null)
    }

    @OnClick(R.id.bt_question_goAsk)
    fun goAsk() {
        startActivity(Intent(this@QuestionDetailActivity, QuestionActivity::class.java))
        DTracker.trackEvent().event("clickAskQuestion")
                .feature("consultation")
                .data("questionId", questionId)
                .page(this)
                .commit()
    }

    @OnClick(R.id.bt_master_ask)
    fun masterAskHelp() {
        startWebViewActivity(UrlConfig.URL_MAKE_MASTER_REPORT)
        DTracker.trackEvent().event("clickApplySpecialist")
                .feature("consultation")
                .page(this)
                .commit()
    }

    /**
     * The heart icon and the like row share one handler.
     */
    @OnClick(R.id.iv_master_good)
    fun goodAction() {
        alreadyAskSolveLick()
    }

    /**
     * A logged-in user sends the like request, whose result reaches the questionLikeModel
     * observer. Otherwise the login route opens, and a later login success reloads the detail.
     */
    @OnClick(R.id.ll_already_ask_solve_lick)
    fun alreadyAskSolveLick() {
        if (UserInfoManager.getInstance().isLogin()) {
            questionDetailViewModel?.questionLike(questionId)
        } else {
            DRouter.getInstance().route("talrolix://login/redirect/login").start(this, null)
        }
    }

    /**
     * Logs the question id with the answer's example ids as a JSON array string, for example
     * [3,7]. Any exception from the tracker is caught and dropped.
     */
    private fun trackerStart(result: QuestionDetailBean) {
        var qid = result?.consultation!!.id
        val idList = result?.consultation_response!!.example
        val ids = JSONArray()
        for (example in idList) {
            ids.put(example.id)
        }

        try {
            DTracker.trackMillisStart("viewQuestionDetail")
                .data("questionId", qid)
                .data("questionList", ids.toString())
                .start()
        }catch (e: Exception){

        }
    }

    private fun trackerEnd(){
        DTracker.trackMillisEnd("viewQuestionDetail")
    }

    /**
     * Returns url unchanged, so the cover loads from cover_url as given.
     */
    private fun getThumbPic(url: String, height: Int, width: Int): String {
        return url
    }

    /**
     * Holds one lateinit name; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    open inner class QuestionDetailItem {
        lateinit var name: String
    }
}
