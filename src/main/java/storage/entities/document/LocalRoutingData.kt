/*
 * Holds one routing entry (name, inviter-role flag, signing order, delivery channel, default email
 * and role id) and converts it to and from any kotlinx.serialization format through a hand-written
 * serializer. Encoding writes the six values in a fixed index order under snake_case keys.
 * Decoding reads them in that same order when the format allows it; otherwise it takes them in any
 * order by index and marks each one in a bit mask. Unless the mask shows all six fields, a
 * missing-field exception is thrown before the object is built.
 */
package storage.entities.document

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = LocalRoutingData.Serializer::class)
data class LocalRoutingData(
    val name: String,
    @SerialName("inviter_role")
    val inviterRole: Boolean,
    @SerialName("signing_order")
    val signingOrder: Int,
    @SerialName("delivery_type")
    val deliveryType: DeliveryType,
    @SerialName("default_email")
    val defaultEmail: String,
    @SerialName("role_id")
    val roleId: String
) {
    /**
     * serializer() is generated here from the with argument above, so serialization of
     * LocalRoutingData goes through the hand-written Serializer.
     */
    companion object

    @Serializable
    @SerialName("com.meltadex.storage.entities.document.LocalRoutingData.DeliveryType")
    enum class DeliveryType {
        @SerialName("email")
        EMAIL,

        @SerialName("sms")
        SMS
    }

    internal object Serializer : KSerializer<LocalRoutingData> {
        /**
         * Element order here fixes the indices 0 to 5 that serialize and deserialize pass by
         * number, so inserting or reordering an element shifts every index and must be mirrored in
         * both methods.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.meltadex.storage.entities.document.LocalRoutingData") {
                element<String>("name")
                element<Boolean>("inviter_role")
                element<Int>("signing_order")
                element<DeliveryType>("delivery_type")
                element<String>("default_email")
                element<String>("role_id")
            }

        /**
         * Writes all six elements on every call, with nothing skipped for default values;
         * delivery_type is the only element that needs a nested serializer.
         */
        override fun serialize(encoder: Encoder, value: LocalRoutingData) {
            encoder.encodeStructure(descriptor) {
                encodeStringElement(descriptor, 0, value.name) // index: 0
                encodeBooleanElement(descriptor, 1, value.inviterRole) // index: 1
                encodeIntElement(descriptor, 2, value.signingOrder) // index: 2
                encodeSerializableElement(descriptor, 3, DeliveryType.serializer(), value.deliveryType) // index: 3
                encodeStringElement(descriptor, 4, value.defaultEmail) // index: 4
                encodeStringElement(descriptor, 5, value.roleId) // index: 5
            }
        }

        @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
        override fun deserialize(decoder: Decoder): LocalRoutingData {
            return decoder.decodeStructure(descriptor) {
                var index = 0
                // seen is a bit mask in which field i sets bit 1 shl i, so a complete object gives
                // 0x3f, binary 111111.
                var seen = 0
                var name: String? = null
                var inviterRole: Boolean? = null
                var signingOrder: Int? = null
                var deliveryType: DeliveryType? = null
                var defaultEmail: String? = null
                var roleId: String? = null

                // The decoder returns true only for formats that store elements in descriptor
                // order, so each index is read exactly once and the mask is set full in one step.
                if (decodeSequentially()) {
                    name = decodeStringElement(descriptor, 0)
                    inviterRole = decodeBooleanElement(descriptor, 1)
                    signingOrder = decodeIntElement(descriptor, 2)
                    deliveryType = decodeSerializableElement(
                        descriptor, 3, DeliveryType.serializer(), null
                    )
                    defaultEmail = decodeStringElement(descriptor, 4)
                    roleId = decodeStringElement(descriptor, 5)
                    seen = 0x3f
                } else {
                    // The loop runs until the format reports no more elements. A key read twice
                    // overwrites the earlier value, and its bit is already set.
                    while (index != CompositeDecoder.DECODE_DONE) {
                        // The index comes from matching the key to the descriptor, and any index
                        // outside 0..5 ends in SerializationException.
                        when (decodeElementIndex(descriptor).also { index = it }) {
                            CompositeDecoder.DECODE_DONE -> Unit
                            0 -> {
                                name = decodeStringElement(
                                    descriptor, index
                                )
                                seen = seen or 1
                            }
                            1 -> {
                                inviterRole = decodeBooleanElement(
                                    descriptor, index
                                )
                                seen = seen or 2
                            }
                            2 -> {
                                signingOrder = decodeIntElement(
                                    descriptor, index
                                )
                                seen = seen or 4
                            }
                            3 -> {
                                deliveryType = decodeSerializableElement(
                                    descriptor, index, DeliveryType.serializer(), deliveryType
                                )
                                seen = seen or 0x8
                            }
                            4 -> {
                                defaultEmail = decodeStringElement(
                                    descriptor, index
                                )
                                seen = seen or 0x10
                            }
                            5 -> {
                                roleId = decodeStringElement(
                                    descriptor, index
                                )
                                seen = seen or 0x20
                            }
                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }

                // all six fields are required
                if ((seen and 0x3f) != 0x3f) {
                    // For example, if only name and role_id were read, seen is 1 or 0x20 = 0x21,
                    // which falls short of 0x3f, so the exception names the other four elements.
                    throwMissingFieldException(seen, 0x3f, descriptor)
                }

                // Each !! relies on the mask check above: a set bit means the matching variable
                // was assigned.
                LocalRoutingData(
                    name = name!!,
                    inviterRole = inviterRole!!,
                    signingOrder = signingOrder!!,
                    deliveryType = deliveryType!!,
                    defaultEmail = defaultEmail!!,
                    roleId = roleId!!
                )
            }
        }
    }
}
