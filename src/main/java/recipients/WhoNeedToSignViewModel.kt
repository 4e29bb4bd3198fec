/*
 * Keeps the recipients screen state in LiveData, passes each role event through the reducer and
 * writes every emitted state back. It also sends screen-open and continue events to the analytics
 * interface.
 */
package recipients

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.analytics.EditorEvents
import app.analytics.OpenMode
import app.roles.ui.RoleEvent
import com.meltadex.app.editor.who_need_to_sign.RecipientReducer
import com.meltadex.app.editor.who_need_to_sign.WhoNeedToSign
import com.meltadex.app_core.mvvm.BaseViewModel

class WhoNeedToSignViewModel internal constructor(
    private val config: WhoNeedToSign,
    private val interactor: RecipientReducer,
    private val view: EditorEvents,
) : BaseViewModel() {

    /**
     * Seeded with empty roles and no pending action, so dispatchAction's non-null read has a value
     * from construction onward.
     */
    val state: MutableLiveData<ScreenState> = MutableLiveData(ScreenState(emptyList(), null))

    /**
     * The reducer receives the state as it is when dispatch happens, not when the result arrives.
     * Each ScreenState it emits replaces the LiveData value through setValue, which LiveData
     * requires on the main thread.
     */
    fun dispatchAction(context: Context, event: RoleEvent) {
        bySubscribeCompose(
            interactor.reduce(context, state.value!!, event, config),
            { screenState ->
                state.value = screenState
            }
        )
    }

    fun sendInitialAction(context: Context) = dispatchAction(context, RoleEvent.WhoNeedToSignChanged(config))

    /**
     * Reports zero when the state is missing.
     */
    fun reportRoleCount() {
        view.onWnsPageContinueTapped(state.value?.roles?.size ?: 0)
    }

    fun showMode() {
        view.onWnsScreenOpened()
        // A role list opens in CREATE mode and a single role opens in EDIT mode.
        val openMode: OpenMode =
            when (config) {
                is WhoNeedToSign.RoleListParams -> OpenMode.CREATE
                is WhoNeedToSign.SingleRoleParams -> OpenMode.EDIT
            }
        view.onWnsPageOpened(openMode)
    }
}
