/*
 * Registers device-level services as Koin singletons, each built from the Android Context or from
 * other definitions resolved through get when first requested.
 */
package app.di6

import android.app.NotificationManager
import android.content.Context
import android.preference.PreferenceManager
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import app.biometric.BiometricAuth
import app.biometric.EmailStore
import app.biometric.KeystoreCipher
import app.pushnotify.FlagStore
import app.pushnotify.SharedFlagStore
import app.settings2.CallbackHost
import org.koin.dsl.module

val deviceServicesModule = module {
    // Bound as FlagStore, so callers must ask for the interface type, not SharedFlagStore.
    single<FlagStore> {
        SharedFlagStore(get<CallbackHost>())
    }

    single {
        get<Context>().contentResolver
    }

    single {
        get<Context>()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    single {
        PreferenceManager.getDefaultSharedPreferences(
            get<Context>()
        )
    }

    single {
        FingerprintManagerCompat.from(
            get<Context>()
        )
    }

    // KeystoreCipher is declared below, which works because Koin resolves get calls when the
    // instance is created, not in declaration order.
    single {
        BiometricAuth(
            get<EmailStore>(),
            get<KeystoreCipher>(),
            get<Context>()
        )
    }

    single {
        KeystoreCipher(get<EmailStore>())
    }
}
