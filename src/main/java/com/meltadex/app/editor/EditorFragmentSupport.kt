package com.meltadex.app.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.datepicker.BottomSheetPickers
import app.editor.resize.PageSizeSpec
import app.navigation.Text2
import app.picker.ActionsBottomSheet
import app.picker.ItemPickerSheet
import app.picker.SheetAction2
import app.route2.Route
import com.meltadex.app.editor.ui.ElementResizeView
import com.meltadex.app.editor.view.EditorRole
import com.meltadex.app.editor.view.RoleBarView
import com.meltadex.app.editor.view.SnDocumentMenuView
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import com.meltadex.app.editor.view.instrument_bar.InstrumentPanelView
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.app_core.mvvm.ViewModelOwner
import errors.toErrorMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/*
 * The screen helpers EditorFragment calls as its own: subscriptions kept until the fragment is
 * destroyed, navigation, errors, and the view listeners it sets in call form.
 */

/** Disposes [disposable] when this fragment is destroyed. */
private fun Fragment.keepUntilDestroyed(disposable: Disposable) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable.dispose()
                source.lifecycle.removeObserver(this)
            }
        }
    })
}

/** Subscribes on the main thread; errors go to [onError] (by default the screen's error message). */
fun <T : Any> BaseFragment.executeSingle(
    single: Single<T>,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = { showError(it.toErrorMessage()) }
) {
    keepUntilDestroyed(single.observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError))
}

fun <T : Any> BaseFragment.execute(
    single: Single<T>,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = { showError(it.toErrorMessage()) }
) = executeSingle(single, onSuccess, onError)

fun BaseFragment.executeCompletable(
    completable: Completable,
    onComplete: () -> Unit,
    onError: (Throwable) -> Unit = { showError(it.toErrorMessage()) }
) {
    keepUntilDestroyed(completable.observeOn(AndroidSchedulers.mainThread()).subscribe(onComplete, onError))
}

/** Delivers the completion on the main thread, for work that touches the views. */
fun Fragment.bindCompletable(completable: io.reactivex.Completable): io.reactivex.Completable =
    completable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

fun <T : Any> Fragment.bindSingle(single: io.reactivex.Single<T>): io.reactivex.Single<T> =
    single.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

fun BaseFragment.navigate(route: Route) = routeTo(route)

fun BaseFragment.showError(message: Text2) {
    baseActivity.showMessage(message)
}

/** Observes one-off events (each is delivered once) while the view lives. */
fun <T> Fragment.observeEvents(events: LiveData<T>, onEvent: (T) -> Unit) {
    events.observe(viewLifecycleOwner) { event -> onEvent(event) }
}

fun <VM : BaseViewModel> ViewModelOwner<VM>.bindViewModel(owner: LifecycleOwner, fragment: BaseFragment) =
    bindLifecycle(owner, fragment)

/** An actions sheet whose chosen item comes back under [requestKey]. */
fun ActionsBottomSheet.ActionsCompanion.newInstance(
    requestKey: String,
    title: Text2,
    actions: List<SheetAction2>
): ActionsBottomSheet = ItemPickerSheet.create(requestKey, title, actions)

/* Pickers of the text formatting panel. */

fun BottomSheetPickers.showColorPicker(colors: List<Int>, selected: Int) {
    showColorSelection(colors.toIntArray(), IntArray(0), IntArray(0), selected) { }
}

/**
 * Offers the sizes from [from] to [to] by [step]; the chosen size comes back as the size sheet's
 * result, [onPicked] is kept for callers that read it directly.
 */
fun BottomSheetPickers.showSizePicker(from: Int, to: Int, step: Int, selected: Int, onPicked: (Int) -> Unit) {
    showTextSizeSelection((from..to step step.coerceAtLeast(1)).toList(), selected)
}

fun BottomSheetPickers.showFontPicker(fieldId: String, font: String) {
    showFontSelection(text.formatting.FontFamily.values(), font)
}

/* The views' listeners, in call form. */

fun InstrumentPanelView.setOnItemClick(listener: (InstrumentBarItem) -> Unit) {
    onItemClick = listener
}

fun InstrumentPanelView.setOnItemLongClick(listener: (InstrumentBarItem) -> Unit) {
    onItemLongClick = listener
}

/** Hides the panel; [onEnd] runs once it is hidden. */
fun InstrumentPanelView.collapse(onEnd: (() -> Unit)? = null) = hide(onEnd)

fun InstrumentPanelView.expand() = show()

fun SnDocumentMenuView.setOnSettingSelected(listener: (SheetAction2) -> Unit) {
    onSettingSelected = listener
}

fun SnDocumentMenuView.setOnPreviewClicked(listener: (Int) -> Unit) {
    onPreviewClicked = listener
}

fun RoleBarView.setOnItemClickListener(listener: (EditorRole) -> Unit) {
    onItemClickListener = object : RoleBarView.OnItemClickListener {
        override fun onItemClick(role: EditorRole) = listener(role)
    }
}

internal fun ElementResizeView.setResizeCallback(callback: ElementResizeView.ResizeCallback) {
    resizeCallback = callback
}

/** Shows the resize controls for [element]. */
internal fun ElementResizeView.attachTo(element: PageSizeSpec) {
    applyState(element)
    expand()
}

internal fun ElementResizeView.detach() {
    collapse()
}

/** The item's field type, whose metadata type a new field is created with. */
val InstrumentBarItem.fieldType: InstrumentBarItem.ItemType
    get() = type

/** The field's kind, in call form. */
fun dalvotra.FieldEditableData.type(): app.document.draft.FieldKind = type
