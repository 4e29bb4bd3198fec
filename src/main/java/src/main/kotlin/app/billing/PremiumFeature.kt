/*
 * Enumerates features, each with a fixed string exposed through ValueHolder. Strings often differ
 * from constant names, so code matching on strings must use value rather than name. Blank lines
 * only group entries visually; ordinals follow declaration order.
 */
package app.billing

/**
 * Premium features list
 */
enum class PremiumFeature(override val value: String) : ValueHolder {
    /**
     * Value adds a suffix: ATTACHMENT_FIELD.value is attachment_field_premium, not its lowercase
     * name.
     */
    ATTACHMENT_FIELD("attachment_field_premium"),
    CALCULATED_FIELDS("calculated_field_premium"),
    CONDITIONAL_FIELDS("conditional_field"),

    CLOUD_BOX("cloud_box"),
    CLOUD_DROPBOX("cloud_dropbox"),
    CLOUD_GOOGLE_DRIVE("cloud_google_drive"),
    CLOUD_ONE_DRIVE("cloud_onedrive"),

    CREATE_FOLDER("create_folder"),
    /**
     * CREATE_TEMPLATE's value is make_template, unrelated to the constant's wording.
     */
    CREATE_TEMPLATE("make_template"),

    DOCUMENT_GROUPS("document_groups_premium"),

    DUPLICATE("duplicate"),
    EMAIL_COPY("email_a_copy"),
    INVITE_TO_SIGN("invite_to_sign"),

    KIOSK_MODE("kiosk_mode"),

    MOVE("move"),
    MULTIPLE_TEAMS("multiple_teams_premium"),
    /**
     * SINGLE_TEAM's value is one_team, while MULTIPLE_TEAMS keeps a _premium suffix.
     */
    SINGLE_TEAM("one_team"),
    PRINT("print"),
    SIGNING_LINK("signing_link"),
    SIGNING_LINK_TEMPLATE("signing_link_advanced_for_templates"),

    UNLIMITED_DOCS("unlimited_docs"),
    /**
     * UNLIMITED_DOCS and UNLIMITED_DOCS_COUNT carry distinct strings, so they stay separate
     * values.
     */
    UNLIMITED_DOCS_COUNT("unlimited_docs_count"),

    DOCUMENT_EDITING("document_editing"),
    OPEN_VIEW_MODE("open_view_mode"),
    SHARE("share"),
    FILES_DOWNLOADING("files_downloading"),
    DOWNLOAD_ATTACHMENT("download_attachment"),

    EMPTY_TRASH("empty_trash"),
    RESTORE("restore"),
    RESTORE_TO("restore_to"),
    DELETE_FROM_TRASH("delete_from_trash"),

    DELETE_DOC("delete_doc"),
    RENAME_DOC("rename_doc"),
    SIGN_DOC("sign_doc"),

    DOC_IN_PERSON_SIGNING("doc_in_person_signing"),

    ARCHIVE("archive"),
    UNARCHIVE("unarchive"),

    JOIN_TEAM("join_team"),
    INVITE_TO_TEAM("invite_to_team"),

    HISTORY("history"),
    SELF_SERVE("self_serve_and_email_support"),

    PASSWORD_PROTECTING_SENDING("password_protecting_sending"),
    PASSWORD_PROTECTING_CREATION("password_protecting_creation"),
    EXPIRATION_DATE_SIGNING("expiration_date_signing"),
    EXPIRATION_DATE_CREATION("expiration_date_creation"),
    BULK_SENDING("bulk_sending"),
    ADVANCED_FORM("advanced_form"),
    SHARE_TEMPLATES("share_templates"),
    SMART_FIELDS("smart_fields"),
    SETTING("setting"),
    ACCOUNT_EDITING("account_editing"),
    /**
     * The trailing semicolon is optional since no members follow the entries.
     */
    PASSWORD_PROTECTING("password_protecting");
}
