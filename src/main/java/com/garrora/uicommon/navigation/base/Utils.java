/*
 * Builds and refreshes the views that show navigation menu items. createViewByItem turns a
 * MenuItem into exactly one kind of view: an ImageView when the item has an icon, otherwise a
 * TextView filled from its text string or its text resource. updateViewByItem later copies changed
 * item fields onto an existing view of either kind. Every TextView goes through the three-argument
 * createTextView, so all of them share one style: centered, single line, at most four characters,
 * and greyed out when disabled. getViewWidth estimates a view's content width without a layout
 * pass, and getItemBackground supplies the borderless touch feedback background.
 */
package com.garrora.uicommon.navigation.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.garrora.uicommon.R;

/**
 * 工具类
 */
public class Utils {

    /**
     * 根据MenuItem创建View
     */
    public static View createViewByItem(Context context, MenuItem item) {
        View view;
        int iconResId = item.getIconResId();
        String text = item.getText();
        int textStrRes = item.getTextResId();
        // A color of 0, which is also fully transparent, counts as unset and becomes black.
        int textColor = item.getTextColor() == 0 ? Color.BLACK : item.getTextColor();
        // The checks run in priority order, so an icon beats any text and a text string beats a
        // text resource.
        if (iconResId != 0) {
            // create image view
            view = createImageView(context, iconResId);
        } else if (!TextUtils.isEmpty(text)) {
            // create text view
            view = createTextView(context, text, textColor, 14);
        } else if (textStrRes != 0) {
            view = createTextView(context, textStrRes, textColor, 14);
        } else {
            // An item with no icon and no text still gets a view: an empty TextView in white.
            view = createTextView(context, "", Color.WHITE, 14);
        }
        int viewId = item.getResId();
        // A resource id of 0 leaves the view with no id.
        if (viewId != 0) {
            view.setId(viewId);
        }
        return view;
    }

    /**
     * 根据MenuItem更新View
     */
    public static void updateViewByItem(View view, MenuItem item) {
        // Null input is ignored rather than reported.
        if (view == null || item == null) {
            return;
        }
        if (view instanceof TextView) {
            int textStrRes = item.getTextResId();
            String text = item.getText();
            // Here a text resource beats a text string, the reverse of createViewByItem. When
            // neither is set, the current text is kept.
            if (textStrRes != 0) {
                ((TextView) view).setText(textStrRes);
            } else if (!TextUtils.isEmpty(text)) {
                ((TextView) view).setText(text);
            }
            // The color is reapplied on every update, so clearing the item's color to 0 turns the
            // text back to black.
            int textColor = item.getTextColor() == 0 ? Color.BLACK : item.getTextColor();
            ((TextView) view).setTextColor(getItemTextColor(textColor));
        } else if (view instanceof ImageView) {
            int iconResId = item.getIconResId();
            // An icon of 0 keeps the current image, and an ImageView is never swapped for a
            // TextView here.
            if (iconResId != 0) {
                ((ImageView) view).setImageResource(iconResId);
            }
        }
    }

    /**
     * 创建ImageView
     *
     */
    public static ImageView createImageView(Context context, int iconResId) {
        // create image view
        ImageView imageView = new ImageView(context);
        // Below Lollipop the view keeps its default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setBackground(getItemBackground(context));
        }
        imageView.setImageResource(iconResId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    /**
     * 创建TextView
     *
     */
    public static TextView createTextView(Context context, int textColor, float textSize) {
        TextView textView = new TextView(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setBackground(getItemBackground(context));
        }
        textView.setGravity(Gravity.CENTER);
        // setTextSize(float) reads the value as scaled pixels, so the 14 passed by callers means
        // 14sp.
        textView.setTextSize(textSize);
        textView.setTextColor(getItemTextColor(textColor));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The length filter also applies to setText, so "Settings" is shown as "Sett". The END
        // ellipsis only shows when even four characters overflow the width.
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        return textView;
    }

    public static TextView createTextView(Context context, String text, int textColor, float textSize) {
        TextView textView = createTextView(context, textColor, textSize);
        textView.setText(text);
        return textView;
    }

    public static TextView createTextView(Context context, int textStrRes, int textColor, float textSize) {
        TextView textView = createTextView(context, textColor, textSize);
        textView.setText(textStrRes);
        return textView;
    }

    /**
     * A TextView yields its text width in pixels as measured by its Paint, without padding. An
     * ImageView yields the fixed menu_item_height dimension. Any other view, or null, yields 0.
     */
    public static int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        int width = 0;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            width = (int) paint.measureText(text);
        } else if (view instanceof ImageView) {
            width = view.getResources().getDimensionPixelSize(R.dimen.menu_item_height);
        }
        return width;
    }

    private static ColorStateList getItemTextColor(int textColor) {
        // The first matching state wins: a disabled view matches the first set and turns light
        // gray, and the empty set matches every other state and gets textColor.
        int[][] stateSet = new int[][] {
                new int[] {-android.R.attr.state_enabled},
                new int[0]
        };
        int[] colorArray = new int[] {Color.LTGRAY, textColor};
        return new ColorStateList(stateSet, colorArray);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getItemBackground(Context context) {
        // Reads the borderless selectable background from the context's theme. The drawable must
        // be taken before recycle() hands the TypedArray back.
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        return drawable;
    }
}
