package com.meltadex.app.screen_main

import android.Manifest
import android.content.pm.PackageManager
import app.prefs.FeatureFlagStore
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * On Android 13 and later the main screen asks for the notification permission after
 * sign-in; refused (the system offering its rationale), the app explains it in its own dialogs and
 * keeps that the user declined; where the permission is already granted nothing is asked.
 */
@RunWith(AppRunner::class)
class NotificationPermissionJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theMainScreenAsksAndARefusalIsExplainedAndKept() {
        Journeys.account("ann@example.com", "secret-1")
        val main = Journeys.signIn("ann@example.com", "secret-1")
        Journeys.settle(2)
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())

        // The user refuses in the system's prompt; the system would show its rationale next time.
        shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        @Suppress("DEPRECATION")
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        Journeys.settle(2)
        val dialog = AccountSteps.dialog(main.supportFragmentManager)
        assertTrue(AccountSteps.texts(dialog).contains(main.getString(R.string.notification_permission_title)))
        AccountSteps.tapInDialog(main.supportFragmentManager, main.getString(R.string.notification_permission_negative_btn))

        assertTrue(AccountSteps.texts(AccountSteps.dialog(main.supportFragmentManager))
            .contains(main.getString(R.string.notification_permission_rationale_msg)))
        assertTrue(Journeys.app<FeatureFlagStore>().isReviewPrompted())
    }

    @Test
    fun nothingIsAskedWhenThePermissionIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Journeys.account("ann@example.com", "secret-1")
        val main = Journeys.signIn("ann@example.com", "secret-1")
        Journeys.settle(2)

        assertNull(shadowOf(main).lastRequestedPermission)
    }
}
