/*
 * Models a document tag as a plain pair of type and name strings, with enums that map symbolic
 * entries to wire strings kept as constants in the companion. The enums hold only those strings,
 * so building a Tag means passing each enum's value, as Tags does.
 */
package com.meltadex.network.responses.document

/**
 * As a data class, two tags are equal only when both strings match exactly, so a tag built
 * elsewhere equals a prebuilt one such as Tags.ELECTRONIC_CONSENT_SUPPORT when its type and name
 * are the same text.
 */
data class Tag(val type: String, val name: String) {
    companion object {
        const val ENUM_VALUE_CALCULATEDL_FIELDS = "calculated_fields"

        const val ENUM_VALUE_CONDITIONAL_FIELDS = "conditional_fields"

        private const val ENUM_VALUE_FIELDS = "fields"

        private const val ENUM_VALUE_TEMPLATE = "template"

        private const val ENUM_VALUE_SYSTEM = "system"

        private const val ENUM_VALUE_FIELD_CHECKMARK = "field_checkmark"

        private const val ENUM_VALUE_FIELD_VALIDATOR = "field_text_validator"

        private const val ENUM_VALUE_FIELD_ENUMERATION = "field_enumeration"

        private const val ENUM_VALUE_FIELD_RADIOBUTTON = "field_radiobutton"

        private const val ENUM_VALUE_FIELD_INITIALS = "field_initials"

        private const val ENUM_VALUE_FIELD_DEFAULT_ATTRIBUTE = "field_default_attribute"

        private const val ENUM_VALUE_MULTIPLE_SIGNERS = "invites_multiple_signers"

        private const val ENUM_VALUE_CONSENT_REQUIRED = "electronic_consent_required"

        private const val ENUM_VALUE_NOTARY_INVITE = "notaryinvite"
    }

    enum class TagType(val value: String) {
        SYSTEM(ENUM_VALUE_SYSTEM)
    }

    object Tags {
        /**
         * Resolves through the two enum values to Tag("system", "electronic_consent_required").
         */
        val ELECTRONIC_CONSENT_SUPPORT = Tag(TagType.SYSTEM.value, TagName.CONSENT_REQUIRED.value)
    }

    enum class TagName(val value: String) {
        TEMPLATE(ENUM_VALUE_TEMPLATE),
        FIELDS(ENUM_VALUE_FIELDS),
        FIELD_CHECKMARK(ENUM_VALUE_FIELD_CHECKMARK),
        FIELD_INITIALS(ENUM_VALUE_FIELD_INITIALS),
        NOTARY_INVITE(ENUM_VALUE_NOTARY_INVITE),
        FIELD_ENUMERATION(ENUM_VALUE_FIELD_ENUMERATION),
        FIELD_RADIOBUTTON(ENUM_VALUE_FIELD_RADIOBUTTON),
        FIELD_VALIDATOR(ENUM_VALUE_FIELD_VALIDATOR),
        FIELD_DEFAULT_ATTRIBUTE(ENUM_VALUE_FIELD_DEFAULT_ATTRIBUTE),
        /**
         * The entry name and its string differ here: FIELD_MULTIPLE_SIGNERS carries
         * "invites_multiple_signers".
         */
        FIELD_MULTIPLE_SIGNERS(ENUM_VALUE_MULTIPLE_SIGNERS),
        CONSENT_REQUIRED(ENUM_VALUE_CONSENT_REQUIRED);
    }
}
