/*
 * Binds the question detail screen. It finds views by id in a layout, assigns thirty-four of them
 * to fields of a QuestionDetailActivity, and attaches debounced click listeners to nine views.
 * Those listeners forward taps to activity methods such as questionUnfold, askSolveSuccess,
 * alreadyAskSolveLick, goodAction, goAsk and masterAskHelp. Seven of the nine tapped views are
 * also activity fields, while bt_go_ask and iv_ask_big_pic are bound to methods only. All work
 * happens in the constructor; unbind must run once, later, on the main thread, to null the
 * activity's fields and detach every listener.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;
import com.garrora.talrolix.northstar.widget.VoiceControlView;
import com.garrora.talrolix.northstar.widget.commonrecycleview.NSRecyclerView;

public final class QuestionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private QuestionDetailActivity target;

  /**
   * Each of the nine View fields below keeps one view that received a listener, so that unbind can
   * detach it. They exist apart from the activity's fields because two of these views have no
   * activity field at all.
   */
  private View viewTvQuestionShow;

  private View viewBtAskSolveSuccess;

  private View viewBtAskSolveFail;

  private View viewBtAlreadyAskSolveLick;

  private View viewBtAlreadyAskSolveQuestion;

  private View viewBtResponseEmptyLookOther;

  private View viewRlAlreadyAskSolveLick;

  private View viewBtGoAsk;

  private View viewIvAskBigPic;

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
    // Lookups start at the window's decor view, so this constructor is only usable after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetailActivity_ViewBinding(final QuestionDetailActivity target, View source) {
    this.target = target;

    // Lookups run top to bottom and stop at the first failure. A missing id further down leaves
    // the earlier activity fields assigned, but the constructor throws, so no binding object is
    // returned to unbind them.
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
    target.tvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuestionTitle'", TextView.class);
    target.tvQuestionTime = Utils.findRequiredViewAsType(source, R.id.tv_question_time, "field 'tvQuestionTime'", TextView.class);
    target.tvQuestionAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_question_author_name, "field 'tvQuestionAuthorName'", TextView.class);
    target.tvQuestionDetailInfo = Utils.findRequiredViewAsType(source, R.id.tv_question_detail_info, "field 'tvQuestionDetailInfo'", TextView.class);
    target.rvQuestionAuthorPic = Utils.findRequiredViewAsType(source, R.id.rv_question_author_pic, "field 'rvQuestionAuthorPic'", NSRecyclerView.class);
    // Views that are both a field and a click target are found once as a plain View. castView then
    // checks the type, so a view under tv_question_show that is not a TextView fails with the
    // field name in the message.
    viewTvQuestionShow = Utils.findRequiredView(source, R.id.tv_question_show, "field 'tvQuestionShow' and method 'questionUnfold'");
    target.tvQuestionShow = Utils.castView(viewTvQuestionShow, R.id.tv_question_show, "field 'tvQuestionShow'", TextView.class);
    // The debouncing listener ignores clicks that arrive before its posted reset runs, so a quick
    // double tap calls questionUnfold only once.
    viewTvQuestionShow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.questionUnfold();
      }
    });
    // The id, not the field name, decides which view is bound: tv_question_view fills
    // tvQuestionViewCount, and tv_question_thmub fills tvQuestionThmubCount.
    target.tvQuestionViewCount = Utils.findRequiredViewAsType(source, R.id.tv_question_view, "field 'tvQuestionViewCount'", TextView.class);
    target.tvQuestionThmubCount = Utils.findRequiredViewAsType(source, R.id.tv_question_thmub, "field 'tvQuestionThmubCount'", TextView.class);
    target.tvQuestionMasterTime = Utils.findRequiredViewAsType(source, R.id.tv_question_master_time, "field 'tvQuestionMasterTime'", TextView.class);
    target.llQuestionUnfoldDetail = Utils.findRequiredViewAsType(source, R.id.ll_question_unfold_detail, "field 'llQuestionUnfoldDetail'", LinearLayout.class);
    target.tvQuestionSmallContentPerformance = Utils.findRequiredViewAsType(source, R.id.tv_question_small_content_performance, "field 'tvQuestionSmallContentPerformance'", TextView.class);
    target.tvQuestionSmallContentClassified = Utils.findRequiredViewAsType(source, R.id.tv_question_small_content_classified, "field 'tvQuestionSmallContentClassified'", TextView.class);
    target.tvQuestionSmallContentCauses = Utils.findRequiredViewAsType(source, R.id.tv_question_small_content_causes, "field 'tvQuestionSmallContentCauses'", TextView.class);
    target.tvQuestionSmallContentSolution = Utils.findRequiredViewAsType(source, R.id.tv_question_small_content_solution, "field 'tvQuestionSmallContentSolution'", TextView.class);
    target.rvQuestionDetailRecommend = Utils.findRequiredViewAsType(source, R.id.rv_question_detail_recommend, "field 'rvQuestionDetailRecommend'", NSRecyclerView.class);
    // The success and fail buttons are checked only as TextView, so any TextView subclass in the
    // layout is accepted.
    viewBtAskSolveSuccess = Utils.findRequiredView(source, R.id.bt_ask_solve_success, "field 'btAskSolveSuccess' and method 'askSolveSuccess'");
    target.btAskSolveSuccess = Utils.castView(viewBtAskSolveSuccess, R.id.bt_ask_solve_success, "field 'btAskSolveSuccess'", TextView.class);
    viewBtAskSolveSuccess.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askSolveSuccess();
      }
    });
    viewBtAskSolveFail = Utils.findRequiredView(source, R.id.bt_ask_solve_fail, "field 'btAskSolveFail' and method 'askSolveFail'");
    target.btAskSolveFail = Utils.castView(viewBtAskSolveFail, R.id.bt_ask_solve_fail, "field 'btAskSolveFail'", TextView.class);
    viewBtAskSolveFail.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askSolveFail();
      }
    });
    // Each of these two views gets its own listener, calling alreadyAskSolveLick and
    // alreadyAskSolveQuestion respectively.
    viewBtAlreadyAskSolveLick = Utils.findRequiredView(source, R.id.bt_already_ask_solve_lick, "field 'btAlreadyAskSolveLick' and method 'alreadyAskSolveLick'");
    target.btAlreadyAskSolveLick = Utils.castView(viewBtAlreadyAskSolveLick, R.id.bt_already_ask_solve_lick, "field 'btAlreadyAskSolveLick'", TextView.class);
    viewBtAlreadyAskSolveLick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.alreadyAskSolveLick();
      }
    });
    viewBtAlreadyAskSolveQuestion = Utils.findRequiredView(source, R.id.bt_already_ask_solve_question, "field 'btAlreadyAskSolveQuestion' and method 'alreadyAskSolveQuestion'");
    target.btAlreadyAskSolveQuestion = Utils.castView(viewBtAlreadyAskSolveQuestion, R.id.bt_already_ask_solve_question, "field 'btAlreadyAskSolveQuestion'", TextView.class);
    viewBtAlreadyAskSolveQuestion.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.alreadyAskSolveQuestion();
      }
    });
    viewBtResponseEmptyLookOther = Utils.findRequiredView(source, R.id.bt_response_empty_look_other, "field 'btResponseEmptyLookOther' and method 'lookOtherQuestion'");
    // This view is checked as Button, while the other bt_ views here are checked as TextView, so
    // the layout must put a Button or a subclass under this id.
    target.btResponseEmptyLookOther = Utils.castView(viewBtResponseEmptyLookOther, R.id.bt_response_empty_look_other, "field 'btResponseEmptyLookOther'", Button.class);
    viewBtResponseEmptyLookOther.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookOtherQuestion();
      }
    });
    target.llQuestionDetailResponseEmpty = Utils.findRequiredViewAsType(source, R.id.ll_question_detail_response_empty, "field 'llQuestionDetailResponseEmpty'", LinearLayout.class);
    target.llMasterAllResponse = Utils.findRequiredViewAsType(source, R.id.ll_master_all_response, "field 'llMasterAllResponse'", LinearLayout.class);
    target.llAskSolve = Utils.findRequiredViewAsType(source, R.id.ll_ask_solve, "field 'llAskSolve'", LinearLayout.class);
    target.llAlreadySolve = Utils.findRequiredViewAsType(source, R.id.ll_already_solve, "field 'llAlreadySolve'", LinearLayout.class);
    target.llAskQuestionLayout = Utils.findRequiredViewAsType(source, R.id.ll_ask_question_layout, "field 'llAskQuestionLayout'", LinearLayout.class);
    // VoiceControlView is a widget from this project; the lookup checks only that the view has
    // that type.
    target.vwLlMasterResponseVoice = Utils.findRequiredViewAsType(source, R.id.vw_ll_master_response_voice, "field 'vwLlMasterResponseVoice'", VoiceControlView.class);
    target.llQuestionDetailMasterResponse = Utils.findRequiredViewAsType(source, R.id.ll_question_detail_master_response, "field 'llQuestionDetailMasterResponse'", LinearLayout.class);
    target.llQuestionDetailRecommend = Utils.findRequiredViewAsType(source, R.id.ll_question_detail_recommend, "field 'llQuestionDetailRecommend'", LinearLayout.class);
    target.llQuestionDetailBasic = Utils.findRequiredViewAsType(source, R.id.ll_question_detail_basic, "field 'llQuestionDetailBasic'", LinearLayout.class);
    target.llQuestionDetailQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question_detail_question, "field 'llQuestionDetailQuestion'", LinearLayout.class);
    // This container carries its own listener, separate from the one on bt_already_ask_solve_lick,
    // and calls goodAction rather than alreadyAskSolveLick.
    viewRlAlreadyAskSolveLick = Utils.findRequiredView(source, R.id.rl_already_ask_solve_lick, "field 'rlAlreadyAskSolveLick' and method 'goodAction'");
    target.rlAlreadyAskSolveLick = Utils.castView(viewRlAlreadyAskSolveLick, R.id.rl_already_ask_solve_lick, "field 'rlAlreadyAskSolveLick'", RelativeLayout.class);
    viewRlAlreadyAskSolveLick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goodAction();
      }
    });
    // Kept as a plain View with no type check, so any view type under view_offset is accepted.
    target.viewOffset = Utils.findRequiredView(source, R.id.view_offset, "field 'viewOffset'");
    target.flAskLayout = Utils.findRequiredViewAsType(source, R.id.fl_ask_layout, "field 'flAskLayout'", FrameLayout.class);
    // No activity field receives this view; the only reference to it lives in this binding, for
    // removing the listener later.
    viewBtGoAsk = Utils.findRequiredView(source, R.id.bt_go_ask, "method 'goAsk'");
    viewBtGoAsk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goAsk();
      }
    });
    // Bound to masterAskHelp only, and like bt_go_ask it is kept here solely so unbind can detach
    // it.
    viewIvAskBigPic = Utils.findRequiredView(source, R.id.iv_ask_big_pic, "method 'masterAskHelp'");
    viewIvAskBigPic.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.masterAskHelp();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionDetailActivity target = this.target;
    // Guards against a second unbind; the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field work, so a later call hits the guard even if something below
    // throws.
    this.target = null;

    // All thirty-four view fields are nulled so the activity stops referencing the layout; the
    // activity must not read these fields after unbind.
    target.tvQuestionType = null;
    target.tvQuestionTitle = null;
    target.tvQuestionTime = null;
    target.tvQuestionAuthorName = null;
    target.tvQuestionDetailInfo = null;
    target.rvQuestionAuthorPic = null;
    target.tvQuestionShow = null;
    target.tvQuestionViewCount = null;
    target.tvQuestionThmubCount = null;
    target.tvQuestionMasterTime = null;
    target.llQuestionUnfoldDetail = null;
    target.tvQuestionSmallContentPerformance = null;
    target.tvQuestionSmallContentClassified = null;
    target.tvQuestionSmallContentCauses = null;
    target.tvQuestionSmallContentSolution = null;
    target.rvQuestionDetailRecommend = null;
    target.btAskSolveSuccess = null;
    target.btAskSolveFail = null;
    target.btAlreadyAskSolveLick = null;
    target.btAlreadyAskSolveQuestion = null;
    target.btResponseEmptyLookOther = null;
    target.llQuestionDetailResponseEmpty = null;
    target.llMasterAllResponse = null;
    target.llAskSolve = null;
    target.llAlreadySolve = null;
    target.llAskQuestionLayout = null;
    target.vwLlMasterResponseVoice = null;
    target.llQuestionDetailMasterResponse = null;
    target.llQuestionDetailRecommend = null;
    target.llQuestionDetailBasic = null;
    target.llQuestionDetailQuestion = null;
    target.rlAlreadyAskSolveLick = null;
    target.viewOffset = null;
    target.flAskLayout = null;

    // Each listener is removed before its reference is dropped. Every anonymous listener captured
    // target, so a view that still held one would keep the activity reachable.
    viewTvQuestionShow.setOnClickListener(null);
    viewTvQuestionShow = null;
    viewBtAskSolveSuccess.setOnClickListener(null);
    viewBtAskSolveSuccess = null;
    viewBtAskSolveFail.setOnClickListener(null);
    viewBtAskSolveFail = null;
    viewBtAlreadyAskSolveLick.setOnClickListener(null);
    viewBtAlreadyAskSolveLick = null;
    viewBtAlreadyAskSolveQuestion.setOnClickListener(null);
    viewBtAlreadyAskSolveQuestion = null;
    viewBtResponseEmptyLookOther.setOnClickListener(null);
    viewBtResponseEmptyLookOther = null;
    viewRlAlreadyAskSolveLick.setOnClickListener(null);
    viewRlAlreadyAskSolveLick = null;
    viewBtGoAsk.setOnClickListener(null);
    viewBtGoAsk = null;
    viewIvAskBigPic.setOnClickListener(null);
    viewIvAskBigPic = null;
  }
}
