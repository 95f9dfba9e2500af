/*
 * Subclasses must override getLayoutId, because inflating 0 fails. onVisible covers both ways a
 * fragment reappears: onResume, which is skipped while the fragment is hidden, and onHiddenChanged
 * back to shown, which show and hide transactions trigger without a resume.
 */
package com.privetor.plmhh.twtghg.pofjs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates [getLayoutId], then calls the hooks in a fixed order; [onVisible] runs whenever the
 * fragment shows again.
 */
open class BaseFragment : Fragment() {

    open fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated()
        initView()
        initViews()
        setupViews()
        initData()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment still resumes with its activity, so this check keeps onVisible from
        // running for it.
        if (!isHidden) onVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) onVisible()
    }

    open fun onViewCreated() {}

    open fun initView() {}

    open fun initViews() {}

    open fun setupViews() {}

    open fun initData() {}

    open fun loadData() {}

    open fun onVisible() {}
}
