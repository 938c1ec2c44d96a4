/*
 * Gives all three TextWatcher callbacks an empty body, so a subclass overrides only the ones it
 * needs.
 */
package com.garrora.talrolix.northstar.widget.impl

import android.text.Editable
import android.text.TextWatcher

/**
 * 文本变化监听缺省实现
 */
abstract class AbsTextChangeListener : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }
}
