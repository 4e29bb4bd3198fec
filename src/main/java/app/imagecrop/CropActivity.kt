/*
 * Base activity for an image editing screen. It loads the image at the intent's Uri into the
 * gesture and zoom views, sizes the image view to the resulting bitmap, and handles done and exit
 * through the menu and back press. onCreate wires the view model, the menu provider and a one-time
 * pre-draw listener that starts the load. It then observes bitmapLiveData to call applyBitmap and
 * then onBitmapReady. Subclasses supply currentBitmap and hasChanges, which decide whether done
 * and exit ask for confirmation.
 */
package app.imagecrop

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import androidx.core.view.MenuProvider
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.yalantis.ucrop.ChangesApprovalDialogShower
import app.dialog3.DialogButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.route2.BackRoute
import util.observe
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.bindViewModel

abstract class CropActivity(
    @LayoutRes contentLayoutId: Int,
) : BaseActivity(contentLayoutId), ViewModelOwner<ImagePreviewViewModel>,
    ChangesApprovalDialogShower, MenuProvider {

    override val viewModel: ImagePreviewViewModel by viewModel()

    /**
     * Resolved on first use, in the first pre-draw pass or a save, from the launching intent's
     * extra; a missing Uri throws IllegalArgumentException.
     */
    private val imageUri: Uri by lazy {
        requireNotNull(intent.getParcelableExtra<Uri>("98ih9iskdjfnk")) {
            "Image uri cannot be null"
        }
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_crop_menu, menu)
    }

    abstract val currentBitmap: Bitmap?

    abstract fun hasChanges(): Boolean

    abstract fun onBitmapReady(bitmap: Bitmap)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        bindViewModel(this, this)

        addMenuProvider(this)

        val target: View? = findViewById(android.R.id.content)
        if (target != null) {
            val observer = target.viewTreeObserver

            // Loads the initial bitmap into the views once they are about to be drawn
            observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    viewModel.loadFromView(
                        findViewById<View>(R.id.gesture_view)!!,
                        findViewById<View>(R.id.zoom_view)!!,
                        imageUri,
                    )
                    // A ViewTreeObserver that is no longer alive must not be used, so removal
                    // falls back to the view's current observer.
                    if (observer.isAlive) {
                        observer.removeOnPreDrawListener(
                            this,
                        )
                    } else {
                        target.viewTreeObserver.removeOnPreDrawListener(
                            this,
                        )
                    }
                    return true
                }
            })
        }

        // Each emitted bitmap first resizes the image view, then reaches the subclass through
        // onBitmapReady.
        observe(viewModel.bitmapLiveData) {
            applyBitmap(it)
            onBitmapReady(it)
        }

        addBackPressCallback {
            confirmExit()
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menuDoneButton -> onDoneClicked()
            android.R.id.home -> confirmExit()
            else -> return false
        }
        return true
    }

    companion object

    /**
     * Matches the image view's size to the bitmap's size.
     */
    private fun applyBitmap(bitmap: Bitmap) {
        val view = findViewById<View>(R.id.image_view)!!
        // With null layout params nothing changes; otherwise reassigning them requests a new
        // layout, so a 1200x800 bitmap makes the view 1200x800 px.
        view.layoutParams?.apply {
            width = bitmap.width
            height = bitmap.height
        }?.also {
            view.layoutParams = it
        }
    }

    protected fun confirmExit() {
        fun exit() {
            routeTo(BackRoute(Activity.RESULT_CANCELED))
        }

        // Without changes the screen closes at once with RESULT_CANCELED; with changes only a
        // POSITIVE button on the confirmation dialog closes it, and any other choice keeps it
        // open.
        if (hasChanges()) {
            observe(onCancelClickedDialog()) { button ->
                if (button == DialogButton.POSITIVE) {
                    exit()
                }
            }
        } else {
            exit()
        }
    }

    protected fun onDoneClicked() {
        // Saving happens only after a POSITIVE confirmation, and currentBitmap, which may be null,
        // is read at that moment; with no changes the screen returns RESULT_CANCELED without
        // saving.
        if (hasChanges()) {
            fun save() {
                val bitmap = currentBitmap
                viewModel.saveBitmap(imageUri, bitmap)
            }

            observe(
                onDoneClickedDialog(),
            ) { button ->
                if (button == DialogButton.POSITIVE) {
                    save()
                }
            }
        } else {
            routeTo(BackRoute(Activity.RESULT_CANCELED))
        }
    }
}
