package com.meltadex.editor.screen_add_pages

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.documents4.ShareIntents
import app.editor.images.ImagesGridActivity
import app.util2.MimeType
import app.util2.observeLiveData
import com.meltadex.android.R
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Collections

/**
 * Grid of pages to add to the document: the first tile picks images from the gallery, each picked
 * image becomes a page (grayscaled in grayscale mode), pages can be reordered or removed, and the
 * confirm button returns their uris (request code 1000, uris under "8jskndR" and as the clip's items).
 */
class AddPagesActivity : ImagesGridActivity() {

    object Launcher {
        private const val REQUEST_CODE = 1000

        fun start(activity: Activity, grayScaledMode: Boolean) =
            activity.startActivityForResult(createIntent(activity, grayScaledMode), REQUEST_CODE)

        fun startFromFragment(fragment: Fragment, grayScaledMode: Boolean) =
            fragment.startActivityForResult(createIntent(fragment.requireContext(), grayScaledMode), REQUEST_CODE)

        private fun createIntent(context: Context, grayScaledMode: Boolean): Intent =
            Intent(context, AddPagesActivity::class.java).putExtra(EXTRA_GRAY_SCALED_MODE, grayScaledMode)
    }

    private companion object {
        const val EXTRA_GRAY_SCALED_MODE = "grayScaledMode"
        const val EXTRA_PAGES = "8jskndR"
        const val REQUEST_PICK_IMAGES = 1001
    }

    override val viewModel: AddPagesViewModel by viewModel()

    // Mode 0: the first tile adds images, the pages follow it.
    override val layoutMode: Int = 0

    private val grayScaledMode: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra(EXTRA_GRAY_SCALED_MODE, false)
    }

    private val pages = ArrayList<Uri>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_pages_title_r15)

        observeLiveData(viewModel.imageUris) { uris ->
            pages.addAll(uris)
            showPages()
        }

        viewBinding.confirmButton.setOnClickListener {
            val result = Intent().putParcelableArrayListExtra(EXTRA_PAGES, pages)
            // The editor reads the pages as a picker's result (FileIntents.getUri): the clip's items.
            pages.forEach { uri -> result.clipData?.addItem(ClipData.Item(uri)) ?: run { result.clipData = ClipData.newRawUri(null, uri) } }
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    private fun showPages() {
        // In mode 0 the list handed to the adapter starts with the add-image placeholder.
        imagesAdapter.setItems(listOf<Any>(Unit) + pages)
    }

    override fun onImageClick(position: Int) {
        if (position == 0) {
            startActivityForResult(ShareIntents.createGetContentIntent(MimeType.AllImages, allowMultiple = true), REQUEST_PICK_IMAGES)
        }
    }

    override fun onImageDelete(position: Int) {
        pages.removeAt(position - 1)
        imagesAdapter.removeItem(position)
    }

    // Positions count the add-image tile, so page indexes are one less.
    override fun moveImage(fromPosition: Int, toPosition: Int): Observable<Unit> = Observable.fromCallable {
        if (fromPosition < toPosition) {
            for (position in fromPosition until toPosition) {
                Collections.swap(pages, position - 1, position)
            }
        } else {
            for (position in fromPosition downTo toPosition + 1) {
                Collections.swap(pages, position - 1, position - 2)
            }
        }
    }

    override fun renderPage(page: Int): Observable<Bitmap?> {
        val uri = pages[page - 1]
        return Maybe.fromCallable<Bitmap> {
            contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        }
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_IMAGES && resultCode == Activity.RESULT_OK && data != null) {
            val clipData = data.clipData
            val uris = if (clipData != null) {
                (0 until clipData.itemCount).map { clipData.getItemAt(it).uri }
            } else {
                listOfNotNull(data.data)
            }
            viewModel.addImages(uris, grayScaledMode, this)
        }
    }
}
