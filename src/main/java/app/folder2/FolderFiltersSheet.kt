/*
 * A bottom sheet for picking a status, order and additional filter. The choice is kept in a
 * working SortSettings that every radio change updates, and the primary footer button passes it to
 * the onApply callback. configure must run before the view is created, because onViewCreated reads
 * selectedType and sortSettings to check buttons and show blocks. Radio IDs map to fixed integer
 * codes (status 1–6 and 13, order 7–9, additional 10–12), and the restore functions map them back.
 * A DraftStatusProvider subscription shows or hides the draft status option and is disposed in
 * onDestroyView.
 */
package app.folder2

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.abtest.DocSyncConfig
import app.abtest.SdlSyncConfig
import app.documents4.FolderType
import app.picker.BaseSheetDialog
import app.util2.setAutoSizeText
import app.util2.setMaterialTextColor
import app.util2.show
import app.util2.subscribeObservableOnIoMain
import com.meltadex.android.R
import app.ui.binding.SortOptionsBinding as BottomSheetFolderFiltersBinding
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.viewBinding as viewBindingDelegateOf
import io.reactivex.disposables.Disposable

class FolderFiltersSheet :
    BaseSheetDialog(R.layout.bottom_sheet_folder_filters) {

    /**
     * The binding is built from requireView, so viewBinding is only usable while the fragment has
     * a view.
     */
    private val viewBindingDelegate = viewBindingDelegateOf(
        { fragment: Fragment -> BottomSheetFolderFiltersBinding.bind(fragment.requireView()) },
        emptyVbCallback()
    )

    private val viewBinding by viewBindingDelegate

    private var selectedType: FolderType? = null
    /**
     * Set only by configure; when it is null, the primary button just dismisses.
     */
    private var onApply: ((SortSettings) -> Unit)? = null
    private var draftStatusDisposable: Disposable? = null
    /**
     * The working selection: it starts at defaults, is replaced by configure, then by each radio
     * check.
     */
    private var sortSettings: SortSettings = SortSettingsDefaults.default

    /**
     * Only stores values; calling it after the view exists does not update the checked buttons.
     */
    fun configure(
        type: FolderType?,
        sortSettings: SortSettings,
        onApply: (SortSettings) -> Unit
    ) {
        this.selectedType = type
        this.onApply = onApply
        this.sortSettings = sortSettings
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restoring before binding listeners means the check() calls do not fire the listeners or
        // rewrite sortSettings.
        restoreSelection()
        bindListeners()
        // This also shows blocks for the folder type before it subscribes.
        draftStatusDisposable = observeDraftStatus()
    }

    override fun onDestroyView() {
        // Disposing stops further emissions, so the callback does not touch viewBinding after the
        // view is gone.
        draftStatusDisposable?.dispose()
        draftStatusDisposable = null
        super.onDestroyView()
    }

    private fun bindListeners() {
        bindStatusListener()
        bindOrderListener()
        bindAdditionalListener()
        bindFooterListeners()
    }

    private fun bindAdditionalListener() {
        viewBinding.additionalBlock.rgSortAdditional.setOnCheckedChangeListener { group, checkedId ->
            onAdditionalChecked(group, checkedId)
        }
    }

    private fun onAdditionalChecked(group: RadioGroup, checkedId: Int) {
        updateCheckedStyles(group, checkedId)
        // Example: checking inbox sets additional to 12 and keeps status and order. Any other ID,
        // including -1 from a cleared group, throws.
        sortSettings = sortSettings.copy(
            additional = when (checkedId) {
                R.id.rb_additional_show_all -> 10
                R.id.rb_additional_outbox -> 11
                R.id.rb_additional_inbox -> 12
                else -> throw RuntimeException("Undefined sort ADDITIONAL item id")
            }
        )
    }

    private fun bindFooterListeners() {
        // Hands over the current working settings, then dismisses with state loss allowed.
        val onPrimary = {
            onApply?.invoke(sortSettings)
            dismissAllowingStateLoss()
            Unit
        }
        // Checking each group's default button fires the group listeners, which rewrite
        // sortSettings; nothing is applied until the primary button.
        val onSecondary = {
            viewBinding.statusBlock.showAllOption.isChecked = true
            viewBinding.orderBlock.rbOrderRecentlyUpdated.isChecked = true
            viewBinding.additionalBlock.rbAdditionalShowAll.isChecked = true
            Unit
        }
        viewBinding.footer.setPrimaryBtnOnClickListener {
            onPrimary()
        }
        viewBinding.footer.setSecondaryBtnOnClickListener {
            onSecondary()
        }
    }

    private fun bindOrderListener() {
        viewBinding.orderBlock.rgSortOrder.setOnCheckedChangeListener { group, checkedId ->
            onOrderChecked(group, checkedId)
        }
    }

    private fun onOrderChecked(group: RadioGroup, checkedId: Int) {
        updateCheckedStyles(group, checkedId)
        // Example: checking document name sets order to 8.
        sortSettings = sortSettings.copy(
            order = when (checkedId) {
                R.id.rb_order_recently_updated -> 7
                R.id.rb_order_document_name -> 8
                R.id.rb_order_creation_date -> 9
                else -> throw RuntimeException("Undefined sort ORDER item id")
            }
        )
    }

    private fun bindStatusListener() {
        viewBinding.statusBlock.sortStatusGroup.setOnCheckedChangeListener { group, checkedId ->
            onStatusChecked(group, checkedId)
        }
    }

    private fun onStatusChecked(
        group: RadioGroup,
        checkedId: Int
    ) {
        updateCheckedStyles(group, checkedId)
        // Offline uses code 13, out of sequence after the order and additional codes.
        sortSettings = sortSettings.copy(
            status = when (checkedId) {
                R.id.rb_status_show_all -> 1
                R.id.rb_status_waiting_for_me -> 2
                R.id.rb_status_waiting_for_other -> 3
                R.id.rb_status_pending -> 4
                R.id.rb_status_signed -> 5
                R.id.rb_status_waiting_for_me_draft -> 6
                R.id.rb_status_offline -> 13
                else -> throw RuntimeException("Undefined sort STATUS item id")
            }
        )
    }

    /**
     * Resets every radio child to the plain style, then highlights the checked one.
     */
    private fun updateCheckedStyles(group: RadioGroup, checkedId: Int) {
        for (view in group.children) {
            (view as? RadioButton)?.setAutoSizeText(R.style.SnTextAppearance_16)
            (view as? RadioButton)?.setMaterialTextColor(com.appsflyer.R.attr.colorOnSurface)
        }
        // If the ID is not in the group, or the button is not checked, all buttons stay plain.
        val selectedView = group.findViewById<RadioButton>(checkedId) ?: return
        if (!selectedView.isChecked) return
        selectedView.setAutoSizeText(R.style.SnTextAppearance_16_Medium)
        selectedView.setMaterialTextColor(com.appsflyer.R.attr.colorPrimary)
    }

    /**
     * A null selectedType counts as not special.
     */
    private fun isSpecialFolder(): Boolean =
        when (selectedType) {
            FolderType.ARCHIVE,
            FolderType.TRASH_BIN,
            FolderType.TEMPLATES,
            FolderType.TEAM_TEMPLATES,
            FolderType.KIOSK -> true
            else -> false
        }

    private fun restoreSelection() {
        restoreStatusSelection()
        restoreOrderSelection()
        restoreAdditionalSelection()
    }

    private fun restoreStatusSelection() {
        when (sortSettings.status) {
            // An unknown status code leaves nothing checked.
            1 -> viewBinding.statusBlock.showAllOption.check()
            2 -> viewBinding.statusBlock.waitingForMeOption.check()
            3 -> viewBinding.statusBlock.waitingForOtherOption.check()
            4 -> viewBinding.statusBlock.pendingOption.check()
            5 -> viewBinding.statusBlock.signedOption.check()
            6 -> viewBinding.statusBlock.waitingForMeDraftOption.check()
            13 -> viewBinding.statusBlock.offlineOption.check()
        }
        // Pending and offline appear only when both sync flags are on; otherwise the additional
        // block is shown instead.
        if (DocSyncConfig.isEnabled() && SdlSyncConfig.isEnabled()) {
            viewBinding.statusBlock.pendingOption.show()
            viewBinding.statusBlock.offlineOption.show()
        } else {
            viewBinding.additionalBlock.root.show()
        }
    }

    private fun restoreOrderSelection() {
        // Only special folders force the order block visible; other folders keep the layout's
        // visibility.
        if (isSpecialFolder()) {
            viewBinding.orderBlock.root.visibility = View.VISIBLE
        }
        when (sortSettings.order) {
            7 -> viewBinding.orderBlock.rbOrderRecentlyUpdated.check()
            8 -> viewBinding.orderBlock.rbOrderDocumentName.check()
            9 -> viewBinding.orderBlock.rbOrderCreationDate.check()
        }
    }

    private fun restoreAdditionalSelection() {
        when (sortSettings.additional) {
            10 -> viewBinding.additionalBlock.rbAdditionalShowAll.check()
            11 -> viewBinding.additionalBlock.rbAdditionalOutbox.check()
            12 -> viewBinding.additionalBlock.rbAdditionalInbox.check()
        }
    }

    /**
     * Applies the selected style itself, because restore runs before the listeners that would call
     * updateCheckedStyles.
     */
    private fun RadioButton.check() {
        isChecked = true
        setAutoSizeText(R.style.SnTextAppearance_16_Medium)
        setMaterialTextColor(com.appsflyer.R.attr.colorPrimary)
    }

    private fun observeDraftStatus(): Disposable {
        // Template-like folders also relabel the name order option for templates; archive and
        // trash only show the two blocks.
        when (selectedType) {
            FolderType.TEMPLATES,
            FolderType.TEAM_TEMPLATES,
            FolderType.KIOSK -> {
                viewBinding.statusBlock.root.show()
                viewBinding.additionalBlock.root.show()
                viewBinding.orderBlock.rbOrderDocumentName.setText(R.string.sort_sheet_template_name)
            }
            FolderType.ARCHIVE,
            FolderType.TRASH_BIN -> {
                viewBinding.statusBlock.root.show()
                viewBinding.additionalBlock.root.show()
            }
            else -> Unit
        }
        // The draft option follows every emission; with SdlSyncConfig off it is always visible.
        return DraftStatusProvider.hasDraftDocuments()
            .subscribeObservableOnIoMain(success = { hasDrafts ->
                viewBinding.statusBlock.waitingForMeDraftOption.visibility = if (hasDrafts) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            })
    }
}
