/*
 * Feeds a two-page pager. getItem returns a new FollowingFragment for position 0 and a
 * FollowerFragment for any other; getPageTitle picks the matching string.
 */
package com.eltatra.study.ui.followingFollowerTab.activities.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eltatra.study.R
import com.eltatra.study.ui.followingFollowerTab.activities.fragment.FollowerFragment
import com.eltatra.study.ui.followingFollowerTab.activities.fragment.FollowingFragment

/** Tab 0 lists whom the user follows, tab 1 the user's followers. */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
     * for a page not yet there.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) FollowingFragment() else FollowerFragment()

    override fun getPageTitle(position: Int): CharSequence =
        context.getString(if (position == 0) R.string.str_following_txt else R.string.str_followers_txt)

    override fun getCount() = 2
}
