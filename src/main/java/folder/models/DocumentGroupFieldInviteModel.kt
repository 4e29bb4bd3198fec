/*
 * Converts a document-group invite record to and from a kotlinx.serialization format with a
 * hand-written serializer. The data class holds nineteen properties, each tied to one serial key
 * and one descriptor index. The nested Serializer writes each element at its index in serialize,
 * and reads elements in deserialize either in sequence or by key. Both directions must use the
 * same index for each property, because the descriptor, the child serializer array and the two
 * bitmasks all count elements by those indices. The file-level Suppress lets the code call the
 * kotlinx internal helper throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package folder.models

import folder.responses.EmailSentStatus
import folder.responses.InvitePasswordType
import folder.responses.PasswordDeliveryType
import folder.responses.PaymentRequestModel
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = DocumentGroupFieldInviteModel.Serializer::class)
data class DocumentGroupFieldInviteModel(
    @SerialName("email") val email: String,
    @SerialName("document_id") val documentId: String,
    @SerialName("document_name") val documentName: String,
    @SerialName("status") val status: DocumentGroupInviteStatusModel = DocumentGroupInviteStatusModel.OTHER,
    @SerialName("is_full_declined") val isFullDeclined: BooleanWrapper,
    @SerialName("action") val action: Action = Action.UNKNOWN,
    @SerialName("order") val order: Long,
    @SerialName("created") val created: Long?,
    @SerialName("updated") val updated: Long?,
    @SerialName("expiration_time") val expirationTime: Long? = null,
    @SerialName("is_document_locked") val isPdfFileLocked: BooleanWrapper,
    @SerialName("password_protected") val isPasswordProtected: BooleanWrapper,
    @SerialName("authentication") val authType: InvitePasswordType? = null,
    @SerialName("password_method") val phonePasswordDeliveryType: PasswordDeliveryType? = null,
    @SerialName("is_draft_exists") val isDraftExists: BooleanWrapper,
    @SerialName("payment_request") val paymentRequest: PaymentRequestModel? = null,
    @SerialName("email_sent_statuses") val emailSentStatuses: List<EmailSentStatus>,
    @SerialName("email_group") val emailGroup: EmailGroupModel,
    @SerialName("is_embedded") val isEmbedded: BooleanWrapper,
) {

    /**
     * The enum serializer maps the wire strings "sign" and "view" to SIGN and VIEW; the
     * constructor uses this type's UNKNOWN as the default when the "action" key is missing.
     */
    @Serializable
    enum class Action {
        @SerialName("sign")
        SIGN,
        @SerialName("view")
        VIEW,
        UNKNOWN;
    }

    /**
     * Implements GeneratedSerializer so formats can ask for childSerializers; the opt-ins are
     * needed because PluginGeneratedSerialDescriptor and GeneratedSerializer are
     * internal/experimental kotlinx APIs.
     */
    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<DocumentGroupFieldInviteModel> {

        // Bits of the elements that have no default value
        private const val REQUIRED_ELEMENTS = 0x74dd7

        /**
         * Nineteen low bits set, one per descriptor element, assigned to seen after a sequential
         * read. REQUIRED_ELEMENTS 0x74dd7 is this mask minus bits 3, 5, 9, 12, 13 and 15 (0x7ffff
         * − 0xb228), the six elements added below with the optional flag true.
         */
        private const val ALL_ELEMENTS = 0x7ffff

        /**
         * The order of addElement calls fixes each key's index 0..18, and the count argument 19
         * must match the number of calls; the second argument marks whether the key may be absent
         * on input.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.meltadex.common.network.services.models.responses.folder.DocumentGroupBelneZoModel",
            this,
            19
        ).apply {
            addElement("email", false)
            addElement("document_id", false)
            addElement("document_name", false)
            addElement("status", true)
            addElement("is_full_declined", false)
            addElement("action", true)
            addElement("order", false)
            // "created" and "updated" are added as not optional even though their Kotlin types are
            // nullable: the key must appear in the input, but its value may be null.
            addElement("created", false)
            addElement("updated", false)
            addElement("expiration_time", true)
            addElement("is_document_locked", false)
            addElement("password_protected", false)
            addElement("authentication", true)
            addElement("password_method", true)
            addElement("is_draft_exists", false)
            addElement("payment_request", true)
            addElement("email_sent_statuses", false)
            addElement("email_group", false)
            addElement("is_embedded", false)
        }

        /**
         * Element serializers are built once and reused by childSerializers, serialize and
         * deserialize, so each index is handled by the same serializer on both read and write.
         */
        private val statusSerializer = DocumentGroupInviteStatusModel.serializer()

        private val booleanWrapperSerializer = BooleanWrapper.serializer()

        private val actionSerializer = Action.serializer()

        private val longSerializer = Long.serializer()

        private val invitePasswordTypeSerializer = InvitePasswordType.serializer()

        private val passwordDeliveryTypeSerializer = PasswordDeliveryType.serializer()

        private val paymentRequestModelSerializer = PaymentRequestModel.serializer()

        /**
         * The list serializer wraps EmailSentStatus element by element; it is stored so the same
         * instance handles index 16 everywhere.
         */
        private val emailSentStatusesSerializer = ListSerializer(EmailSentStatus.serializer())

        private val emailGroupSerializer = EmailGroupModel.serializer()

        /**
         * Entries line up with descriptor indices; indices 7, 8, 9, 12, 13 and 15 use nullable
         * wrappers because those properties accept null, while the rest reject it.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            statusSerializer,
            booleanWrapperSerializer,
            actionSerializer,
            longSerializer,
            longSerializer.nullable,
            longSerializer.nullable,
            longSerializer.nullable,
            booleanWrapperSerializer,
            booleanWrapperSerializer,
            invitePasswordTypeSerializer.nullable,
            passwordDeliveryTypeSerializer.nullable,
            booleanWrapperSerializer,
            paymentRequestModelSerializer.nullable,
            emailSentStatusesSerializer,
            emailGroupSerializer,
            booleanWrapperSerializer,
        )

        /**
         * Writes elements in ascending index order inside one structure; required elements are
         * always written, and the six optional ones may be skipped so a decoder falls back to the
         * constructor defaults.
         */
        override fun serialize(encoder: Encoder, value: DocumentGroupFieldInviteModel) {
            val output = encoder.beginStructure(descriptor)

            output.encodeStringElement(descriptor, 0, value.email)
            output.encodeStringElement(descriptor, 1, value.documentId)
            output.encodeStringElement(descriptor, 2, value.documentName)

            /** Optional elements are written only if they differ from the default or the format asks for defaults */
            if (output.shouldEncodeElementDefault(descriptor, 3) || value.status != DocumentGroupInviteStatusModel.OTHER) {
                output.encodeSerializableElement(descriptor, 3, statusSerializer, value.status)
            }
            // isFullDeclined has no default, so it is written unconditionally, and the same holds
            // for the other BooleanWrapper elements.
            output.encodeSerializableElement(descriptor, 4, booleanWrapperSerializer, value.isFullDeclined)
            // With a format that does not encode defaults, Action.UNKNOWN is left out entirely,
            // and decoding the missing key restores UNKNOWN through the constructor default, so
            // the value round-trips.
            if (output.shouldEncodeElementDefault(descriptor, 5) || value.action != Action.UNKNOWN) {
                output.encodeSerializableElement(descriptor, 5, actionSerializer, value.action)
            }
            output.encodeLongElement(descriptor, 6, value.order)
            // created and updated are required keys, so they are written even when null, producing
            // an explicit null rather than an absent key.
            output.encodeNullableSerializableElement(descriptor, 7, longSerializer, value.created)
            output.encodeNullableSerializableElement(descriptor, 8, longSerializer, value.updated)

            // expirationTime defaults to null, so a null value is omitted unless the format asks
            // for defaults; any non-null timestamp is always written.
            if (output.shouldEncodeElementDefault(descriptor, 9) || value.expirationTime != null) {
                output.encodeNullableSerializableElement(descriptor, 9, longSerializer, value.expirationTime)
            }

            output.encodeSerializableElement(descriptor, 10, booleanWrapperSerializer, value.isPdfFileLocked)
            output.encodeSerializableElement(descriptor, 11, booleanWrapperSerializer, value.isPasswordProtected)

            // Same rule as expirationTime: a null authType is dropped unless defaults are
            // requested.
            if (output.shouldEncodeElementDefault(descriptor, 12) || value.authType != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    12,
                    invitePasswordTypeSerializer,
                    value.authType
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 13) || value.phonePasswordDeliveryType != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    13,
                    passwordDeliveryTypeSerializer,
                    value.phonePasswordDeliveryType
                )
            }

            // isDraftExists sits between the two optional groups but is required, so it is never
            // skipped.
            output.encodeSerializableElement(descriptor, 14, booleanWrapperSerializer, value.isDraftExists)

            // paymentRequest is omitted when null; when present its nested structure is written by
            // the PaymentRequestModel serializer.
            if (output.shouldEncodeElementDefault(descriptor, 15) || value.paymentRequest != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    15,
                    paymentRequestModelSerializer,
                    value.paymentRequest
                )
            }

            // The last three elements are all required and are written as they are, including an
            // empty list for emailSentStatuses.
            output.encodeSerializableElement(descriptor, 16, emailSentStatusesSerializer, value.emailSentStatuses)
            output.encodeSerializableElement(descriptor, 17, emailGroupSerializer, value.emailGroup)
            output.encodeSerializableElement(descriptor, 18, booleanWrapperSerializer, value.isEmbedded)

            // endStructure closes the composite opened by beginStructure; formats such as JSON
            // emit the closing brace here.
            output.endStructure(descriptor)
        }

        /**
         * Collects each element into a nullable local, tracks which indices arrived in the seen
         * bitmask, rejects input that lacks any required key, and then builds the model, applying
         * defaults for absent optional keys.
         */
        override fun deserialize(decoder: Decoder): DocumentGroupFieldInviteModel {
            val input = decoder.beginStructure(descriptor)

            // Bit i of seen is set once element i has been decoded; it is compared against
            // REQUIRED_ELEMENTS after the structure ends.
            var seen = 0
            var email: String? = null
            var documentId: String? = null
            var documentName: String? = null
            var status: DocumentGroupInviteStatusModel? = null
            var full: BooleanWrapper? = null
            var action: Action? = null
            // order is a primitive long, so 0L only fills the variable; the required-bit check
            // stops a missing "order" key from producing 0.
            var order = 0L
            var created: Long? = null
            var updated: Long? = null
            var expirationTime: Long? = null
            var isPdfFileLocked: BooleanWrapper? = null
            var isPasswordProtected: BooleanWrapper? = null
            var authType: InvitePasswordType? = null
            var phonePasswordDeliveryType: PasswordDeliveryType? = null
            var isDraftExists: BooleanWrapper? = null
            var paymentRequest: PaymentRequestModel? = null
            var emailSentStatuses: List<EmailSentStatus>? = null
            var emailGroup: EmailGroupModel? = null
            var isEmbedded: BooleanWrapper? = null

            // decodeSequentially is true only for formats that promise every element in index
            // order, so each one is read directly without asking for indices.
            if (input.decodeSequentially()) {
                // The format guarantees all elements in order, so they are read at once
                email = input.decodeStringElement(descriptor, 0)
                documentId = input.decodeStringElement(descriptor, 1)
                documentName = input.decodeStringElement(descriptor, 2)
                status = input.decodeSerializableElement(descriptor, 3, statusSerializer)
                full = input.decodeSerializableElement(descriptor, 4, booleanWrapperSerializer)
                action = input.decodeSerializableElement(descriptor, 5, actionSerializer)
                order = input.decodeLongElement(descriptor, 6)
                created = input.decodeNullableSerializableElement(descriptor, 7, longSerializer)
                updated = input.decodeNullableSerializableElement(descriptor, 8, longSerializer)
                expirationTime = input.decodeNullableSerializableElement(descriptor, 9, longSerializer)
                isPdfFileLocked = input.decodeSerializableElement(descriptor, 10, booleanWrapperSerializer)
                isPasswordProtected = input.decodeSerializableElement(descriptor, 11, booleanWrapperSerializer)
                authType = input.decodeNullableSerializableElement(descriptor, 12, invitePasswordTypeSerializer)
                phonePasswordDeliveryType =
                    input.decodeNullableSerializableElement(descriptor, 13, passwordDeliveryTypeSerializer)
                isDraftExists = input.decodeSerializableElement(descriptor, 14, booleanWrapperSerializer)
                paymentRequest = input.decodeNullableSerializableElement(descriptor, 15, paymentRequestModelSerializer)
                emailSentStatuses = input.decodeSerializableElement(descriptor, 16, emailSentStatusesSerializer)
                emailGroup = input.decodeSerializableElement(descriptor, 17, emailGroupSerializer)
                isEmbedded = input.decodeSerializableElement(descriptor, 18, booleanWrapperSerializer)
                // Every element was read, so all nineteen bits are marked and the required check
                // passes.
                seen = ALL_ELEMENTS
            } else {
                // Key-driven formats return indices in any order, so the loop dispatches on each
                // index until the decoder reports the end of the structure.
                loop@ while (true) {
                    val i = input.decodeElementIndex(descriptor)
                    when (i) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> email = input.decodeStringElement(descriptor, i)
                        1 -> documentId = input.decodeStringElement(descriptor, i)
                        2 -> documentName = input.decodeStringElement(descriptor, i)
                        // The earlier value is passed as previousValue so the element serializer
                        // can merge a repeated key; string and long elements are simply
                        // overwritten by the later occurrence.
                        3 -> status = input.decodeSerializableElement(descriptor, i, statusSerializer, status)
                        4 -> full = input.decodeSerializableElement(descriptor, i, booleanWrapperSerializer, full)
                        5 -> action = input.decodeSerializableElement(descriptor, i, actionSerializer, action)
                        // Reading "order" here replaces the 0L placeholder, and the bit set below
                        // records that the key was present.
                        6 -> order = input.decodeLongElement(descriptor, i)
                        7 -> created = input.decodeNullableSerializableElement(descriptor, i, longSerializer, created)
                        8 -> updated = input.decodeNullableSerializableElement(descriptor, i, longSerializer, updated)
                        9 -> expirationTime = input.decodeNullableSerializableElement(descriptor, i, longSerializer, expirationTime)
                        10 -> isPdfFileLocked = input.decodeSerializableElement(descriptor, i, booleanWrapperSerializer, isPdfFileLocked)
                        11 -> isPasswordProtected = input.decodeSerializableElement(descriptor, i, booleanWrapperSerializer, isPasswordProtected)
                        12 -> authType = input.decodeNullableSerializableElement(descriptor, i, invitePasswordTypeSerializer, authType)
                        13 -> phonePasswordDeliveryType = input.decodeNullableSerializableElement(
                            descriptor,
                            i,
                            passwordDeliveryTypeSerializer,
                            phonePasswordDeliveryType
                        )
                        14 -> isDraftExists = input.decodeSerializableElement(descriptor, i, booleanWrapperSerializer, isDraftExists)
                        15 -> paymentRequest = input.decodeNullableSerializableElement(descriptor, i, paymentRequestModelSerializer, paymentRequest)
                        16 -> emailSentStatuses = input.decodeSerializableElement(descriptor, i, emailSentStatusesSerializer, emailSentStatuses)
                        17 -> emailGroup = input.decodeSerializableElement(descriptor, i, emailGroupSerializer, emailGroup)
                        18 -> isEmbedded = input.decodeSerializableElement(descriptor, i, booleanWrapperSerializer, isEmbedded)
                        else -> throw UnknownFieldException(i)
                    }
                    // Marks index i as seen, for example i = 6 ("order") sets 0x40; indices above
                    // 18 never reach this line because the else branch throws.
                    seen = seen or (1 shl i)
                }
            }

            // The structure is closed before validation, so a missing-field error is raised only
            // after the decoder has consumed the whole object.
            input.endStructure(descriptor)

            // Any required bit absent from seen fails here; for instance input without
            // "is_embedded" leaves bit 18 (0x40000) clear, and the helper reports the missing
            // names through the descriptor.
            if ((seen and REQUIRED_ELEMENTS) != REQUIRED_ELEMENTS) {
                throwMissingFieldException(seen, REQUIRED_ELEMENTS, descriptor)
            }

            // The required check guarantees that the non-null assertions find values here, while
            // status and action fall back to OTHER and UNKNOWN, and the other optional fields stay
            // null when their keys were absent.
            return DocumentGroupFieldInviteModel(
                email = email!!,
                documentId = documentId!!,
                documentName = documentName!!,
                status = status ?: DocumentGroupInviteStatusModel.OTHER,
                isFullDeclined = full!!,
                action = action ?: Action.UNKNOWN,
                order = order,
                created = created,
                updated = updated,
                expirationTime = expirationTime,
                isPdfFileLocked = isPdfFileLocked!!,
                isPasswordProtected = isPasswordProtected!!,
                authType = authType,
                phonePasswordDeliveryType = phonePasswordDeliveryType,
                isDraftExists = isDraftExists!!,
                paymentRequest = paymentRequest,
                emailSentStatuses = emailSentStatuses!!,
                emailGroup = emailGroup!!,
                isEmbedded = isEmbedded!!,
            )
        }
    }
}
