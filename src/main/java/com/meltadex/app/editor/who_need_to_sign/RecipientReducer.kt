/*
 * Turns each role-screen event into a stream of the next ScreenState, using the repositories and
 * stores passed in for any work that is not a pure list rewrite. The pendingAction field links one
 * event to the next: RoleEdited opens a RecipientListState that RoleDetailsChanged then needs, and
 * RoleSelected opens a RoleSelectState whose picked contact arrives later as TextChanged. Saving
 * first checks for duplicate role names and reports one as a RoleErrorState. Otherwise it stores
 * valid emails, persists roles and ends in an OK BackRoute. Backing out cancels, and for
 * SingleRoleParams it first clears the document ids.
 */
package com.meltadex.app.editor.who_need_to_sign

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.meltadex.app.actions.SheetAction
import app.abtest.SdlSyncConfig
import app.media.ContactKind
import app.folders3.DocumentId
import app.roles.ui.RoleEvent
import io.reactivex.Observable
import io.reactivex.Single
import features.FeatureFlags
import belnezo.EmailChipStore
import app.forms.OrderRepository
import app.picker.AlertAction
import app.picker.DefaultAction
import app.role.RoleViewData
import app.roles.RoleColors
import app.roles.RoleRepository
import app.route2.BackRoute
import app.route2.ContactPickerRoute
import app.route2.Route
import recipients.ScreenState
import app.editor.sheet.EditorAction
import util.singleFromCallable

/**
 * keys supplies color pairs by list position, so removing a role recolors the roles that remain;
 * data is the FeatureFlags instance whose clearDocuments runs before a single-role cancel.
 */
internal class RecipientReducer(
    private val keys: RoleColors,
    private val roles: RoleRepository,
    private val data: FeatureFlags,
    private val orderRepository: OrderRepository,
    private val chips: EmailChipStore,
) {
    /**
     * Each RoleEvent subtype goes to exactly one handler, and the when has no else branch. Handler
     * names do not always match what they change, so check each handler's body; RoleMoved, for
     * example, removes the role by id with no confirmation.
     */
    fun reduce(
        context: Context,
        state: ScreenState,
        action: RoleEvent,
        required: WhoNeedToSign,
    ): Observable<ScreenState> = when (action) {
        is RoleEvent.AddRoleClicked -> onAddRoleClicked(state, context)

        is RoleEvent.RoleDismissed -> onRecipientDismissed(state)

        is RoleEvent.RoleRemoveClicked -> onRecipientDeselectionRequested(state, action)

        is RoleEvent.RoleEditClicked -> onRecipientNameChanged(state, action)

        is RoleEvent.RoleDetailsClicked -> onRecipientAddressChanged(state, action)

        is RoleEvent.RoleOptionsClicked -> onRecipientMoved(state, action)

        is RoleEvent.TextChanged -> onEditorChipStatusChanged(state, action)

        is RoleEvent.WhoNeedToSignChanged -> resetRecipients(state, context, action)

        is RoleEvent.RoleSelected -> onRecipientTypeChanged(state, action)

        is RoleEvent.RoleMoved -> removeRecipient(state, action.role.recipient.roleId)

        is RoleEvent.RoleEdited -> onChipClicked(state, action)

        is RoleEvent.SimilarNameErrorFlowFinished -> onChipDismissed(state)

        is RoleEvent.RoleDetailsChanged -> onChipOptionSelected(state, action, required)

        is RoleEvent.OnBackButtonClicked -> onCancelRequested(state, required)

        is RoleEvent.OnSaveButtonClicked -> validateSigners(state, required)
    }

    private fun onChipClicked(
        state: ScreenState,
        action: RoleEvent.RoleEdited,
    ): Observable<ScreenState> = singleFromCallable {
        val target = action.role
        // Flips the more-button flag only on the role whose roleId matches, so tapping the same
        // role twice shows and then hides its menu state.
        val nextState = state.roles.map { role ->
            if (role.recipient.roleId == target.recipient.roleId) {
                role.copy(isMoreButtonActivated = !role.isMoreButtonActivated)
            } else {
                role
            }
        }
        // The index comes from the original list: with roles [A, B] and target B it is 1, and it
        // is -1 if no roleId matches.
        state.copy(
            roles = nextState,
            pendingAction = WhoNeedsToSignState.RecipientListState(
                action.role,
                buildActionItems(state),
                state.roles.indexOfFirst { it.recipient.roleId == action.role.recipient.roleId },
            ),
        )
    }

    private fun onCancelRequested(
        state: ScreenState,
        required: WhoNeedToSign,
    ): Observable<ScreenState> {
        // SingleRoleParams must clear its documents before leaving, while RoleListParams leaves at
        // once; both give RESULT_CANCELED.
        val result = when (required) {
            is WhoNeedToSign.SingleRoleParams -> validateSignerList(required.payload.documentIds)

            is WhoNeedToSign.RoleListParams -> Observable.just<Route>(BackRoute(Activity.RESULT_CANCELED))
        }

        return result.map { state.copy(pendingAction = WhoNeedsToSignState.RouteState(it)) }
    }

    private fun onAddRoleClicked(
        state: ScreenState,
        context: Context,
    ): Observable<ScreenState> {
        val amount = state.roles
        // The count passed in is one more than the current size, so with 2 roles newRoleFlow is
        // asked for role number 3.
        val roles = state.roles.size + 1
        // Whatever newRoleFlow emits is appended after the roles that existed when the click was
        // handled.
        return this@RecipientReducer.roles.newRoleFlow(
            context,
            state.roles,
            roles,
        ).map { result ->
            state.copy(roles = amount + result)
        }
    }

    private fun onChipOptionSelected(
        state: ScreenState,
        event: RoleEvent.RoleDetailsChanged,
        required: WhoNeedToSign,
    ): Observable<ScreenState> {
        // Menu options count only while the RecipientListState opened by RoleEdited is still
        // pending, so an option arriving after a dismiss leaves the state unchanged.
        if (state.pendingAction !is WhoNeedsToSignState.RecipientListState) {
            return Observable.just(state)
        }

        // Any other SheetAction value falls to else and leaves the state unchanged.
        return when (event.details) {
            SheetAction.REMOVE_RECIPIENT -> handleRemoveRecipient(
                state = state,
                role = event.role,
                required = required,
            )

            SheetAction.EMAIL_INVITE -> setRecipientType(
                state = state,
                recipientId = event.role.recipient.roleId,
                deliveryMethod = RoleViewData.DeliveryMethod.EMAIL,
            )

            SheetAction.SMS_INVITE -> setRecipientType(
                state = state,
                recipientId = event.role.recipient.roleId,
                deliveryMethod = RoleViewData.DeliveryMethod.PHONE,
            )

            else -> Observable.just(state)
        }
    }

    private fun validateRecipients(
        state: ScreenState,
        required: WhoNeedToSign,
    ): Observable<ScreenState> {
        val data = state.roles.map { it.recipient.contact }

        // Steps run in order. If storing emails or persisting roles fails, the error ends the
        // stream and no RouteState is emitted.
        return chips.setValidEmails(data)
            .andThen(roles.persistRoles(state.roles, required.getRoles()))
            .andThen(Observable.just(state.copy(pendingAction = WhoNeedsToSignState.RouteState(buildResult(required)))))
    }

    private fun onChipDismissed(state: ScreenState): Observable<ScreenState> = singleFromCallable {
        state.copy(pendingAction = null)
    }

    private fun onRecipientDismissed(state: ScreenState): Observable<ScreenState> = singleFromCallable {
        state.copy(pendingAction = null)
    }

    /**
     * This handler leaves the roles unchanged and only raises a name clash error.
     */
    private fun onRecipientMoved(
        state: ScreenState,
        event: RoleEvent.RoleOptionsClicked,
    ): Observable<ScreenState> = singleFromCallable {
        val roles = state.roles
        // Flag the name when another role already uses it
        roles.indexOfFirst { it.recipient.roleName == event.role.recipient.roleName }.let { index ->
            val duplicate = roles.indexOfFirst { it.recipient.roleId == event.role.recipient.roleId }
            // An error needs the first role with this name to be a different role. Names [X, Y, X]
            // with the event role at index 2 give RoleErrorState(0, 2, "X"). If the event role is
            // itself the first X, no error is raised.
            if (index != -1 && index != duplicate) {
                return@singleFromCallable state.copy(
                    pendingAction = WhoNeedsToSignState.RoleErrorState(
                        index,
                        duplicate,
                        event.role.recipient.roleName,
                    ),
                )
            }
        }

        state
    }

    private fun resetRecipients(
        state: ScreenState,
        context: Context,
        action: RoleEvent.WhoNeedToSignChanged,
    ): Observable<ScreenState> {
        // For RoleListParams, first() throws on an empty getRoles() list; its value is the key
        // passed to loadRoles.
        val result = when (action.data) {
            is WhoNeedToSign.RoleListParams -> roles.loadRoles(action.data.getRoles().first().value)
            is WhoNeedToSign.SingleRoleParams -> roles.defaultRoles(context)
        }

        return result.map { it -> state.copy(roles = it) }
    }

    private fun onRecipientTypeChanged(
        state: ScreenState,
        action: RoleEvent.RoleSelected,
    ): Observable<ScreenState> = singleFromCallable {
        val nextState = when (action.role.recipient.deliveryType) {
            RoleViewData.DeliveryMethod.EMAIL -> {
                // Email roles open the picker with no contact kind; phone roles pass
                // ContactKind.PHONE.
                ContactPickerRoute(356134)
            }

            RoleViewData.DeliveryMethod.PHONE -> {
                ContactPickerRoute(645946, ContactKind.PHONE)
            }
        }

        // The role is kept in RoleSelectState so the TextChanged that follows knows which role
        // gets the picked contact.
        state.copy(pendingAction = WhoNeedsToSignState.RoleSelectState(action.role, nextState))
    }

    private fun onRecipientDeselectionRequested(
        state: ScreenState,
        action: RoleEvent.RoleRemoveClicked,
    ): Observable<ScreenState> = singleFromCallable {
        val recipients = state.roles.map {
            if (it.recipient.roleId == action.role.recipient.roleId) {
                it.copy(isMoreButtonActivated = false)
            } else {
                it
            }
        }

        // Closes the menu on the matching role and clears any pending sheet, leaving other roles'
        // flags alone.
        state.copy(roles = recipients, pendingAction = null)
    }

    private fun onRecipientAddressChanged(
        state: ScreenState,
        event: RoleEvent.RoleDetailsClicked,
    ): Observable<ScreenState> = singleFromCallable {
        val roles = state.roles.map {
            if (it.recipient.roleId == event.role.recipient.roleId) {
                // Only roleName changes, and hasError resets so a name flagged earlier stops
                // showing an error until it is checked again.
                it.copy(
                    recipient = it.recipient.copy(
                        roleName = event.role.recipient.roleName,
                        hasError = false,
                    ),
                )
            } else {
                it
            }
        }

        state.copy(roles = roles)
    }

    private fun onRecipientNameChanged(
        state: ScreenState,
        event: RoleEvent.RoleEditClicked,
    ): Observable<ScreenState> = singleFromCallable {
        val roles = state.roles.map {
            if (it.recipient.roleId == event.role.recipient.roleId) {
                // Only contact changes, with hasError reset; roleName and delivery type stay as
                // they were.
                it.copy(
                    recipient = it.recipient.copy(
                        contact = event.role.recipient.contact,
                        hasError = false,
                    ),
                )
            } else {
                it
            }
        }

        state.copy(roles = roles)
    }

    private fun onEditorChipStatusChanged(
        state: ScreenState,
        action: RoleEvent.TextChanged,
    ): Observable<ScreenState> = singleFromCallable {
        // Text matters only while a RoleSelectState is pending; in any other state it is ignored.
        when (state.pendingAction) {
            is WhoNeedsToSignState.RoleSelectState -> {
                // A null text ends the selection without touching any role.
                if (action.text == null) {
                    state.copy(pendingAction = null)
                } else {
                    val amount = state.roles.map {
                        if (it.recipient.roleId == state.pendingAction.role.recipient.roleId) {
                            return@map it.copy(recipient = it.recipient.copy(contact = action.text))
                        }
                        it
                    }

                    state.copy(roles = amount, pendingAction = null)
                }
            }

            else -> state
        }
    }

    private fun handleRemoveRecipient(
        state: ScreenState,
        role: RoleViewData,
        required: WhoNeedToSign,
    ): Observable<ScreenState> {
        // SingleRoleParams removes at once; RoleListParams may first need the user to confirm.
        return when (required) {
            is WhoNeedToSign.SingleRoleParams -> removeRecipient(state, role.recipient.roleId)
            is WhoNeedToSign.RoleListParams -> confirmRemoveRecipient(state, role, required)
        }
    }

    private fun setRecipientType(
        state: ScreenState,
        recipientId: String,
        deliveryMethod: RoleViewData.DeliveryMethod,
    ): Observable<ScreenState> = singleFromCallable {
        val recipients = state.roles.toMutableList()
        // Expects recipientId to be in the list, since recipients[-1] would throw.
        val index = recipients.indexOfFirst { it.recipient.roleId == recipientId }
        val data = recipients[index]
        val amount = data.recipient.copy(
            contact = "",
            deliveryType = deliveryMethod,
        )
        // Choosing the delivery type the role already has keeps its contact. Switching, say EMAIL
        // to PHONE, blanks the contact. The menu closes either way.
        recipients[index] = data.copy(
            recipient = if (data.recipient.deliveryType == deliveryMethod) {
                data.recipient
            } else {
                amount
            },
            isMoreButtonActivated = false,
        )

        state.copy(roles = recipients, pendingAction = null)
    }

    private fun validateSignerList(list: List<DocumentId>): Observable<Route> = data
        .clearDocuments(list)
        .andThen(Observable.just(BackRoute(Activity.RESULT_CANCELED)))

    private fun validateSigners(state: ScreenState, required: WhoNeedToSign): Observable<ScreenState> {
        return singleFromCallable {
            val names = state.roles.map { it.recipient.roleName }
            // A shorter set means a repeated name: [A, B, A] has 3 names but 2 distinct, so
            // hasDuplicates is true.
            names.size > names.toSet().size
        }.flatMap { hasDuplicates ->
            if (hasDuplicates) {
                onDuplicateNamesFound(state)
            } else {
                validateRecipients(state, required)
            }
        }
    }

    // Reports the first role name that is used by more than one role
    private fun onDuplicateNamesFound(state: ScreenState): Observable<ScreenState> = singleFromCallable {
        // groupBy keeps keys in first-seen order, so names [X, Y, Y, X] give X->[0, 3] and Y->[1,
        // 2], and the result is X with (0, 3). first() cannot meet an empty list here because
        // validateSigners calls this only after finding a repeat.
        val duplicate = state.roles
            .mapIndexed { index, role -> role.recipient.roleName to index }
            .groupBy({ it.first }, { it.second })
            .filter { it.value.size >= 2 }
            .map { it.key to (it.value[0] to it.value[1]) }
            .first()

        state.copy(
            pendingAction = WhoNeedsToSignState.RoleErrorState(
                duplicate.second.first,
                duplicate.second.second,
                duplicate.first,
            ),
        )
    }

    private fun confirmRemoveRecipient(
        state: ScreenState,
        role: RoleViewData,
        required: WhoNeedToSign.RoleListParams,
    ): Observable<ScreenState> = needsConfirmation(role, required)
        .flatMapObservable { value ->
            if (value) {
                // When confirmation is needed, a RoleMenuState for the role is shown and nothing
                // is removed yet.
                Observable.just(state.copy(pendingAction = WhoNeedsToSignState.RoleMenuState(role)))
            } else {
                removeRecipient(state = state, recipientId = role.recipient.roleId)
            }
        }

    private fun removeRecipient(
        state: ScreenState,
        recipientId: String,
    ): Observable<ScreenState> = singleFromCallable {
        // Removes every role with that id.
        val removed = state.roles.filterNot { it.recipient.roleId == recipientId }
        // Colors are reassigned by new position, so after dropping the first of three roles the
        // two left take pairs 0 and 1.
        val amount = removed.mapIndexed { index, data ->
            data.copy(colors = keys.pairAt(index))
        }

        state.copy(roles = amount, pendingAction = null)
    }

    private fun buildActionItems(state: ScreenState): List<EditorAction> = listOf(
        EditorAction(
            DefaultAction(SheetAction.EMAIL_INVITE),
        ),
        EditorAction(
            DefaultAction(SheetAction.SMS_INVITE),
        ),
        EditorAction(
            AlertAction(
                SheetAction.REMOVE_RECIPIENT,
                state.roles.size > 1,
            ),
        ),

    )

    /**
     * Only SingleRoleParams returns data: its payload is cast to Parcelable, which throws if it is
     * not one, and put under a fixed extra key.
     */
    private fun buildResult(required: WhoNeedToSign): Route = when (required) {
        is WhoNeedToSign.RoleListParams -> BackRoute(Activity.RESULT_OK)
        is WhoNeedToSign.SingleRoleParams -> BackRoute(
            Activity.RESULT_OK,
            Intent().putExtra("nevnelvbefvbv", required.payload as Parcelable),
        )
    }

    private fun needsConfirmation(
        role: RoleViewData,
        required: WhoNeedToSign.RoleListParams,
    ): Single<Boolean> = if (SdlSyncConfig.isEnabled()) {
        orderRepository.checkAccess(required.getRoles().first().value, role.recipient.roleId)
    } else {
        orderRepository.checkEnabled(role.recipient.roleName)
    }
}
