/*
 * Binds a DownloadDialog's cancel button, upload progress bar and current-size label to its fields
 * by view id, and clears those fields again on unbind. Binding has to happen after the dialog's
 * layout is in place, because each lookup must find its view.
 */
package com.garrora.talrolix.northstar.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;

@SuppressWarnings("unused")
public final class DownloadDialog_ViewBinding implements Unbinder 
{

    private DownloadDialog target;

    @UiThread
    public DownloadDialog_ViewBinding(DownloadDialog target) {
        // Searches the decor view of the dialog's window, so that window must already hold the
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadDialog_ViewBinding(DownloadDialog target, View source) {
        this.target = target;

        // Throws with a message naming btnCancel if the layout has no btn_cancel view or that view
        // is not a Button.
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        target.pro = Utils.findRequiredViewAsType(source, R.id.progress_upload, "field 'pro'", ProgressBar.class);
        target.tvCurrentSize = Utils.findRequiredViewAsType(source, R.id.tv_current_size, "field 'tvCurrentSize'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadDialog target = this.target;
        // Clearing target before the fields makes a second unbind fail here instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCancel = null;
        target.pro = null;
        target.tvCurrentSize = null;
    }
}
