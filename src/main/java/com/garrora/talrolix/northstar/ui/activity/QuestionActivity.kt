/*
 * Runs the screen where a user writes a question, picks a grade and a question type, attaches up
 * to nine pictures and submits it. The submit item in the title bar only becomes clickable once
 * the trimmed title reaches five characters. A click validates the rest, shows a loading dialog
 * and uploads each picture through the view model; the upload observer counts callbacks and
 * gathers returned URLs into a JSON array. Once every upload has succeeded, the request is sent,
 * and the commit observer closes the screen or reports the error. The picture list `pics` is
 * shared with its adapter and normally ends with an "add" placeholder, which the add/remove
 * event-bus channels keep in step.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import butterknife.BindView
import butterknife.OnClick

import com.blankj.utilcode.util.KeyboardUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ta.QuestionViewModel
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.ConfigItemBean
import com.garrora.talrolix.northstar.model.QuestionAddPicBean
import com.garrora.talrolix.northstar.model.QuestionRequestBean
import com.garrora.talrolix.northstar.ui.adapter.GradeAdapter
import com.garrora.talrolix.northstar.ui.adapter.QuestionPicAdapter
import com.garrora.talrolix.northstar.utils.ConfigInfoHelper
import com.garrora.talrolix.northstar.utils.GlideImageEngine
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.northstar.widget.dialog.LoadingDialog
import com.garrora.talrolix.northstar.widget.impl.AbsTextChangeListener
import com.garrora.talrolix.tracker.DTracker
import com.garrora.uicommon.navigation.DNavigationBar
import com.garrora.uicommon.navigation.base.MenuItem
import com.garrora.uicommon.navigation.container.BackContainer
import com.garrora.uicommon.navigation.container.SingleItemContainer
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File

import org.json.JSONArray

import unnamed.toast

class QuestionActivity : NSBaseActivity() {

    //题目文本框

    @BindView(R.id.et_question)lateinit var etQuestion : EditText

    //题目文本计数
    @BindView(R.id.tv_question_count) lateinit var tvQuestionCount : TextView

    //题目描述文本框
    @BindView(R.id.et_question_desc)lateinit var  etQuestionDesc : EditText

    //题目描述文本计数
    @BindView(R.id.tv_question_desc_count) lateinit var tvQuestionDescCount : TextView

    //选择年级GridView
    @BindView(R.id.rv_grade)lateinit var gvGrade : GridView

    //选择质疑类型GridView
    @BindView(R.id.rv_question_type)lateinit var gvQuestionType : GridView

    //选择图片GridView
    @BindView(R.id.rv_choose_pic)lateinit var gvChoosePic : GridView

    //公开信息多选框
    @BindView(R.id.cb)lateinit var cbSelectPublic : CheckBox

    /**
     * Backs the grade grid; it is only assigned when the public config is available, and it keeps
     * at most one item selected.
     */
    private lateinit var gradeAdapter : GradeAdapter

    /**
     * Same adapter type as the grade grid, filled with the consultation sorts, and also
     * single-selection.
     */
    private lateinit var questionAdapter : GradeAdapter

    /**
     * Shares the `pics` list by reference, so every change to `pics` must be followed by
     * notifyDataSetChanged.
     */
    private lateinit var rvAdapter : QuestionPicAdapter

    //获取viewModel
    private lateinit var viewModel : QuestionViewModel

    //图片上传计数
    private var uploadExecuteCount = 0

    //获取动态权限
    private val permissions = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"
    )

    //    题目字符长度
    private val QUESTION_MIN_SIZE = 5
    //    题目描述字符长度
    private val QUESTION_DESC_MIN_SIZE = 10

    //是否全部图片上传成功
    private var isAllPicUploadSuccess = true

    //最大选择图片数量
    private val maxSize = 9

    //图片集合
    private val pics = ArrayList<QuestionAddPicBean>()

    //图片请求编码
    private val PIC_REQUEST_CODE = 110

    //是否同意公开信息请求标志位
    private val PUBLISH = 1
    /**
     * The checkbox listener writes PUBLISH or NO_PUBLISH into request.isPublish; until the box is
     * toggled, the bean's own default stays.
     */
    private val NO_PUBLISH = 2

    /**
     * Collects grade, sortId and isPublish while the user picks them; problem, desc and images are
     * filled in only by submitQuestion. checkContent treats -1 in grade or sortId as not chosen.
     */
    private val request : QuestionRequestBean by lazy { QuestionRequestBean() }

    private val loadingDialog : LoadingDialog  by lazy { LoadingDialog(this)}

    /**
     * Recreated at the start of every upload round and read by submitQuestion, so submitQuestion
     * must not run before uploadImages has assigned it.
     */
    private lateinit var imagesJsonArray : JSONArray

    /**
     * Number of handlePic calls in the current round, which is how many upload callbacks the
     * observer waits for.
     */
    private var uploadImageCount = 0


    //初始化titleBar
    override fun setTitleBar(navigationBar: DNavigationBar) {
        showCenterTitle(getString(R.string.question_title))
        // Back hides the keyboard first, then finishes the activity.
        navigationBar.setLeftContainer(BackContainer.newInstance()
            .icon(R.drawable.icon_back)
            .setOnBackClickListener(object :MenuItem.OnItemClickListener{
                override fun onItemClick(view: View?, item: MenuItem?) {
                    hideSoftInput()
                    finish()
                }
            }))

        // The right item starts grey with no click listener, so submit stays inert until the title
        // listener enables it.
        navigationBar.setRightContainer(rightContainer)
    }

    private val rightContainer : SingleItemContainer by lazy {
        // Lazily built once and then recolored and re-bound by the title text listener, which
        // calls updateView after each change.
        SingleItemContainer.newInstance().text(getString(R.string.common_titlebar_submit))
            .textColor(resources.getColor(R.color.color_999999))
    }

    //获取ViewModel
    override fun getViewModel() {
            viewModel = ViewModelProviders.of(this).get(QuestionViewModel::class.java)
    }

    override fun initViews() {
    }

    override fun setViewModelObserve() {
        //每次上传后进行监听并计数
        addUploadPicObserver()
        //提交问题监听
        addCommitObserver()
    }

    //初始化布局
    override fun getContentViewId(): Int {
        return R.layout.question_layout
    }

    /**
     * Attached to the submit item only while the title is long enough; the flags are reset before
     * each upload so a retry after a failed round starts clean.
     */
    private val submitClickListener = object : MenuItem.OnItemClickListener{
        override fun onItemClick(view: View?, item: MenuItem?) {
            if (checkContent()){
                loadingDialog.setText(getString(R.string.question_loading))
                //显示加载框
                loadingDialog.show()
                //重置上传成功回调
                isAllPicUploadSuccess = true
                //重置上传回调计数
                uploadExecuteCount = 0
                uploadImages()
            }
        }
    }

    override fun setListener() {
        setQuestionListener()
        setQuestionDescListener()
        setCheckBoxListener()
        addPicListener()
        removePicListener()
    }

    override fun initData() {
        tvQuestionCount.text = resources.getString(R.string.question__text_size)
        tvQuestionDescCount.text = resources.getString(R.string.question__desc_text_size)

        initGrade()

        initQuestionType()

        initPic()
    }

    override fun getIntentData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled picks and results for other request codes.
        if (requestCode == PIC_REQUEST_CODE && resultCode == RESULT_OK){
            val mSelected = Matisse.obtainPathResult(data)
            handPicData(mSelected)
        }
    }

    //处理选择好的图片
    private fun handPicData(datas: MutableList<String>) {
        // Each path is inserted at index 0, so new pictures come before older ones and the add
        // placeholder stays last.
        for (s in datas) {
            val item = QuestionAddPicBean(s, QuestionPicAdapter.PIC_TYPE_COMMON)
            pics.add(0, item)
        }
        // Removes one element only, which drops the trailing placeholder once the list overflows.
        // For example, 3 photos plus add (4 entries) allow 6 picks; picking 6 gives 10 entries, 10
        // > 9, so the placeholder goes and 9 photos remain. Picking 5 gives 9 entries, and the
        // placeholder stays.
        if (pics.size > maxSize) {
            pics.removeAt(pics.size - 1)
        }
        rvAdapter.notifyDataSetChanged()
    }

    //处理提问提示点击事件
    @OnClick(R.id.fl_tip_container)
    fun hideTip(){
        flTipContainer.visibility = View.GONE
    }

    @BindView(R.id.fl_tip_container)lateinit var flTipContainer : FrameLayout

    @BindView(R.id.tv_tip)lateinit var tvTip : TextView

    //隐藏键盘
    private fun hideSoftInput() {
        KeyboardUtils.hideSoftInput(this)
    }

    //为题目文本框添加内容变动监听器
    private fun setQuestionListener() {
        etQuestion.addTextChangedListener(object: AbsTextChangeListener() {
            override fun afterTextChanged(charSequence: Editable?) {
                // Counts the trimmed length, so spaces alone never enable submit; the Editable is
                // force-unwrapped.
                val size = charSequence!!.trim().length
                // Below five characters the item is greyed and its listener removed; at five or
                // more it turns orange and submits on click.
                if (size < QUESTION_MIN_SIZE){
                    rightContainer.textColor(resources.getColor(R.color.color_999999))
                    rightContainer.setOnClickListener(null)
                    rightContainer.updateView(this@QuestionActivity)
                }else{
                    rightContainer.setOnClickListener(submitClickListener)
                    rightContainer.textColor(resources.getColor(R.color.color_FF7E2E))
                    rightContainer.updateView(this@QuestionActivity)
                }

                // Shows the trimmed count followed by the limit text.
                tvQuestionCount.text = size.toString() + resources.getString(R.string.question_limit_size)}
        })
    }

    //为题目描述文本框添加内容变动监听器
    private fun setQuestionDescListener() {
        etQuestionDesc.addTextChangedListener(object: AbsTextChangeListener() {
            override fun afterTextChanged(charSequence: Editable?) {
                // Only updates the counter; the ten-character minimum is checked in checkContent
                // at submit time.
                val len =  charSequence!!.trim().length
                tvQuestionDescCount.text = len.toString() + resources.getString(R.string.question_desc_limit_size)
            }
        })
    }

    //设置多选按钮,邀请公开本地相关信息赋值
    private fun setCheckBoxListener(){
        cbSelectPublic.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            @SensorsDataInstrumented
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // A checked box stores PUBLISH (1) and an unchecked box stores NO_PUBLISH (2).
                if (isChecked){
                    request.isPublish = PUBLISH
                    Log.e("sj","isChecked:$isChecked")
                }else{
                    request.isPublish = NO_PUBLISH
                    Log.e("sj","isChecked:$isChecked")
                }

                // Reports the toggle to the analytics SDK after the request has been updated.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }

        })
    }

    //添加图片上传监听器,每次回调执行次数加一,与上传个数相等时结束
    private fun addUploadPicObserver() {
        //上传计数
        viewModel.getUploadViewModel().observe(this, Observer{result->
            //回调次数(每回调一次加一)
            uploadExecuteCount++
            //上传是否成功
            if (result.errorCode == 0 && result.result != null) {
                //获取返回结果
                val picUrls = result.result
                // One successful callback may carry several URLs, and all of them are appended.
                for (picUrl in picUrls!!) {
                    imagesJsonArray.put(picUrl)
                }
            } else {
                //标记上传失败
                isAllPicUploadSuccess = false
                // The first failure dismisses the dialog, but later callbacks are still counted so
                // the round can finish.
                loadingDialog.dismiss()
            }
            //res会回调多次，只有回调时才执行结束动作
            //回调次数执行依据(上传个数和回调次数相等)
            if (!isAllPicUploadSuccess && (uploadExecuteCount == uploadImageCount)) {
                    // Toast提示加载失败
                val uploadPicFailed = resources.getString(R.string.question_pic_upload_fail)
                toast(this,uploadPicFailed)
            }
            if (isAllPicUploadSuccess) {
                // Submits when the number of collected URLs equals the number of uploads. For
                // example, 3 pictures each returning one URL reach length 3 on the third callback,
                // and submitQuestion runs.
                if (imagesJsonArray.length() == uploadImageCount) {
                    submitQuestion()
                }
            }
        })
    }

    private fun addCommitObserver(){
        // On errorCode 0 it toasts success, dismisses the dialog and closes the screen. Otherwise
        // it shows the server message, dismisses the dialog, keeps the screen open for another try
        // and records an analytics event.
        viewModel.getViewModel().observe(this, Observer{
            if (it.errorCode == 0){
                val commitSuccessStr = getString(R.string.question_submit_success)
                toast(this,commitSuccessStr)

                loadingDialog.dismiss()
                finish()
            }else{
                toast(this, it.message!!)
                loadingDialog.dismiss()
                tracker()
            }
        })
    }

    //初始化年级gridView
    private fun initGrade(){
        // Without config the grid is left empty and the user sees a tip; the same check guards the
        // type grid.
        if (ConfigInfoHelper.getInstance().publicConfigInfo() == null){
            toast(this,resources.getString(R.string.question_no_grade_tip))
            return
        }
        val datas = ConfigInfoHelper.getInstance().publicConfigInfo()!!.grades
        gradeAdapter = GradeAdapter(this,R.layout.grade_item_layout,datas)
        gvGrade.adapter = gradeAdapter
        gvGrade.onItemClickListener = object :AdapterView.OnItemClickListener{
            @SensorsDataInstrumented
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                //获取点击的Item
                val item = (gradeAdapter.getItem(position) as ConfigItemBean)
                //将所有Item清空选中
                for (bean in gradeAdapter.datas){
                    bean.isSelect = false
                }
                //根据锁定的Item选中
                item.isSelect = true
                request.grade = item.id

                // Hides the keyboard so it does not cover the grid after a pick.
                hideSoftInput()
                gradeAdapter.notifyDataSetChanged()

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        }
    }

    //初始化质疑类型选择表格
    private fun initQuestionType(){
        if (ConfigInfoHelper.getInstance().publicConfigInfo() == null){
            toast(this,resources.getString(R.string.question_no_grade_tip))
            return
        }
        // Type options come from consultation_sorts; the tip shown when config is missing is the
        // same one the grade grid uses.
        val datas = ConfigInfoHelper.getInstance().publicConfigInfo()!!.consultation_sorts
        questionAdapter = GradeAdapter(this,R.layout.grade_item_layout,datas)
        gvQuestionType.adapter = questionAdapter
        gvQuestionType.onItemClickListener = object : AdapterView.OnItemClickListener{
            @SensorsDataInstrumented
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                //获取点击的Item
                val item = (questionAdapter.getItem(position) as ConfigItemBean)
                //将所有Item清空选中
                for (bean in questionAdapter.datas){
                    bean.isSelect = false
                }
                //根据锁定的Item选中
                item.isSelect = true
                // The chosen type id fills request.sortId, which checkContent requires to differ
                // from -1.
                request.sortId = item.id

                hideSoftInput()
                questionAdapter.notifyDataSetChanged()

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        }
    }

    //初始化图片选择表
    private fun initPic(){
        // The placeholder has no path, which is how uploadImages skips it.
        val addItem = QuestionAddPicBean(type = QuestionPicAdapter.PIC_TYPE_ADD)
        pics.add(addItem)
        rvAdapter = QuestionPicAdapter(this,pics)
        gvChoosePic.adapter = rvAdapter
        gvChoosePic.onItemClickListener = object :AdapterView.OnItemClickListener{
            @SensorsDataInstrumented
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Tapping a photo opens a full preview of its path; tapping the add placeholder
                // does nothing here.
                if (pics[position].type != QuestionPicAdapter.PIC_TYPE_ADD) {
                    val picPath = pics[position].path
                    val intent = Intent(this@QuestionActivity,PicPreviewActivity::class.java)
                    intent.putExtra("pic_path",picPath)
                    startActivity(intent)
                }

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        }
    }

    //添加图片
    private fun addPicListener(){
        LiveDataBus.getInstance().getChannel("add_pic_event").observe(this, Observer<Any> {
            // Free slots are maxSize + 1 minus the list size, counting the placeholder as one
            // entry. For example, 3 photos plus add give 10 − 4 = 6.
            if (maxSize + 1 - pics.size > 0){
                // The storage permissions are requested only when missing; a denial shows a tip
                // and the album stays closed.
                if (!AndPermission.hasPermissions(this,permissions)){
                    AndPermission.with(this)
                        .runtime()
                        .permission(permissions)
                        .onGranted(object :Action<List<String>>{
                            override fun onAction(permissions: List<String>?) {
                                openAlbum()
                            }
                        })
                        .onDenied(object :Action<List<String>>{
                            override fun onAction(permissions: List<String>?) {
                                toast(this@QuestionActivity,getString(R.string.question_permission_tip))
                            }
                        }).start()
                }else {
                    openAlbum()
                }
            }
        })
    }

    //删除图片
    private fun removePicListener(){
        LiveDataBus.getInstance().getChannel("remove_pic_event",QuestionAddPicBean::class.java).observe(this, Observer<QuestionAddPicBean>{
            // When nine photos fill the list, the placeholder was dropped, so it is appended again
            // before removal. For example, 9 photos become 9 + add and then 8 + add.
            if (pics.size == maxSize && (pics[maxSize - 1].type != QuestionPicAdapter.PIC_TYPE_ADD)){
                val addItem = QuestionAddPicBean(type = QuestionPicAdapter.PIC_TYPE_ADD)
                pics.add(addItem)
            }
            // Removes the entry that equals the bean posted on the channel.
            pics.remove(it)
            rvAdapter.notifyDataSetChanged()
        })
    }

    //    检查内容
    private fun checkContent():Boolean{
        // The title is not checked here because submit is only clickable with five or more title
        // characters; the description needs ten trimmed characters, and grade and type must be
        // picked.
        if (etQuestionDesc.text.trim().length < QUESTION_DESC_MIN_SIZE){
            toast(this,getString(R.string.question_content_desc_tip))
            return false
        }
        if (request.grade == -1){
            toast(this,getString(R.string.question_grade_tip))
            return false
        }
        if (request.sortId == -1){
            toast(this,getString(R.string.question_question_type_tip))
            return false
        }

        return true
    }

    //上传图片
    private fun uploadImages() {
        uploadImageCount = 0
        imagesJsonArray = JSONArray()
        // With only the placeholder in the list there is nothing to upload, so the request is sent
        // at once with an empty array.
        if (pics.size > 1) {
            for (bean in pics) {
                // Only entries with a path are counted and uploaded; each handlePic call is
                // expected to produce one callback in the upload observer.
                if (!TextUtils.isEmpty(bean.path)) {
                    uploadImageCount++
                    viewModel.handlePic(File(bean.path))
                }
            }
        } else {
            //没有图片时直接提交
            submitQuestion()
        }

    }

    private fun submitQuestion(){
        // Text is sent as typed, without the trimming used for the length checks.
        request.problem = etQuestion.getText().toString()
        request.desc =etQuestionDesc.getText().toString()
        // Pictures are sent as the JSON array's string form, which is "[]" when there are none.
        request.images = imagesJsonArray.toString()
        viewModel.submitQuestion(request)
    }

    //打开相册
    private fun openAlbum() {
        // Opens the picker for images only, with camera capture through the app's file provider
        // and the selection capped at the free slots; the chosen paths return to onActivityResult
        // under PIC_REQUEST_CODE.
        Matisse.from(this)
            .choose(MimeType.ofImage(),false)
            .countable(true)
            .capture(true)
            .captureStrategy(
                CaptureStrategy(true,"com.garrora.talrolix.fileprovider"))
            .maxSelectable(maxSize+1 -pics.size)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(GlideImageEngine())
            .forResult(PIC_REQUEST_CODE)
    }

    /**
     * Records a failed submission under the consultation feature, attaching the request's string
     * form so the sent values can be inspected.
     */
    private fun tracker(){
        DTracker.trackEvent()
            .event("errorSubmitQuestion")
            .feature("consultation")
            .page(this)
            .data("sumbitInfo", request.toString())
            .commit()
    }

}
