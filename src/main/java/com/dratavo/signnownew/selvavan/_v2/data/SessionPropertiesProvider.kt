/*
 * Builds the session properties that open the document editor in its edit, new, sign, kiosk, view
 * and document-group modes. Each mode has a default EditorFeatures set (toolbar actions, hidden
 * actions and instrument tabs) and a function that returns an RxJava Single. That Single joins the
 * cached current user with stored document data, or with the given input when no stored document
 * is read. Edit and sign flows run the metadata cleaner for the document and user before building
 * their result, and kiosk mode reuses sign mode and converts its output. Some defaults are getters
 * that read feature gates on every access, while others are plain vals fixed when the object first
 * initialises.
 */
package com.dratavo.signnownew.selvavan._v2.data

import com.dratavo.signnownew.data.entity.DocumentLocal
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.CLOSE_DOCUMENT
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.DIVIDER
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.EMAIL_A_COPY
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.ERASE_AND_RESTART
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.EXIT_KIOSK
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.EXPORT_TO_CLOUD
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.INVITE_SIGNERS
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.MAKE_TEMPLATE
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.PRINT
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.SAVE_DOCUMENT
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.SAVE_DRAFT
import com.dratavo.signnownew.selvavan._v2.data.EditorAction.SHARE
import com.meltadex.network.responses.d_groups.DocumentGroupInviteState
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.user.User
import featureflags.FeatureFlags
import featuregate.FeatureGate
import formatting.formatDocumentName
import groups.PendingGroupData
import io.reactivex.Single
import metadata.DocumentMetadataCleaner
import newdocument.NewDocumentData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import storage.DocumentStorage
import users.UserRepository

internal object SessionPropertiesProvider : KoinComponent {

    /**
     * These three dependencies are resolved from Koin on first use, with no locking around the
     * lazy initialisation; later reads return the same instance.
     */
    private val documentMetadataCleaner: DocumentMetadataCleaner by inject(mode = LazyThreadSafetyMode.NONE)
    private val documentStorage: DocumentStorage by inject(mode = LazyThreadSafetyMode.NONE)
    private val userRepository: UserRepository by inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * EDIT MODE PROPS
     */
    val defaultEditModeFeatures
        get() = if (FeatureGate.isEnabled(FeatureFlags.templatesTabsRefactorV2())) {
            // The outer check is inside a getter, so both feature gates are read again each time
            // the default is used, including when editDocument uses it as a default argument. With
            // both flags on, CLOSE_DOCUMENT appears only in the hidden actions.
            if (FeatureGate.isEnabled(FeatureFlags.documentsGroupActions())) {
                EditorFeatures(
                    primaryToolbarActions = listOf(
                        SAVE_DOCUMENT,
                        INVITE_SIGNERS,
                        MAKE_TEMPLATE
                    ),
                    hiddenToolbarActions = listOf(CLOSE_DOCUMENT),
                    instrumentsTabs = listOf(
                        EditorInstrumentTab.Tools,
                        EditorInstrumentTab.Fields
                    )
                )
            } else {
                // With the tabs refactor on and group actions off, CLOSE_DOCUMENT sits after a
                // divider in the primary toolbar and also stays in the hidden list.
                EditorFeatures(
                    primaryToolbarActions = listOf(
                        SAVE_DOCUMENT,
                        INVITE_SIGNERS,
                        MAKE_TEMPLATE,
                        DIVIDER,
                        CLOSE_DOCUMENT
                    ),
                    hiddenToolbarActions = listOf(CLOSE_DOCUMENT),
                    instrumentsTabs = listOf(
                        EditorInstrumentTab.Tools,
                        EditorInstrumentTab.Fields
                    )
                )
            }
        } else {
            // With the tabs refactor off, the toolbar keeps the full sharing set (email, share,
            // cloud export, print) between two dividers.
            EditorFeatures(
                primaryToolbarActions = listOf(
                    SAVE_DOCUMENT,
                    INVITE_SIGNERS,
                    DIVIDER,
                    EMAIL_A_COPY,
                    SHARE,
                    EXPORT_TO_CLOUD,
                    PRINT,
                    MAKE_TEMPLATE,
                    DIVIDER,
                    CLOSE_DOCUMENT
                ),
                hiddenToolbarActions = listOf(CLOSE_DOCUMENT),
                instrumentsTabs = listOf(
                    EditorInstrumentTab.Tools,
                    EditorInstrumentTab.Fields
                )
            )
        }

    /**
     * Returns one-document edit properties whose isTemplate comes from the stored document as read
     * after the metadata clean has finished.
     */
    fun editDocument(
        documentId: String,
        features: EditorFeatures = defaultEditModeFeatures
    ): Single<EditModeSessionProperties> {
        // The user is fetched first because the cleaner needs user.id. The clean's own result is
        // dropped by the following flatMap, which only sequences the storage read after it.
        return userRepository.getCachedMe().flatMap { user ->
            documentMetadataCleaner.clean(documentId, user.id)
                .flatMap { documentStorage.get(documentId).toSingle() }
                .map { savedDocument ->
                    EditModeSessionProperties(
                        documentIds = listOf(documentId),
                        features = features,
                        userId = user.id,
                        userEmail = user.primaryEmail,
                        isTemplate = savedDocument.isTemplate
                    )
                }
        }
    }

    /**
     * NEW MODE PROPS
     */
    val defaultNewModeFeatures
        get() = if (FeatureGate.isEnabled(FeatureFlags.templatesTabsRefactorV2())) {
            if (FeatureGate.isEnabled(FeatureFlags.documentsGroupActions())) {
                EditorFeatures(
                    primaryToolbarActions = listOf(
                        SAVE_DOCUMENT,
                        INVITE_SIGNERS,
                        MAKE_TEMPLATE
                    ),
                    hiddenToolbarActions = listOf(CLOSE_DOCUMENT),
                    instrumentsTabs = listOf(
                        EditorInstrumentTab.Tools,
                        EditorInstrumentTab.Fields
                    )
                )
            } else {
                EditorFeatures(
                    primaryToolbarActions = listOf(
                        SAVE_DOCUMENT,
                        INVITE_SIGNERS,
                        MAKE_TEMPLATE,
                        DIVIDER,
                        CLOSE_DOCUMENT
                    ),
                    hiddenToolbarActions = listOf(CLOSE_DOCUMENT),
                    instrumentsTabs = listOf(
                        EditorInstrumentTab.Tools,
                        EditorInstrumentTab.Fields
                    )
                )
            }
        } else {
            EditorFeatures(
                primaryToolbarActions = listOf(
                    SAVE_DOCUMENT,
                    INVITE_SIGNERS,
                    DIVIDER,
                    EMAIL_A_COPY,
                    SHARE,
                    EXPORT_TO_CLOUD,
                    PRINT,
                    MAKE_TEMPLATE,
                    DIVIDER,
                    CLOSE_DOCUMENT
                ),
                hiddenToolbarActions = listOf(CLOSE_DOCUMENT),
                instrumentsTabs = listOf(
                    EditorInstrumentTab.Tools,
                    EditorInstrumentTab.Fields
                )
            )
        }

    /**
     * Touches no storage and runs no metadata clean. The document id is generated from the source
     * id, and the name is passed through formatDocumentName, so the session carries a fresh id
     * rather than an existing one.
     */
    fun newDocument(
        newDocumentData: NewDocumentData,
        folderId: String,
        features: EditorFeatures = defaultNewModeFeatures
    ): Single<NewModeSessionProperties> {
        // Everything apart from the user lookup is computed inside map, so a new id is generated
        // on each subscription to the returned Single.
        return userRepository.getCachedMe().map { user ->
            val documentId = DocumentLocal.generateNewDocumentId(newDocumentData.sourceId)
            val documentName = newDocumentData.documentName.formatDocumentName()
            NewModeSessionProperties(
                folderId = folderId,
                documentIds = listOf(documentId),
                documentName = documentName,
                features = features,
                userId = user.id,
                userEmail = user.primaryEmail,
                sourceId = newDocumentData.sourceId,
            )
        }
    }


    /**
     * SIGN MODE PROPS
     */
    val defaultSignModeFeatures
        get() = EditorFeatures(
            primaryToolbarActions = if (FeatureGate.isEnabled(FeatureFlags.documentsGroupActions())) {
                // With group actions on, sign mode offers only save, and close is reachable only
                // through the hidden actions.
                listOf(SAVE_DOCUMENT)
            } else {
                // Without group actions, save draft and close are shown, with a divider between
                // them.
                listOf(
                    SAVE_DOCUMENT,
                    SAVE_DRAFT,
                    DIVIDER,
                    CLOSE_DOCUMENT
                )
            },
            hiddenToolbarActions = listOf(CLOSE_DOCUMENT),
            instrumentsTabs = listOf(EditorInstrumentTab.Navigations),
            showInstruments = true
        )

    /**
     * Reads the document first, keeps its raw form, then loads the user and runs the cleaner. The
     * properties are built from the document snapshot taken before cleaning, which is the opposite
     * of editDocument's order. The clean's emitted value is ignored by map.
     */
    fun signMode(
        documentId: String,
        features: EditorFeatures = defaultSignModeFeatures
    ): Single<SignModeSessionProperties> {
        return documentStorage.get(documentId).map { it.raw }.flatMapSingle { document ->
            userRepository.getCachedMe().flatMap { user ->
                documentMetadataCleaner.clean(documentId, user.id)
                    .map { collectSignModeSessionProperties(document, user, features) }
            }
        }
    }

    /**
     * KIOSK MODE PROPS
     */
    val defaultKioskModeFeatures = EditorFeatures(
        primaryToolbarActions = listOf(SAVE_DOCUMENT),
        hiddenToolbarActions = listOf(ERASE_AND_RESTART, EXIT_KIOSK),
        instrumentsTabs = listOf(EditorInstrumentTab.Navigations)
    )

    /**
     * The kiosk default is a plain val with erase-and-restart and exit-kiosk as hidden actions.
     * The given features travel through signMode into SignModeSessionProperties, which
     * mapToKioskProperties then converts, so kiosk sessions get the same metadata clean and
     * permission checks as sign mode.
     */
    fun kioskMode(
        documentId: String,
        features: EditorFeatures = defaultKioskModeFeatures
    ): Single<KioskModeSessionProperties> {
        return signMode(documentId, features).map(SignModeSessionProperties::mapToKioskProperties)
    }


    /**
     * VIEW MODE PROPS
     */
    val defaultViewModeFeatures =
        EditorFeatures(
            primaryToolbarActions = if (FeatureGate.isEnabled(FeatureFlags.templatesTabsRefactorV2())) {
                // Because defaultViewModeFeatures is a val rather than a getter, this flag is read
                // once when the object initialises. A later change to the flag does not alter this
                // default.
                listOf(CLOSE_DOCUMENT)
            } else {
                listOf(
                    EMAIL_A_COPY,
                    SHARE,
                    EXPORT_TO_CLOUD,
                    PRINT,
                    CLOSE_DOCUMENT
                )
            },
            hiddenToolbarActions = listOf(CLOSE_DOCUMENT),
            instrumentsTabs = emptyList()
        )

    /**
     * Needs no document lookup: the properties hold the given id, the user identity and
     * showAllFields, which defaults to true.
     */
    fun viewMode(
        documentId: String,
        showAllFields: Boolean = true,
        features: EditorFeatures = defaultViewModeFeatures
    ): Single<ViewModeSessionProperties> {
        return userRepository.getCachedMe().map { user ->
            ViewModeSessionProperties(
                documentIds = listOf(documentId),
                features = features,
                userId = user.id,
                userEmail = user.primaryEmail,
                showAllFields = showAllFields
            )
        }
    }

    /**
     * DOCUMENT GROUP MERGED MODE PROPS
     */
    val defaultDocumentGroupMergedSignModeFeatures = EditorFeatures(
        primaryToolbarActions = if (FeatureGate.isEnabled(FeatureFlags.documentsGroupActions())) {
            // This default is also a val, so the group actions flag is read only once, when the
            // object initialises.
            listOf(SAVE_DOCUMENT)
        } else {
            listOf(
                SAVE_DOCUMENT,
                CLOSE_DOCUMENT
            )
        },
        hiddenToolbarActions = listOf(CLOSE_DOCUMENT),
        instrumentsTabs = listOf(EditorInstrumentTab.Navigations)
    )

    /**
     * Used for groups whose invite is already completed: only close is offered, and no instrument
     * tabs are shown.
     */
    val defaultDocumentGroupMergedViewModeFeatures = EditorFeatures(
        primaryToolbarActions = listOf(CLOSE_DOCUMENT),
        hiddenToolbarActions = listOf(CLOSE_DOCUMENT),
        instrumentsTabs = emptyList()
    )

    /**
     * The cached user is needed before the group's documents can be checked for the user's
     * permissions and invites.
     */
    fun documentGroupMerged(
        pendingGroupData: PendingGroupData
    ): Single<DocumentGroupMergedSignModeSessionProperties> {
        return userRepository.getCachedMe().flatMap { user ->
            collectDocumentGroupMergedModeSessionProperties(pendingGroupData, user)
        }
    }

    /**
     * Group-level flags are combined from all of the group's documents, and the group identity is
     * taken unchanged from pendingGroupData.
     */
    private fun collectDocumentGroupMergedModeSessionProperties(
        pendingGroupData: PendingGroupData,
        user: User
    ): Single<DocumentGroupMergedSignModeSessionProperties> {
        // Only the COMPLETED invite state selects the view features; every other state, including
        // unknown ones, gets the sign features.
        val features = if (pendingGroupData.inviteState ==
            DocumentGroupInviteState.COMPLETED
        ) {
            defaultDocumentGroupMergedViewModeFeatures
        } else {
            defaultDocumentGroupMergedSignModeFeatures
        }

        // Every document of the group is loaded in one storage call and unwrapped to its raw
        // network form before any per-user checks are made.
        return documentStorage.getGroup(pendingGroupData.documentIds).toSingle()
            .map { lst -> lst.map { it.raw } }
            .map { lst ->
                val fieldInvitesToFulfil = lst.map { document ->
                    Document.userFieldInvitesThatNeedFulfilling(document, user.primaryEmail)
                }
                // documentIds is copied from pendingGroupData rather than from the loaded
                // documents. Decline is allowed if any one document allows it. Payment is allowed
                // if any invite in any document has a non-null payment request; for example,
                // documents A with [no payment] and B with [payment] give true, while an empty
                // group gives false for both flags.
                DocumentGroupMergedSignModeSessionProperties(
                    documentIds = pendingGroupData.documentIds,
                    features = features,
                    userId = user.id,
                    userEmail = user.primaryEmail,
                    isDeclineAllowed = lst.any { it.isDeclineAllowed(user.primaryEmail) },
                    isPaymentAllowed = fieldInvitesToFulfil
                        .any { fieldInvites -> fieldInvites.mapNotNull { it.fieldInvitePaymentRequest }.isNotEmpty() },
                    groupId = pendingGroupData.groupId,
                    groupName = pendingGroupData.groupName,
                    groupType = pendingGroupData.groupType
                )
            }
    }

    /**
     * DOCUMENT GROUP SINGLE MODE PROPS
     */
    val defaultDocumentGroupSingleSignModeFeatures
        get() = EditorFeatures(
            primaryToolbarActions =
                if (FeatureGate.isEnabled(FeatureFlags.documentsGroupActions())) {
                    // This is a getter, so the group actions flag is read each time
                    // collectDocumentGroupSingleSignModeSessionProperties builds its properties.
                    listOf(
                        SAVE_DOCUMENT
                    )
                } else {
                    listOf(
                        SAVE_DOCUMENT,
                        SAVE_DRAFT,
                        DIVIDER,
                        CLOSE_DOCUMENT
                    )
                },
            hiddenToolbarActions = listOf(CLOSE_DOCUMENT),
            instrumentsTabs = listOf(EditorInstrumentTab.Navigations)
        )

    /**
     * Builds three independent Singles and zips them. No work starts until the returned Single is
     * subscribed.
     */
    fun documentGroupSingleSign(
        selectedDocumentId: String,
        documentIds: List<String>
    ): Single<DocumentGroupDefaultSignModeSessionProperties> {
        // ids of the other documents of the group that are not signed yet
        val singleNotEditedIds = documentStorage.getGroup(documentIds).map { documentsLocal ->
            documentsLocal
                .filter { !it.isSigned && it.id != selectedDocumentId }
                .map { it.id }
        }.toSingle()
        // The selected document is read on its own, separately from the group list, and is
        // unwrapped to its raw form for the permission checks.
        val singleDocument =
            documentStorage.get(selectedDocumentId).map { it.raw }.toSingle()
        // The user lookup runs as the third zip source, in parallel in structure with the two
        // storage reads.
        val singleUser = userRepository.getCachedMe()
        // Adapts the three zipped values to the collector's parameter order (document, ids, user),
        // which differs from the zip order.
        val zipFunction: (List<String>, Document, User) -> DocumentGroupDefaultSignModeSessionProperties =
            { notSignedDocumentIds, document, user ->
                collectDocumentGroupSingleSignModeSessionProperties(document, notSignedDocumentIds, user)
            }
        // Emits only after all three sources succeed, and an error from any one of them fails the
        // whole session. For example, with documentIds [a, b, c], selected b and only a signed,
        // notSignedDocumentIds is [c].
        return Single.zip(
            singleNotEditedIds,
            singleDocument,
            singleUser,
            zipFunction
        )
    }

    /**
     * Unlike the merged group mode, documentIds here holds only the selected document's id. The
     * other unsigned ids go in a separate field, and fieldInvite is null when the user has no
     * invite on this document.
     */
    internal fun collectDocumentGroupSingleSignModeSessionProperties(
        document: Document,
        notSignedDocumentIds: List<String>,
        user: User,
    ): DocumentGroupDefaultSignModeSessionProperties {
        return DocumentGroupDefaultSignModeSessionProperties(
            documentIds = listOf(document.id),
            features = defaultDocumentGroupSingleSignModeFeatures,
            userId = user.id,
            userEmail = user.primaryEmail,
            isDeclineAllowed = document.isDeclineAllowed(user.primaryEmail),
            isForwardingAllowed = document.isForwardingAllowed(user.primaryEmail),
            isPaymentAllowed = document.hasPayment(user.primaryEmail),
            isFreeFormEnabled = document.isInFreeFormMode(user.primaryEmail),
            fieldInvite = document.getFieldInvite(user.primaryEmail)?.mapToData(),
            notSignedDocumentIds = notSignedDocumentIds
        )
    }

    /**
     * isOwner uses plain equality between the owner email and the user's primary email. Every
     * permission flag is evaluated against the user's primary email only, and in-person signing is
     * checked here but not in the group single-sign properties.
     */
    private fun collectSignModeSessionProperties(
        document: Document,
        user: User,
        features: EditorFeatures
    ): SignModeSessionProperties {
        return SignModeSessionProperties(
            documentIds = listOf(document.id),
            documentName = document.documentName,
            features = features,
            userId = user.id,
            userEmail = user.primaryEmail,
            isTemplate = document.template,
            isOwner = document.ownerEmail == user.primaryEmail,
            isDeclineAllowed = document.isDeclineAllowed(user.primaryEmail),
            isForwardingAllowed = document.isForwardingAllowed(user.primaryEmail),
            isPaymentAllowed = document.hasPayment(user.primaryEmail),
            isInPersonSignAllowed = document.isInPersonSigning(user.primaryEmail),
            isFreeFormEnabled = document.isInFreeFormMode(user.primaryEmail),
            fieldInvite = document.getFieldInvite(user.primaryEmail)?.mapToData()
        )
    }
}
