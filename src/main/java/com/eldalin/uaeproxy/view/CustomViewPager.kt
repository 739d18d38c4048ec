/*
 * Lets swipe paging be turned off: while the flag is false, both touch handlers return false
 * without calling super.
 */
package com.eldalin.uaeproxy.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swipe paging can be switched off; setCurrentItem still changes the page.
 */
class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var pagingEnabled = true

    /**
     * Takes effect from the next touch event; a drag already under way gets no further events
     * while paging is off.
     */
    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onInterceptTouchEvent(ev)
}
