/*
 * Plain holder for a menu entry's icon and label. The label can be given as text or as a string
 * resource id, and ids left unset stay 0.
 */
package com.garrora.uicommon.navigation.base;

/**
 * 菜单项的基本内容：图标、文字或文字资源
 */
public class BaseItem {

    private int iconResId;
    private String text;
    private int textResId;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextResId() {
        return textResId;
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }
}
