/*
 * Supplies the two tabs of the comment/thanks pager. Position 0 builds a CommentFragment and any
 * other position a ThanksFragment; titles are looked up in TAB_TITLES by position.
 */
package com.eltatra.study.ui.commentThanksScreen.activities.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eltatra.study.R
import com.eltatra.study.ui.commentThanksScreen.activities.fragment.CommentFragment
import com.eltatra.study.ui.commentThanksScreen.activities.fragment.ThanksFragment

/**
 * Order must match getItem, with index 0 titling the comment page; getCount of 2 keeps positions
 * inside this array.
 */
private val TAB_TITLES = arrayOf(R.string.str_comment_txt, R.string.str_thanks_txt)

/** The comment and thanks pages of one answer. */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = if (position == 0) CommentFragment() else ThanksFragment()

    override fun getPageTitle(position: Int): CharSequence = context.resources.getString(TAB_TITLES[position])

    override fun getCount() = 2
}
