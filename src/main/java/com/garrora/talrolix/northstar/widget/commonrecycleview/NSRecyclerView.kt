/*
 * A RecyclerView subclass that adds no behaviour; its constructors only forward to the superclass,
 * so it can be built in code or inflated from XML.
 */
package com.garrora.talrolix.northstar.widget.commonrecycleview

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class NSRecyclerView : RecyclerView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}
}
