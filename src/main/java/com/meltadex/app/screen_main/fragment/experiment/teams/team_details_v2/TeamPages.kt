/*
 * Builds the ordered tab list for one team. Documents come first and templates second when their
 * folder ids are present, and members are always last. The list answers position, count and
 * folder-id lookups for the pager adapter and the activity.
 */
package com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2

import com.meltadex.android.R
import screen.teams.members.TeamMembersFragment
import app.teams.TeamDocumentsPage
import app.teams.TeamTemplatesPage

class TeamPages(
    teamId: String,
    private val documentsId: String?,
    private val templatesId: String?,
) {

    private val pages: MutableList<TeamPage> = ArrayList()

    init {
        documentsId?.let {
            pages.add(
                TeamPage.Documents(
                    titleRes = R.string.team_documents_tab,
                    fragment = TeamDocumentsPage.newInstance(it),
                )
            )
        }
        templatesId?.let {
            pages.add(
                TeamPage.Templates(
                    R.string.team_templates_tab,
                    TeamTemplatesPage.newInstance(it),
                )
            )
        }
        pages.add(TeamPage.Members(R.string.team_members_tab, TeamMembersFragment.newInstance(teamId)))
    }

    fun folderIdFor(page: TeamPage?): String? = when (page) {
        is TeamPage.Documents -> documentsId
        is TeamPage.Templates -> templatesId
        else -> null
    }

    fun getPagesCount(): Int = pages.size

    fun pageAt(position: Int): TeamPage = pages[position]

    /**
     * Matches by page kind rather than equality, so a page from an earlier list finds its
     * counterpart; returns -1 when no page of that kind exists.
     */
    fun indexOf(page: TeamPage): Int = pages
        .indexOfFirst { it::class == page::class }

    fun hasDocuments(): Boolean = documentsId != null
}
