/*
 * Registers one shared SmsCodeReceiver, built on a retriever client from the Koin-provided
 * Context.
 */
package sms.otp

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetriever
import org.koin.core.module.Module
import org.koin.dsl.module

val smsModule: Module = module {
    single {
        val client = SmsRetriever.getClient(get<Context>())
        SmsCodeReceiver(client)
    }
}
