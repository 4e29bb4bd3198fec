package app.config

import android.content.Context
import app.settings2.ServerUrls
import app.settings2.ServerUrlsFactory

class ConfigProvider(private val configName: String, private val context: Context) : ServerUrlsFactory {

    private fun createConfig(configName: String): ServerUrls = when (configName) {
        "dev_config" -> DevConfig(context)
        "prod_config" -> PrimaryRemoteConfig(context)
        "rc_config" -> SecondaryRemoteConfig(context)
        else -> throw IllegalArgumentException()
    }

    override fun create(): ServerUrls {
        return createConfig(configName)
    }

    override fun createFor(configName: String): ServerUrls {
        return createConfig(configName)
    }
}
