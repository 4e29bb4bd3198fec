/*
 * Pairs team details with the user's admin flag and whether a docs folder exists.
 */
package com.meltadex.network.responses.teams

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TeamInfo(
    var teamDetailedInfo: TeamDetailedInfo,
    val iAmAdmin: Boolean,
    var docsFolderExists: Boolean,
) : Parcelable
