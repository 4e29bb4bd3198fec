/*
 * Feeds a ViewPager2 with team pages from TeamPages, which supplies both the page count and the
 * fragment for each position.
 */
package app.teams

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2.TeamPages

class TeamDetailsPagerAdapter(
    activity: FragmentActivity,
    private val pageProvider: TeamPages
) : FragmentStateAdapter(activity) {
    private val fragmentManager = activity.supportFragmentManager

    override fun createFragment(position: Int): Fragment {
        // Position must map to a page; a null page throws instead of leaving the slot blank.
        return pageProvider.pageAt(position)?.fragment
            ?: throw RuntimeException("team page by position $position not found")
    }

    override fun getItemCount(): Int {
        return pageProvider.getPagesCount()
    }
}
