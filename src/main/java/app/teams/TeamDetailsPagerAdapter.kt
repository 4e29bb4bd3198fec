package app.teams

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2.TeamDetailsPageProvider
import m5.a_2

class TeamDetailsPagerAdapter(
    activity: FragmentActivity,
    private val pageProvider: TeamDetailsPageProvider
) : a_2(activity) {
    private val fragmentManager = activity.supportFragmentManager

    /**
     * A position with no page throws instead of returning an empty fragment. The provider's count
     * must match pageAt.
     */
    override fun e(position: Int): Fragment {
        return pageProvider.pageAt(position)?.createFragment()
            ?: throw RuntimeException("team page by position $position not found")
    }

    override fun getItemCount(): Int {
        return pageProvider.count()
    }
}
