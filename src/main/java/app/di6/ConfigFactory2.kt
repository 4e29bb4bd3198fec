package app.di6

import app.fieldmodel.DocumentSignatureRequestResolver
import app.folders3.DocumentRepository
import app.session2.UserRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * A singleton lambda that produces a new DocumentSignatureRequestResolver on each call.
 */
internal object ConfigFactory2 : Lambda<DocumentSignatureRequestResolver>(2),
    Function2<a_2, wi0.a_2, DocumentSignatureRequestResolver> {

    /**
     * The UserRepository lookup runs before DocumentRepository. Argument order matches the
     * constructor.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): DocumentSignatureRequestResolver =
        DocumentSignatureRequestResolver(
            p1.e(UserRepository::class, null, null) as UserRepository,
            p1.e(DocumentRepository::class, null, null) as DocumentRepository
        )
}
