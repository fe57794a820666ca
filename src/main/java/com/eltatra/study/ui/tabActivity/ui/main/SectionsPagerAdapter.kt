/*
 * Feeds a fragment pager with four tabs, giving each position a PlaceholderFragment and a title
 * from string resources. getCount, the branches in getItem and TAB_TITLES must all agree on four
 * pages.
 */
package com.eltatra.study.ui.tabActivity.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eltatra.study.R

private val TAB_TITLES = arrayOf(
    R.string.str_daily_txt,
    R.string.str_weekly_txt,
    R.string.str_monthly_txt,
    R.string.str_quarterly_txt
)

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(
    private val context: Context,
    fm: FragmentManager
) :
    FragmentPagerAdapter(fm) {

    // Maps positions 0 to 3 to section numbers 1 to 4; for example, position 2 builds
    // newInstance(3). Any other position leaves fragment null and throws
    // KotlinNullPointerException.
    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        if (position == 0) {
            fragment = PlaceholderFragment.newInstance(1)
        } else if (position == 1) {
            fragment = PlaceholderFragment.newInstance(2)
        } else if (position == 2) {
            fragment = PlaceholderFragment.newInstance(3)
        } else if (position == 3) {
            fragment = PlaceholderFragment.newInstance(4)
        }
        return if (fragment == null) {
            throw KotlinNullPointerException()
        }else{
            fragment
        }

    }

    // Indexes TAB_TITLES directly, so a position outside 0 to 3 throws
    // ArrayIndexOutOfBoundsException.
    override fun getPageTitle(position: Int): CharSequence {
        return context.resources.getString(TAB_TITLES[position])
    }

    // Must stay equal to the number of getItem branches and TAB_TITLES entries.
    override fun getCount(): Int {
        // Show 4 total pages.
        return 4
    }
}
