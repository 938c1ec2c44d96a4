/*
 * Base for fragments that give either a positive layout id or a root view. onCreateView builds
 * that view, binds ButterKnife to it, then calls init.
 */
package com.garrora.talrolix.northstar.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import butterknife.ButterKnife
import butterknife.Unbinder

import unnamed.inflateLayout

abstract class BaseFragment : Fragment() {

    private lateinit var unbinder: Unbinder

    abstract fun getLayoutId(): Int

    /**
     * Returns null by default, so a subclass with no positive layout id and no override gets no
     * view.
     */
    fun getRootView(): View?{
        return null
    }

    abstract fun init(savedInstanceState: Bundle?)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mRootView = if (getLayoutId() > 0) inflateLayout(inflater, getLayoutId(), container) else getRootView()
        mRootView?.run {
            unbinder = ButterKnife.bind(this@BaseFragment,this)
        }
        // Runs after binding, so bound fields are ready inside init. It also runs when the root is
        // null.
        init(savedInstanceState)
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the bindings made in onCreateView.
        unbinder.unbind()
    }

}
