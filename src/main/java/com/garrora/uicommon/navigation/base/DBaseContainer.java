/*
 * Contract for one navigation bar section: getView builds views, updateView refreshes them,
 * getWidth reports space DNavigationBar reserves beside the title.
 */
package com.garrora.uicommon.navigation.base;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface DBaseContainer {

    /**
     * 获取该模块的view
     */
    View getView(Context context);

    /**
     * 更新该框架内的view
     */
    void updateView(Context context);

    /**
     * 设置自定义view，会进行优先展示
     */
    void setCustomView(View view);

    /**
     * 获取所有的item
     */
    List<MenuItem> getItems();

    /**
     * 获取几个菜单的宽度
     */
    int getWidth();

}
