package com.meltadex.app_clouds

import androidx.fragment.app.Fragment
import com.meltadex.android.R
import cloud.soltezo.CloudFolderRoute
import cloud.soltezo.RouteStack

/**
 * A [RouteStack] for [CloudFolderRoute].
 * Converts a route into a CloudFragment instance.
 */
class CloudsFragmentFactory : RouteStack<CloudFolderRoute>() {

    /**
     * Fragments built from routes are placed into this container; the layout must provide it.
     */
    override fun getContainerId(): Int = R.id.cloud_fragment_container

    override fun createFragment(route: CloudFolderRoute): Fragment =
        CloudFragment.newInstance(route.cloudFolder, route.list)
}
