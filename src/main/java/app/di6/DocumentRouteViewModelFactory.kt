/*
 * Builds a DocumentRouteViewModel from five scope dependencies: protected-document storage and
 * unlocking, the document repository, an SMS code receiver and a document opener. No caller
 * parameters are read. Because invoke is declared to return ViewModel, a definition that takes its
 * type from this factory registers the base class, and callers needing DocumentRouteViewModel
 * members must cast.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.ViewModel
import app.document.actions.DocumentOpener
import app.document7.ProtectedDocumentUnlocker
import app.documents.route.DocumentRouteViewModel
import app.folders3.DocumentRepository
import app.sync.ProtectedDocumentsStorage
import kotlin.jvm.functions.Function2
import sms.otp.SmsCodeReceiver
import org.koin.core.scope.Scope

class DocumentRouteViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // Qualifiers are passed as bare null here, which resolves the same unqualified definitions
        // as the explicitly cast nulls used in the other factories.
        return DocumentRouteViewModel(
            p1.get<ProtectedDocumentsStorage>(
                app.sync.ProtectedDocumentsStorage::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<ProtectedDocumentUnlocker>(
                app.document7.ProtectedDocumentUnlocker::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<DocumentRepository>(
                app.folders3.DocumentRepository::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<SmsCodeReceiver>(
                sms.otp.SmsCodeReceiver::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<DocumentOpener>(
                app.document.actions.DocumentOpener::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
