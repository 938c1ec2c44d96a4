/*
 * ButterKnife binding that finds the zoomable ImageViewTouch in the activity's layout and assigns
 * it to imageView. unbind clears it and the stored target.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class PicPreviewActivity_ViewBinding implements Unbinder {
  private PicPreviewActivity target;

  @UiThread
  public PicPreviewActivity_ViewBinding(PicPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicPreviewActivity_ViewBinding(PicPreviewActivity target, View source) {
    this.target = target;

    // Binding throws if the img id is missing or the view is not an ImageViewTouch.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageViewTouch.class);
  }

  @Override
  public void unbind() {
    PicPreviewActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
