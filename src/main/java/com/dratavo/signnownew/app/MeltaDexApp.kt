/*
 * Sets up app-wide state when the process starts. Koin starts first, then the companion stores
 * static references and the document JSON parser, then each library and service is initialized and
 * a lifecycle listener joins the event bus. Other code, such as the database's 1 to 2 migration,
 * reads these companion fields, so they are valid only after onCreate runs.
 */
package com.dratavo.signnownew.app

import android.app.Application
import android.content.Context
import com.dratavo.signnownew.screen_main.mvvm.MainActivityMVVM
import im.AppEventBus
import l7.Analytics
import l7.CrashReporting
import l7.ImageLoader
import l7.Logging
import l7.Network
import l7.Preferences
import l7.Tracking
import o7.AppModule
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import q7.AnalyticsSession
import r7.AppLifecycleListener
import rf.Shortcuts
import ve.JsonDocumentParser
import yl.PushNotifications

class MeltaDexApp : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@MeltaDexApp)

            modules(AppModule.create())
        }

        context = this
        app = this

        // Each get() resolves a constructor argument from Koin by type, so this must follow
        // startKoin.
        jsonDocumentParcer = JsonDocumentParser(
            get(),
            get(),
            get()
        )
        CrashReporting.init(this)
        Analytics.start(this)
        Shortcuts.register(applicationContext, MainActivityMVVM::class.java)
        PushNotifications.init(this)
        Logging.setup()
        Tracking.register()
        Preferences.prepare()
        Network.configure()
        ImageLoader.initialize()
        get<AppEventBus>()
            .register(AppLifecycleListener())

        AnalyticsSession.begin()
    }

    companion object {
        /**
         * Reading any of these fields before onCreate assigns it throws
         * UninitializedPropertyAccessException; only context is marked volatile.
         */
        @Volatile
        lateinit var context: Context
        
        lateinit var app: Application

        lateinit var jsonDocumentParcer: JsonDocumentParser
    }
}
