/*
 * Turns a sheet action request from the document editor into a SheetActionResult that tells the
 * caller to navigate, download or upload to cloud storage. dispatch first reads the document flags
 * from sheetActionSource, then picks a private builder based on the request's sheetAction. Only
 * finishSigning and closeDocument use those flags; inviteToSign asks sheetActionSource for its
 * flag separately. Most builders read the first entry of action.documents, so a request with no
 * documents makes first() throw NoSuchElementException. The class holds no mutable state of its
 * own, only the injected repositories and sources.
 */
package com.meltadex.app.editor.handlers

import android.content.Intent

import access.FeatureAccess

import cloud.CloudStorage

import cloudupload.CloudAction
import cloudupload.CloudActions
import cloudupload.UploadSource

import com.meltadex.app.actions.SheetAction
import com.meltadex.app.screen_decline.DeclineArgs

import config.AppConfig

import document.DocumentRepository
import document.FolderNames

import email.EmailCopyRoute

import features.Feature

import flags.DocumentFlag

import folders.FolderRepository

import integrations.CloudIntegrations

import invite.InviteRoute

import java.util.concurrent.TimeUnit

import menu.MenuAction

import navigation.DeclineRoute
import navigation.ForwardRoute

import reactive.RxSingles

import routes.AppRoute
import routes.ResultRoute

import sharing.PrintRoute
import sharing.ShareRoute

import sheet.SheetActionSource

import sheetactions.SheetActionRequest
import sheetactions.SheetActionResult

import signing.SigningMode
import signing.TemplateInfo

import templates.TemplateRepository

import z40.z

class EditorActionHandler(
    private val cloudIntegrations: CloudIntegrations,
    private val documentRepository: DocumentRepository,
    private val folderRepository: FolderRepository,
    private val sheetActionSource: SheetActionSource,
    private val templateRepository: TemplateRepository
) {

    /**
     * The message embeds the action's string form, so the log shows which menu action reached
     * dispatch unhandled.
     */
    class ActionNotSupportedException(action: MenuAction) : Exception("Selected action: $action not supported in this state")

    /**
     * The flags are fetched for every request, even for actions that ignore them. The when
     * compares sheetAction against both SheetAction and CloudAction constants, and any value not
     * listed produces an ActionNotSupportedException handed to z.u instead of a thrown exception.
     */
    fun dispatch(action: SheetActionRequest): z<out SheetActionResult> {
        return sheetActionSource.getFlags()
            .x { availableActions ->
                when (action.sheetAction) {
                    SheetAction.SAVE,
                    SheetAction.SAVE_DRAFT,
                    SheetAction.SAVE_TEMPLATE,
                    SheetAction.SAVE_CHANGES -> templateSave()
                    SheetAction.FINISH_SIGNING -> finishSigning(availableActions)
                    SheetAction.INVITE_TO_SIGN -> inviteToSign(action)
                    SheetAction.EMAIL_TO_COPY,
                    SheetAction.EMAIL_TO_COPY_EDITOR -> emailToCopy(action)
                    SheetAction.SHARE,
                    SheetAction.SHARE_EDITOR -> share(action)
                    SheetAction.PRINT -> print(action)
                    SheetAction.MAKE_TEMPLATE -> makeTemplate(action)
                    SheetAction.DOWNLOAD -> download(action)
                    CloudAction.GOOGLE_DRIVE,
                    CloudAction.DROPBOX,
                    CloudAction.ONE_DRIVE,
                    CloudAction.BOX -> cloudIntegration(action)
                    SheetAction.DECLINE_TO_SIGN -> declineToSign(action)
                    SheetAction.FORWARD -> forward(action)
                    SheetAction.CLOSE_DOCUMENT,
                    SheetAction.CLOSE_TEMPLATE -> closeDocument(availableActions)
                    else -> z.u(ActionNotSupportedException(action.sheetAction))
                }
            }
    }

    /**
     * The TEMPLATE flag is checked first. For example, flags [TEMPLATE, GUEST_USER] yield the
     * route carrying the documents folder name, not defaultResult.
     */
    private fun finishSigning(availableActions: List<DocumentFlag>) : z<out SheetActionResult> {

        val isMergedGroup = availableActions.contains(DocumentFlag.MERGED_GROUP)
        val isGuest = availableActions.contains(DocumentFlag.GUEST_USER)
        val isTemplate = availableActions.contains(DocumentFlag.TEMPLATE)
        val isDeepLink = availableActions.contains(DocumentFlag.DEEP_LINK)

        return when {

            isTemplate -> {
                // makeTemplate puts the templates folder name under the same extra key, so a
                // receiver tells the two outcomes apart by the value.
                val intent = Intent()
                    .putExtra("nerfnejl", FolderNames.defaults.documents())
                RxSingles.just(SheetActionResult.Navigate(ResultRoute(data = intent)))
            }

            // The parentheses around isDeepLink do not change the result; any one of the three
            // flags selects defaultResult.
            isMergedGroup || isGuest || (isDeepLink) -> defaultResult()

            else -> RxSingles.just(SheetActionResult.Navigate(ResultRoute()))
        }
    }

    /**
     * The repository supplies the route itself; this method only wraps it in Navigate.
     */
    private fun templateSave(): z<out SheetActionResult> {
        return templateRepository
            .save()
            .F { SheetActionResult.Navigate(it) }
    }

    /**
     * Unlike finishSigning there is no TEMPLATE branch, so a template without merged, guest or
     * deep link flags gets ResultRoute(0).
     */
    private fun closeDocument(availableActions: List<DocumentFlag>): z<SheetActionResult> {

        val isMergedGroup = availableActions.contains(DocumentFlag.MERGED_GROUP)
        val isGuest = availableActions.contains(DocumentFlag.GUEST_USER)
        val isDeepLink = availableActions.contains(DocumentFlag.DEEP_LINK)

        return when {

            isMergedGroup || isGuest || isDeepLink -> defaultResult()

            else -> z.E(SheetActionResult.Navigate(ResultRoute(0)))
        }
    }

    /**
     * The route is built inside the callable, so action.documents.first() runs when the callable
     * runs, not when print is called.
     */
    private fun print(action: SheetActionRequest): z<out SheetActionResult> {
        return RxSingles.fromCallable {
            PrintRoute(
                action.documents.first().id,
                4602
            )
        }
            .F {
                SheetActionResult.Navigate(it)
            }
    }

    /**
     * Uses the same 4602 argument as print, and passes the result through n with 300 milliseconds
     * before wrapping it in Navigate.
     */
    private fun share(action: SheetActionRequest): z<out SheetActionResult> {

        return RxSingles.fromCallable {
            ShareRoute(
                listOf(action.documents.first().id),
                4602
            )
        }
            .n(
                300L,
                TimeUnit.MILLISECONDS
            )
            .F {
                SheetActionResult.Navigate(it)
            }
    }

    /**
     * When email is disabled this falls back to share, so both email actions can end in a
     * ShareRoute.
     */
    private fun emailToCopy(action: SheetActionRequest): z<out SheetActionResult> {
        return when {

            cloudIntegrations.isEmailEnabled() -> RxSingles.fromCallable {
                EmailCopyRoute(action.documents.first().id)
            }
                .F {
                    SheetActionResult.Navigate(it)
                }
            else -> share(action)

        }
    }

    /**
     * cloudType runs inside the z.C lambda, and its cast would throw ClassCastException for a
     * non-cloud action; dispatch only sends the four CloudAction constants here. Whatever
     * cloudAction emits is dropped and the original storage value is passed on to the upload step.
     */
    private fun cloudIntegration(action: SheetActionRequest): z<out SheetActionResult> {

        return z.C {
            cloudType(action)
        }
            // when enabled, access to the integration is requested before uploading
            .x {
                when {

                    // With the feature check off, the storage value goes straight to the document
                    // lookup.
                    AppConfig.instance.isFeatureCheckEnabled() -> cloudAction(it)
                        .F { _ ->
                            it
                        }
                    else -> z.E(it)
                }
            }
            .x { cloudType ->

                documentRepository
                    .getDocument(action.documents.first().id)
                    .F { doc ->

                        val signSource = UploadSource.File(
                            requireNotNull(doc.documentPath),
                            doc.name,
                            doc.id
                        )

                        // The upload source needs the file path; requireNotNull above throws
                        // IllegalArgumentException if the document has none.
                        SheetActionResult.UploadToCloud(signSource, cloudType)
                    }
            }
    }

    /**
     * Only the four listed storage types map to a feature; any other value throws RuntimeException
     * while the method runs, before any request is made.
     */
    private fun cloudAction(action: CloudStorage) : z<Unit> {
        val actionExecutor = when (action) {
            CloudStorage.GOOGLE_DRIVE -> FeatureAccess.request(Feature.GOOGLE_DRIVE_INTEGRATION)
            CloudStorage.DROPBOX -> FeatureAccess.request(Feature.DROPBOX_INTEGRATION)
            CloudStorage.ONEDRIVE -> FeatureAccess.request(Feature.ONE_DRIVE_INTEGRATION)
            CloudStorage.BOX -> FeatureAccess.request(Feature.BOX_INTEGRATION)
            else -> throw RuntimeException("Unknown Cloud Action")
        }
        return actionExecutor.L()
    }

    /**
     * Relies on CloudActions.toStorage to map the menu constant to its storage type.
     */
    private fun cloudType(action: SheetActionRequest): CloudStorage {
        return CloudActions.toStorage(action.sheetAction as CloudAction)
    }

    private fun download(action: SheetActionRequest): z<out SheetActionResult> {
        return RxSingles.fromCallable {
            SheetActionResult.Download(action.documents.first().id, null)
        }
    }

    private fun declineToSign(action: SheetActionRequest): z<out SheetActionResult> {
        return RxSingles.fromCallable {
            SheetActionResult.Navigate(
                DeclineRoute(
                    DeclineArgs.Document(
                        action.documents.first().id
                    )
                )
            )
        }
    }

    /**
     * The copy goes into the same folder as the source document (doc.folderId), with the templates
     * default name passed as the document name. Both requireNotNull calls throw
     * IllegalArgumentException: one when the document has no folder, one when the request has no
     * userId.
     */
    private fun makeTemplate(action: SheetActionRequest): z<out SheetActionResult> {

        return documentRepository.getDocument(action.documents.first().id)
            .A { doc ->
                val folderId = requireNotNull(doc.folderId)
                val documentId = doc.id
                val documentName = FolderNames.defaults.templates()

                folderRepository.copyToFolder(
                    requireNotNull(action.userId) { "Cannot be NULL at this point" },
                    documentId,
                    documentName,
                    folderId
                )
            }
            .h0 {
                // The result is built after the copy step, with the templates folder name under
                // the same extra key used by finishSigning.
                SheetActionResult.Navigate(
                    ResultRoute(
                        data = Intent()
                            .putExtra("nerfnejl", FolderNames.defaults.templates())
                    )
                )
            }
            .L()
    }

    /**
     * The TEMPLATE flag is queried here rather than taken from dispatch's list. Despite the
     * isEdited name, true means the document is a template: it then carries TemplateInfo built
     * from the request title, otherwise the signing mode gets null.
     */
    private fun inviteToSign(action: SheetActionRequest): z<out SheetActionResult> {
        return sheetActionSource.hasFlag(DocumentFlag.TEMPLATE)
            .F { isEdited ->

                val template = if (isEdited) {
                    TemplateInfo(action.title)
                } else {
                    null
                }

                val templateData = SigningMode.Document(template)
                SheetActionResult.Navigate(
                    InviteRoute(
                        action.documents.first().id,
                        templateData
                    )
                )
            }
    }

    private fun forward(action: SheetActionRequest): z<out SheetActionResult> {
        return RxSingles.fromCallable {
            SheetActionResult.Navigate(
                ForwardRoute(action.documents.first().id, true, true)
            )
        }
    }

    /**
     * Shared by finishSigning and closeDocument for merged group, guest and deep link documents.
     */
    private fun defaultResult(): z<SheetActionResult> {
        return z.E(
            SheetActionResult.Navigate(
                route()
            )
        )
    }

    /**
     * The returned route holds an Intent with true under its extra key.
     */
    private fun route(): AppRoute {
        return ResultRoute(
            data = Intent()
                .putExtra("jvnsdfjnvsl", true)
        )
    }
}
