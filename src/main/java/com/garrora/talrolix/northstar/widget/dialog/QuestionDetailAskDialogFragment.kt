/*
 * Shows a full-screen dialog where the user marks a question as solved or not solved, picks reason
 * tags and writes an opinion of up to 200 characters, then submits it. onViewCreated reads the
 * type and question id from the arguments, binds the views, fills the tag list from the public
 * config and starts observing the view model's questionSolveModel. The two state buttons call
 * selectAskSolveSuccess, which clears tag selections and swaps in the positive or negative tags
 * for the current type. Submit collects the selected tag ids and calls questionSolve; the observed
 * result then dismisses the dialog on success and reports the outcome through askCallback, if one
 * was set.
 */
package com.garrora.talrolix.northstar.widget.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.ConfigItemBean
import com.garrora.talrolix.northstar.model.SolveTagBean
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.utils.ConfigInfoHelper
import com.garrora.talrolix.northstar.viewmodel.QuestionDetailViewModel
import com.garrora.talrolix.northstar.widget.commonrecycleview.NSRecyclerView
import unnamed.toast

/*
 * @ Description :  疑问dialog
 */
class QuestionDetailAskDialogFragment : DialogFragment(), View.OnClickListener {

     /**
      * Told true after a successful submission and false on cancel or a failed request; while it
      * is null, no outcome is reported.
      */
     var askCallback: AskCallback? = null
     /**
      * 1 means the solved state with positive tags and 2 the unsolved state with negative tags;
      * any other value leaves the buttons and list as they are. It is replaced from the arguments
      * in onViewCreated and by the two state buttons.
      */
     var type = 2
     /**
      * Stays 0 when the arguments carry no id, and submit then sends nothing.
      */
     var questionId: Int = 0
    lateinit var nsRecyclerView: NSRecyclerView
    lateinit var btDialogAskSolveFail: TextView
    lateinit var btDialogAskSolveSuccess: TextView
    lateinit var etDialogOpinion: EditText
    lateinit var tvDialogWordCount: TextView
    lateinit var btDialogCancel: Button
    lateinit var btDialogSubmit: Button
    private var askDialogAdapter: QuestionDetailAskDialogAdapter? = null
    private lateinit var questionDetailSolveViewModel: QuestionDetailViewModel
    /**
     * Tag sets from the public config; null when that config is missing, so the list keeps
     * whatever it already shows.
     */
    var solveTagsBean: SolveTagBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        // Inflated without a parent, so the layout params of the XML root are not applied.
        return inflater.inflate(R.layout.dialog_question_detail_ask,null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments keep the defaults, type 2 (unsolved) and question id 0.
        val bundle = arguments
        bundle?.apply {
            type = getInt("question_detail_solve_question_type", 2)
            questionId = getInt("question_detail_solve_question_id", 0)
        }

        val solveData: ArrayList<ConfigItemBean> =  ArrayList()
        nsRecyclerView = view.findViewById<NSRecyclerView>(R.id.rv_question_detail_ask_dialog)
        btDialogAskSolveFail = view.findViewById<TextView>(R.id.bt_dialog_ask_solve_fail)
        btDialogAskSolveSuccess= view.findViewById<TextView>(R.id.bt_dialog_ask_solve_success)
        nsRecyclerView = view.findViewById<NSRecyclerView>(R.id.rv_question_detail_ask_dialog)
        etDialogOpinion = view.findViewById<EditText>(R.id.et_dialog_opinion)
        tvDialogWordCount = view.findViewById<TextView>(R.id.tv_dialog_word_count)
        btDialogCancel = view.findViewById<Button>(R.id.bt_dialog_cancel)
        btDialogSubmit = view.findViewById<Button>(R.id.bt_dialog_submit)
        btDialogCancel.setOnClickListener(this)
        btDialogSubmit.setOnClickListener(this)
        btDialogAskSolveFail.setOnClickListener(this@QuestionDetailAskDialogFragment)
        btDialogAskSolveSuccess.setOnClickListener(this@QuestionDetailAskDialogFragment)
        etDialogOpinion.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if(!TextUtils.isEmpty(s)){
                    if(s!!.length>INPUT_TEXT_COUNT ){
                        // Cuts the text back to 200 characters, e.g. 205 pasted characters keep
                        // the first 200. The cursor is then placed at that index. setText runs
                        // this watcher again, but the length now equals the limit, so it stops
                        // there.
                        etDialogOpinion.setText(s.delete(INPUT_TEXT_COUNT,s.length))
                        etDialogOpinion.setSelection(INPUT_TEXT_COUNT )
                    }
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs before afterTextChanged, so pasting up to 205 characters briefly shows
                // 205/200; the truncating setText fires this again and it settles on 200/200.
                tvDialogWordCount.text = "${s!!.length}/$INPUT_TEXT_COUNT"
            }
        })
        // Starts on an empty list; selectAskSolveSuccess at the end of this method swaps in the
        // tags for the initial type.
        askDialogAdapter =
            QuestionDetailAskDialogAdapter(
                R.layout.item_question_detail_ask_type_item,
                solveData
            )

        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        nsRecyclerView.layoutManager = linearLayoutManager
        nsRecyclerView.adapter = askDialogAdapter
        askDialogAdapter!!.closeLoadAnimation()
        // Tapping a tag toggles it, so any number of tags can be chosen at once; only the tapped
        // row is rebound.
        askDialogAdapter!!.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view1, position ->
                val solveInfo = adapter.data [position] as ConfigItemBean
                solveInfo.isSelect = !solveInfo.isSelect
                askDialogAdapter!!.notifyItemChanged(position)
            }

        // Without public config the tag list stays empty; the view model and the initial button
        // state are still set up, so submit works.
        val configInfo = ConfigInfoHelper
            .getInstance()
            .publicConfigInfo()
        solveTagsBean = configInfo?.sloveTags


        questionDetailSolveViewModel =
            ViewModelProviders.of(this)
                .get(QuestionDetailViewModel::class.java)
        // Bound to the fragment's lifecycle, so results are delivered only while it is started;
        // each questionSolve call made by submit leads here.
        questionDetailSolveViewModel.questionSolveModel.observe(this, object : Observer<BaseResult<Any>> {
            override fun onChanged(t: BaseResult<Any>?) {
                // errorCode 0 counts as success; a null result or any other code counts as
                // failure.
                if(t != null && t.errorCode == 0){
                    //请求成功
                    dismissAllowingStateLoss()
                    if(askCallback!=null){
                        askCallback!!.onClickListener(true)
                        dismissAllowingStateLoss()
                    }

                }else{
                    if(askCallback!=null){
                        askCallback!!.onClickListener(false)
                    }
                    // A null result or an empty message gives no toast, only the false callback.
                    val errorMsg = t?.message ?: ""
                    if(!TextUtils.isEmpty(errorMsg)){
                        toast(errorMsg)
                    }
                }
            }
        })
        // Applies the type read from the arguments to the buttons and the tag list.
        selectAskSolveSuccess()
    }

    /**
     * Called on open and each time a state button is pressed. It first clears selections on the
     * list now shown, so chosen tags are not kept when the user switches between solved and
     * unsolved. Type 1 activates both buttons and selects the success one; type 2 deactivates both
     * and selects the fail one.
     */
    private fun selectAskSolveSuccess() {
        val dataAll = askDialogAdapter!!.data
        for ( item: ConfigItemBean in dataAll){
            item.isSelect  = false
        }
        askDialogAdapter!!.notifyDataSetChanged()
        if (type == 1) {
            btDialogAskSolveSuccess.isActivated = true
            btDialogAskSolveFail.isActivated = true
            btDialogAskSolveSuccess.isSelected = true
            btDialogAskSolveFail.isSelected = false
            if(solveTagsBean!=null){
                askDialogAdapter!!.setNewData(solveTagsBean!!.positive)
            }
        } else if (type == 2) {
            btDialogAskSolveSuccess.isActivated = false
            btDialogAskSolveFail.isActivated = false
            btDialogAskSolveSuccess.isSelected = false
            btDialogAskSolveFail.isSelected = true
            if(solveTagsBean!=null){
                askDialogAdapter!!.setNewData(solveTagsBean!!.negative)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which is why this happens in
        // onCreate rather than in onViewCreated.
        setStyle(STYLE_NORMAL, R.style.QuestionAskDialogFullScreenForAdjustResize)
    }


    override fun onClick(v: View?) {
        if(v!=null){
            when(v.id){
               R.id.bt_dialog_ask_solve_success->{
                   type = 1
                   selectAskSolveSuccess()
                }
                R.id.bt_dialog_ask_solve_fail->{
                    type = 2
                    selectAskSolveSuccess()
                }
                // Reports false without sending anything, then closes.
                R.id.bt_dialog_cancel->{
                    if(askCallback!=null){
                        askCallback!!.onClickListener(false)
                    }
                    KeyboardUtils.hideSoftInput(v)
                    dismissAllowingStateLoss()
                }
                R.id.bt_dialog_submit->{
                    // The keyboard is hidden before the id check, so a submit with id 0 only
                    // closes the keyboard.
                    KeyboardUtils.hideSoftInput(v)

                    if(questionId == 0){
                        return
                    }
                    val opinionStr = etDialogOpinion.text.toString()
                    val tagsList = askDialogAdapter!!.data
                    // Repeats the length limit at send time, showing a toast instead of sending.
                    if(opinionStr.length>INPUT_TEXT_COUNT ){
                        toast("请输入 $INPUT_TEXT_COUNT 字数以内的文字")
                        return
                    }
                    val tagids= mutableListOf<String>()
                    for (ite in tagsList){
                        if(ite.isSelect){
                            tagids.add(ite.id.toString())
                        }
                    }
                    // List toString gives the bracketed form, for example ids 3 and 7 become "[3,
                    // 7]" and no selection becomes "[]".
                    val tagsStr = tagids.toString()
                    // The reply arrives through the questionSolveModel observer, not here; the
                    // dialog stays open until it comes.
                    questionDetailSolveViewModel.questionSolve(questionId, type, opinionStr,tagsStr )
                }
                else ->{
                }
            }
        }
    }



    /*
    * 疑问界面的适配器
    * */
    inner class QuestionDetailAskDialogAdapter :
        BaseQuickAdapter<ConfigItemBean, BaseViewHolder> {
        constructor(layoutResId: Int, data: ArrayList<ConfigItemBean>) : super(
            layoutResId,
            data
        )

        override fun convert(helper: BaseViewHolder, item: ConfigItemBean) {
            bindItemView(helper, item)
        }

        /**
         * Shows the tag name and mirrors item.isSelect on the TextView's selected state, so a
         * toggle appears once notifyItemChanged rebinds the row.
         */
        protected fun bindItemView(helper: BaseViewHolder, item: ConfigItemBean) {
            helper.setText(R.id.tv_type_name, item.name)
            val view = helper.itemView.findViewById<TextView>(R.id.tv_type_name)
            view.isSelected = item.isSelect
        }

    }

    /**
     * Outcome hook for the host: true only after a successful request, false on cancel and also on
     * a failed request.
     */
    interface AskCallback{
//        commitState false点击取消不提交，true表示提交成功隐藏
        fun onClickListener(commitState : Boolean)
    }


    companion object {
        /**
         * Maximum opinion length, shared by the text watcher, the counter text and the submit
         * check.
         */
        const val INPUT_TEXT_COUNT  = 200
    }
}
