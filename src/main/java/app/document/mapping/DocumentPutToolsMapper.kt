/*
 * Turns a DocumentPutToolsBody into one flat list of ToolItems by mapping its signatures, texts,
 * checks, radio buttons and attachments as five separate observables. Signatures and attachments
 * depend on caller-supplied functions that yield a path or an AttachmentWithFilePath per item,
 * while texts, checks and radio buttons are built from the body's data alone. mapDocumentTools
 * merges the five group streams, appends each emitted group to a shared list, and emits that list
 * once the merge has completed. Every element receives baseName, which radio buttons use as their
 * group name.
 */
package app.document.mapping

import app.document.element.AttachmentElement
import app.document.element.CheckElementFactory
import app.document.element.RadioElement
import app.document.element.RadioElementFactory
import app.document.element.SignatureElement
import app.document.element.SignatureElementFactory
import app.document.element.TextToolFactory
import app.document.element.TextToolItem
import app.document.element.ToolItem
import app.util2.mapAndZipSingles
import app.util2.toObservable
import com.meltadex.network.body.document.DocumentPutToolsBody
import com.meltadex.network.body.signature.SignatureBody
import com.meltadex.network.responses.document.Attachment
import com.meltadex.network.responses.document.tools.Check
import com.meltadex.network.responses.document.tools.RadioButton
import com.meltadex.network.responses.document.tools.Text
import io.reactivex.Observable
import java.util.UUID

@Suppress("TooManyFunctions")
class DocumentPutToolsMapper {

    fun mapDocumentTools(
        body: DocumentPutToolsBody,
        signatureFunction: (SignatureBody, String) -> Observable<String>,
        attachmentFunction: (String, String) -> Observable<AttachmentWithFilePath>,
        baseName: String,
    ): Observable<List<ToolItem>> {
        // Shared accumulator filled by the merged streams below; items land in the order the
        // groups emit, not the order of the observables list.
        val tools = ArrayList<ToolItem>()

        // Starting from just(body) and flatMap defers building the five group observables until
        // the result is subscribed.
        return Observable.just(body)
            .flatMap {
                val signatureObservable = mapSignatures(body.signatures, signatureFunction, baseName)
                val textsObservable = mapTexts(body.texts, baseName)
                val checkableObservable = mapChecks(body.checks, baseName)
                val radioButtonsObservable = mapRadioButtons(body.radiobuttons, baseName)
                val attachments = mapAttachments(body.attachments, attachmentFunction, baseName)

                val observables = listOf(
                    signatureObservable,
                    textsObservable,
                    checkableObservable,
                    radioButtonsObservable,
                    attachments
                )

                // Every mapped group is appended to tools; the emitted flags only signal completion
                val addingObservables =
                    observables.map { it.map { items -> tools.addAll(items) } }

                // toList emits only after every merged source completes, so the following map sees
                // tools fully filled; an error from any one group fails the whole result.
                Observable.merge(addingObservables).toList().toObservable()
            }
            .map {
                // The collected Boolean flags from addAll are discarded; the shared list itself is
                // the emitted value.
                tools
            }
    }

    private fun mapTexts(
        list: List<Text>,
        baseName: String,
    ): Observable<List<TextToolItem>> {
        // fromCallable runs the mapping at subscription, so an exception from the factory arrives
        // as an observable error instead of being thrown here.
        return Observable.fromCallable {
            list.map {
                TextToolFactory.create(it, name = baseName)
            }
        }
    }

    private fun mapSignatures(
        list: List<SignatureBody>,
        function: (SignatureBody, String) -> Observable<String>,
        baseName: String,
    ) =
        list.mapAndZipSingles(SignatureMapping(function, baseName))

    private fun mapRadioButtons(
        list: List<RadioButton>,
        baseName: String,
    ) = list.toObservable()
        .map(RadioButtonConverter(baseName)::invoke)
        .toList()
        .toObservable()

    private fun mapChecks(
        list: List<Check>,
        baseName: String,
    ) = Observable.fromCallable {
        // Same deferred mapping as mapTexts, here for check elements.
        list.map {
            CheckElementFactory.create(it, name = baseName)
        }
    }

    private fun mapAttachments(
        list: List<Attachment>,
        function: (String, String) -> Observable<AttachmentWithFilePath>,
        baseName: String,
    ) =
        list.mapAndZipSingles(
            AttachmentMapping(
                function,
                baseName
            )
        )

    private class RadioButtonConverter(private val groupName: String) : (RadioButton) -> RadioElement {
        override fun invoke(button: RadioButton): RadioElement =
            RadioElementFactory.create(button, groupName)

    }

    private class SignatureMapping(
        private val function: (SignatureBody, String) -> Observable<String>,
        private val baseName: String,
    ) : (SignatureBody) -> Observable<SignatureElement> {
        override fun invoke(signature: SignatureBody): Observable<SignatureElement> {
            // The same random id is given to function and to SignatureElementFactory, tying each
            // element to whatever function produced for it.
            val id = UUID.randomUUID().toString()

            return function(signature, id)
                .map(SignatureConverter(signature, id, baseName)::invoke)
        }

        private class SignatureConverter(
            private val signature: SignatureBody,
            private val id: String,
            private val baseName: String,
        ) : (String) -> SignatureElement {
            override fun invoke(path: String): SignatureElement =
                SignatureElementFactory.create(signature, path, id, baseName)

        }

    }

    private class AttachmentMapping(
        private val function: (String, String) -> Observable<AttachmentWithFilePath>,
        private val baseName: String,
    ) : (Attachment) -> Observable<AttachmentElement> {
        override fun invoke(attachment: Attachment): Observable<AttachmentElement> {
            // A null fieldId is passed as an empty string, because function takes only non-null
            // Strings.
            return function(attachment.attachmentUniqueId, attachment.fieldId.orEmpty())
                .map(AttachmentWrapper(baseName)::invoke)
        }

        /**
         * Applies toAttachmentModel so each resolved attachment is named with baseName like the
         * other tool elements.
         */
        private class AttachmentWrapper(private val baseName: String) : (AttachmentWithFilePath) -> AttachmentElement {
            override fun invoke(attachment: AttachmentWithFilePath): AttachmentElement =
                attachment.toAttachmentModel(baseName)
        }
    }
}
