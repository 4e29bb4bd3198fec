package com.meltadex.app.groups

import abtest.experiments.ABTestStorage
import androidx.recyclerview.widget.RecyclerView
import app.abtest.SdlSyncConfig
import com.meltadex.android.R
import com.meltadex.app.AppLaunch
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import server.GroupCalls
import server.StandIn

/** What the document group jobs' tests share: the stand-in's groups and the way to the groups page. */
object Groups {
    val groups: GroupCalls get() = StandIn.area<GroupCalls>()

    /** Signs [email] in, stores the experiment's variant and starts the app again: its main screen. */
    fun mainWithGroups(email: String): MainActivityMVVM {
        Journeys.signIn(email, "secret-1")
        // The experiment service's answer for this user: the SDL sync, which brings Document Groups;
        // it applies from the app's next start.
        Journeys.app<ABTestStorage>().saveValue(SdlSyncConfig.getExperimentName(), "variant")
        return (AppLaunch.start().screen!!.get() as MainActivityMVVM).also { Journeys.settle(2) }
    }

    /** The drawer's Document Groups page: its list of groups. */
    fun groupsPage(main: MainActivityMVVM): RecyclerView {
        AccountSteps.openDrawerItem(main, "Document Groups")
        return main.requireViewById(R.id.rv_document_groups)
    }
}
