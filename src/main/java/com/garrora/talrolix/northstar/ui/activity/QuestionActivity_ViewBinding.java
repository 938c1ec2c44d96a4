/*
 * Finds the question-asking screen's views in a layout and assigns ten of them to fields of a
 * QuestionActivity. It also makes taps on the delete icon call the activity's hideTip method. The
 * constructor does every lookup at once and throws at the first id that is missing or has the
 * wrong view type. unbind reverses this exactly once: it clears the activity's view fields and
 * detaches the listener, and a second call throws.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;

public final class QuestionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private QuestionActivity target;

  /**
   * Kept only so unbind can remove the listener, because the activity has no field for the delete
   * icon.
   */
  private View viewIvDelete;

  @UiThread
  public QuestionActivity_ViewBinding(QuestionActivity target) {
    // The search starts at the window's decor view, so the activity's content view must already be
    // set or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'etQuestion'", EditText.class);
    target.tvQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_question_count, "field 'tvQuestionCount'", TextView.class);
    target.etQuestionDesc = Utils.findRequiredViewAsType(source, R.id.et_question_desc, "field 'etQuestionDesc'", EditText.class);
    target.tvQuestionDescCount = Utils.findRequiredViewAsType(source, R.id.tv_question_desc_count, "field 'tvQuestionDescCount'", TextView.class);
    target.gvGrade = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'gvGrade'", GridView.class);
    target.gvQuestionType = Utils.findRequiredViewAsType(source, R.id.rv_question_type, "field 'gvQuestionType'", GridView.class);
    target.gvChoosePic = Utils.findRequiredViewAsType(source, R.id.rv_choose_pic, "field 'gvChoosePic'", GridView.class);
    target.cbSelectPublic = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cbSelectPublic'", CheckBox.class);
    target.flTipContainer = Utils.findRequiredViewAsType(source, R.id.fl_tip_container, "field 'flTipContainer'", FrameLayout.class);
    // The description string is used only in the exception message when iv_delete is absent.
    viewIvDelete = Utils.findRequiredView(source, R.id.iv_delete, "method 'hideTip'");
    // The anonymous listener captures target directly, so it keeps the activity reachable until
    // unbind detaches it.
    viewIvDelete.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideTip();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.etQuestion = null;
    target.tvQuestionCount = null;
    target.etQuestionDesc = null;
    target.tvQuestionDescCount = null;
    target.gvGrade = null;
    target.gvQuestionType = null;
    target.gvChoosePic = null;
    target.cbSelectPublic = null;
    target.flTipContainer = null;

    // This detach matters even after this.target is cleared, because the listener still holds its
    // own reference to the activity.
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
