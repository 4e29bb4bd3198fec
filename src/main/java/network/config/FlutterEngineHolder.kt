/*
 * Keeps a shared FlutterEngineGroup and starts an engine that runs the Dart entry point
 * startFlutterApp with the config JSON as its only argument, caching it under a fixed id in
 * FlutterEngineCache so it can be fetched later. initEngineGroup must run before startEngine, or
 * the lateinit group throws.
 */
package network.config

import android.content.Context
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor

object FlutterEngineHolder {
    lateinit var engineGroup: FlutterEngineGroup

    fun initEngineGroup(context: Context) {
        engineGroup = FlutterEngineGroup(context)
    }

    fun startEngine(context: Context, configJson: String) {
        val entryPoint = DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), "startFlutterApp")
        val engineOptions = FlutterEngineGroup.Options(context).apply {
            setDartEntrypoint(entryPoint)
            setDartEntrypointArgs(listOf(configJson))
        }
        val engine = engineGroup.createAndRunEngine(engineOptions)
        FlutterEngineCache.getInstance().put("quick_invite_engine_id", engine)
    }
}
