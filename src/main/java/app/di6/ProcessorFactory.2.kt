package app.di6

import androidx.lifecycle.ViewModel
import app.document.actions.DocumentOpener
import app.document7.ProtectedDocumentUnlocker
import app.documents.route.DocumentRouteViewModel
import app.folders3.DocumentRepository
import app.sync.ProtectedDocumentsStorage
import kotlin.jvm.functions.Function2
import sms.otp.SmsCodeReceiver
import zi0.a_2

/**
 * Returns a DocumentRouteViewModel behind the ViewModel type, built from five instances taken from
 * p1.
 */
class ProcessorFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * Nothing is read from p2. The order is ProtectedDocumentsStorage, ProtectedDocumentUnlocker,
     * DocumentRepository, SmsCodeReceiver, DocumentOpener, and it must match the constructor
     * because several of these may share no common type.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ViewModel {
        return DocumentRouteViewModel(
            p1.e<ProtectedDocumentsStorage>(
                app.sync.ProtectedDocumentsStorage::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<ProtectedDocumentUnlocker>(
                app.document7.ProtectedDocumentUnlocker::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<DocumentRepository>(
                app.folders3.DocumentRepository::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<SmsCodeReceiver>(
                sms.otp.SmsCodeReceiver::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<DocumentOpener>(
                app.document.actions.DocumentOpener::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
