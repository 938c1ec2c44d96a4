/*
 * Looks up the loading dialog's description label by id, stores it in the dialog's tvDesc field,
 * and sets that field back to null on unbind.
 */
package com.garrora.talrolix.northstar.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;

@SuppressWarnings("unused")
public final class LoadingDialog_ViewBinding implements Unbinder 
{
    private LoadingDialog target;

    @UiThread
    public LoadingDialog_ViewBinding(LoadingDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
        this.target = target;
        // Throws with a message naming tvDesc if the layout has no tv_desc view or that view is
        // not a TextView.
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        LoadingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvDesc = null;
    }
}
