/*
 * Wires an UpdateDialog to its layout by id. The image, title and message label go into fields,
 * and the cancel and positive buttons go into fields and get click listeners that call clickCancel
 * and clickPositive on the dialog. The button views are also kept here, so unbind can detach those
 * listeners after it clears the dialog's fields.
 */
package com.garrora.talrolix.northstar.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;

@SuppressWarnings("unused")
public final class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  /**
   * Kept only so unbind can remove the listener, which holds a reference to the dialog.
   */
  private View btnCancelView;

  private View btnPositiveView;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvDesc'", TextView.class);
    // Fetched as a plain View first because the same view is used both for the typed field and for
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    // The debouncing listener ignores a second click that arrives before the main thread has
    // re-enabled clicks after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'btnSure' and method 'clickPositive'");
    target.btnSure = Utils.castView(view, R.id.btn_positive, "field 'btnSure'", TextView.class);
    btnPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPositive();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.btnCancel = null;
    target.btnSure = null;

    // Detaching the listeners drops their captured reference to the dialog, which lingers even
    // after the fields are nulled.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnPositiveView.setOnClickListener(null);
    btnPositiveView = null;
  }
}
