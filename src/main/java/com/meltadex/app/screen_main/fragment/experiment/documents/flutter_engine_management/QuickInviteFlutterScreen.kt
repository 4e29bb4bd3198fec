package com.meltadex.app.screen_main.fragment.experiment.documents.flutter_engine_management

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.launch.LaunchConfig
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import network.config.QuickInviteScreen

/**
 * The quick-invite screen drawn by Flutter: it attaches to the engine that FlutterEngineHolder
 * started and cached under "quick_invite_engine_id"; the screen's params come with the intent.
 */
class QuickInviteFlutterScreen : BaseActivity(R.layout.activity_quick_invite_flutter) {

    companion object {
        private const val ENGINE_ID = "quick_invite_engine_id"
        private const val EXTRA_PARAMS = "quick_invite_params"

        val launcher = Launcher()
    }

    class Launcher {
        fun start(context: Context, screen: QuickInviteScreen) {
            context.startActivity(
                Intent(context, QuickInviteFlutterScreen::class.java).putExtra(EXTRA_PARAMS, screen.params)
            )
        }
    }

    val params: LaunchConfig.Params? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getSerializableExtra(EXTRA_PARAMS) as? LaunchConfig.Params
    }

    var engine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = FlutterEngineCache.getInstance().get(ENGINE_ID)
    }
}
