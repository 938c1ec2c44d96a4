/*
 * A dialog whose layout holds a Lottie animation view and a text view, both looked up in onCreate.
 * Several methods show the dialog first when it is hidden, because Dialog runs onCreate on the
 * first show and until then the views and the animation helper are null.
 */
package com.garrora.uicommon.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.garrora.uicommon.R;
import com.garrora.uicommon.animation.LottieUtils;

/**
 * 自定义的BaseDialog，使用时可自行继承
 */
public class BaseAlertDialog extends AlertDialog {

    private LottieAnimationView lavSubmit;
    private TextView tvSubmit;

    private LottieUtils lottieUtils;


    public BaseAlertDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base);
        lavSubmit = findViewById(R.id.lav_submit);
        tvSubmit = findViewById(R.id.tv_submit);

        lottieUtils = new LottieUtils();
    }

    /**
     * Width and height go into the window's layout params, so they take pixel sizes or the
     * MATCH_PARENT and WRAP_CONTENT constants; showing first ensures onCreate has run.
     */
    public void setDialogSize(int width, int height) {
        if(!isShowing()) {
            show();
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);
    }

    public void setDialogBackground(Drawable drawable) {
        getWindow().setBackgroundDrawable(drawable);
    }

    public void setDialogMessage(String msg){
        if(!isShowing()) {
            show();
        }
        tvSubmit.setText(msg);
    }

    /**
     * Does not show the dialog, so lottieUtils is still null unless the dialog has been shown
     * once; looping is always turned on.
     */
    public void setDialogAnimation(int lottieId) {
        lottieUtils.setLottieAnimationView(lavSubmit)
                .setAnimation(lottieId)
                .setIsLoop(true);
    }

    public void showDialogAnimation(Context context) {
        if(!isShowing()) {
            show();
        }
        lottieUtils.playAnimation(context);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }


}
