/*
 * Defines the fixed set of actions that sheets can offer, each paired with an icon drawable id and
 * a title string id. The ids are exposed through the SheetActionType interface. Entries are
 * grouped by where they appear: document actions, main actions, editor actions, signature and
 * initials actions, folder and provider entries, deletion and restore, document groups, page
 * editing, editor settings and help. Several entries share an icon or a title, so code must tell
 * actions apart by the constant itself, never by its resources. Some entries carry -1 or 0 instead
 * of an id from R.
 */
package com.dratavo.signnownew.actions

import com.meltadex.android.R
import sheet.SheetActionType

/**
 * icon and title override the SheetActionType properties, so code typed against that interface
 * reads these ids without knowing the enum.
 */
enum class SheetAction(
    override val icon: Int,
    override val title: Int
) : SheetActionType {
    // documents actions
    OPEN_IN_EDITOR(R.drawable.ic_action_open, R.string.action_open),
    INVITE_TO_SIGN(R.drawable.ic_action_invite_to_sign, R.string.action_invite_to_sign),
    EMAIL_TO_COPY(R.drawable.ic_action_email, R.string.action_email),
    SHARE(R.drawable.ic_action_export, R.string.action_export),
    DOWNLOAD(R.drawable.ic_action_download, R.string.action_download),
    EXPORT_TO_CLOUDS(R.drawable.ic_action_clouds, R.string.action_export_to_cloud),
    PRINT(R.drawable.ic_action_print, R.string.action_print),
    SIGNING_LINK(R.drawable.ic_action_signing_link, R.string.action_signing_link),
    ARCHIVE(R.drawable.ic_action_archive, R.string.action_archive),
    RENAME(R.drawable.ic_action_rename, R.string.action_rename),
    MAKE_TEMPLATE(R.drawable.ic_action_make_template, R.string.action_make_template),
    DUPLICATE(R.drawable.ic_action_duplicate, R.string.action_duplicate),
    MERGE(R.drawable.ic_action_merge, R.string.action_merge),
    INVITES(R.drawable.ic_action_invites, R.string.action_invites),
    MOVE(R.drawable.ic_action_move, R.string.action_move),
    /**
     * SIGN_DOCUMENT and SIGN_TEMPLATE share one icon and differ only in title.
     */
    SIGN_DOCUMENT(R.drawable.ic_action_sign, R.string.action_sign_document),
    SIGN_TEMPLATE(R.drawable.ic_action_sign, R.string.action_sign_template),
    /**
     * Reuses the icon of OPEN_IN_EDITOR, with its own title.
     */
    VIEW_DOCUMENT(R.drawable.ic_action_open, R.string.action_view_document),

    // main actions
    SAMPLE_DOCUMENT(R.drawable.ic_action_sample, R.string.action_sample),
    LOAD_FROM_GALLERY(R.drawable.ic_action_load_from_gallery, R.string.action_load_from_gallery),
    /**
     * Shares its icon with EXPORT_TO_CLOUDS; only the title and the constant differ.
     */
    LOAD_FROM_CLOUD(R.drawable.ic_action_clouds, R.string.action_load_from_cloud),
    CAMERA(R.drawable.ic_action_camera, R.string.action_camera),

    UN_ARCHIVE(R.drawable.ic_action_unarchive, R.string.action_un_archive),
    OPEN_FOLDER(R.drawable.ic_action_open_folder, R.string.action_open_folder),
    KIOSK_MODE(R.drawable.ic_action_kiosk_mode, R.string.action_kiosk_mode),
    /**
     * CLOSE_DOCUMENT and CLOSE_TEMPLATE use the same icon and differ only in title.
     */
    CLOSE_DOCUMENT(R.drawable.ic_action_close_document_red, R.string.action_close_document),
    CLOSE_TEMPLATE(R.drawable.ic_action_close_document_red, R.string.action_close_template),
    DECLINE_TO_SIGN(R.drawable.ic_action_decline_to_sign, R.string.action_decline_to_sign),

    //editor
    SAVE(R.drawable.ic_action_save, R.string.action_save),
    SAVE_AND_CONTINUE(R.drawable.ic_action_save_and_continue, R.string.action_done_and_continue),
    SAVE_DRAFT(R.drawable.ic_action_save_draft, R.string.action_save_draft),
    CONTINUE_SIGNING(R.drawable.ic_action_continue_signing, R.string.action_continue_signing),
    FORWARD(R.drawable.ic_action_forward, R.string.action_forward),
    ERASE_AND_RESTART(R.drawable.ic_action_erase_restart, R.string.action_erase_and_restart),
    EXIT_KIOSK(R.drawable.ic_action_exit_kiosk, R.string.action_exit_kiosk),
    EDIT(R.drawable.ic_action_edit, R.string.edit),

    // signature/initials actions
    SET_SIGNATURE_DEFAULT(R.drawable.ic_action_set_default, R.string.action_set_signature_default),
    SET_INITIALS_DEFAULT(R.drawable.ic_action_set_default, R.string.action_set_initials_default),
    SET_STAMP_DEFAULT(R.drawable.ic_action_set_default, R.string.action_set_stamp_default),
    ADD_NEW_DRAWN_SIGNATURE(R.drawable.ic_action_draw_signature, R.string.action_draw_signature),
    ADD_NEW_TYPED_SIGNATURE(R.drawable.ic_action_type_signature, R.string.action_type_signature),
    ADD_NEW_DRAWN_INITIALS(R.drawable.ic_action_draw_signature, R.string.action_draw_initials),
    ADD_NEW_TYPED_INITIALS(R.drawable.ic_action_type_signature, R.string.action_type_initials),

    CREATE_FOLDER(R.drawable.ic_action_create_folder, R.string.action_create_folder),
    GOOGLE_DRIVE(R.drawable.ic_action_google_drive, R.string.action_google_drive),
    DROPBOX(R.drawable.ic_action_dropbox, R.string.action_dropbox),
    ONE_DRIVE(R.drawable.ic_action_one_drive, R.string.action_one_drive),
    BOX(R.drawable.ic_action_box, R.string.action_box),
    EGNYTE(R.drawable.ic_action_egnyte, R.string.action_egnyte),
    SALESFORCE(R.drawable.ic_action_salesforce, R.string.action_salesforce),

    /**
     * Holds -1 as its icon and 0 as its title; neither value comes from R.
     */
    DIVIDER(-1, 0),
    /**
     * DELETE, DELETE_PERMANENTLY, DELETE_DOCUMENT_GROUP and DELETE_PAGE all use the same delete
     * icon.
     */
    DELETE(R.drawable.ic_action_delete, R.string.action_delete),
    RESTORE(R.drawable.ic_action_restore, R.string.trash_bin_bottom_sheet_restore),
    RESTORE_TO(R.drawable.ic_action_restore_to, R.string.action_trash_bin_restore_to),
    DELETE_PERMANENTLY(R.drawable.ic_action_delete, R.string.trash_bin_bottom_sheet_delete_permanently),

    /**
     * Has exactly the same icon and title as DELETE, so only the constant distinguishes the two.
     */
    DELETE_DOCUMENT_GROUP(R.drawable.ic_action_delete, R.string.action_delete),
    DOCUMENT_GROUP_RESEND_INVITE_EMAIL(R.drawable.ic_resend_invite, R.string.resend_invite),
    DOCUMENT_GROUP_CHANGE_EXPIRATION(R.drawable.ic_change_expiration, R.string.change_expiration),
    DOCUMENT_GROUP_ALRATEC(R.drawable.ic_alratec, R.string.alratec),

    // editor
    ADD_NEW_PAGE(R.drawable.ic_action_add_page, R.string.editor_settings_sheet_add_new_page),
    ROTATE_PAGE(R.drawable.ic_action_rotate_page, R.string.editor_settings_sheet_rotate_page),
    REARRANGE_PAGE(R.drawable.ic_action_rearrange_pages, R.string.editor_settings_sheet_rearrange_page),
    CROP_PAGE(R.drawable.ic_action_crop_page, R.string.editor_settings_sheet_crop_page),
    DELETE_PAGE(R.drawable.ic_action_delete, R.string.editor_settings_sheet_delete_page),
        // rotate sheet options
    ROTATE_SINGLE_PAGE(R.drawable.ic_action_rotate_single_page, R.string.rotate_sheet_single_page),
    /**
     * Reuses the icon of REARRANGE_PAGE, with a rotate title.
     */
    ROTATE_ALL_PAGES(R.drawable.ic_action_rearrange_pages, R.string.rotate_sheet_all_pages),
    /**
     * This entry and the five after it carry -1 as the icon and only a real title id, unlike the
     * action entries above.
     */
    AUTO_FILL_FIELDS(-1, R.string.editor_setting_sheet_auto_fill),
    FOCUS_NEXT_FIELD(-1, R.string.editor_setting_sheet_focus_next_field),
    REQUIRED_FIELDS_ONLY(-1, R.string.editor_setting_sheet_required_fields_only),
    USE_SAVED_SIGNATURES(-1, R.string.editor_setting_sheet_use_saved_signatures),
    LONG_FORM_DATE(-1, R.string.editor_setting_sheet_long_form_date),
    BLACK_N_WHITE_IMAGES(-1, R.string.editor_setting_sheet_black_n_white_images),

    /**
     * SUPPORT, TERMS_OF_SERVICE and PRIVACY_POLICY each have their own icon and title ids.
     */
    SUPPORT(R.drawable.ic_action_help_support, R.string.help_action_support),
    TERMS_OF_SERVICE(R.drawable.ic_action_help_tos, R.string.help_action_tos),
    PRIVACY_POLICY(R.drawable.ic_action_help_privacy_policy, R.string.help_action_privacy_policy),

    /**
     * values() and ordinal follow declaration order, so moving or inserting an entry shifts the
     * ordinal of every entry after it.
     */
    DOCUMENT_DETAILS(R.drawable.ic_document_info, R.string.action_document_info),

}
