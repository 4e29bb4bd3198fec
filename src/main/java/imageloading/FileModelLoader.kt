package imageloading

import android.content.Context
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import crypto.CipherUtil
import domain.ApiClient
import java.io.File
import java.io.InputStream

/**
 * Loads a file that the app wrote encrypted (crypto.CipherUtil: its signature and image files) as
 * its decrypted bytes. Glide tries it after its own file loaders, so a plain image file still
 * loads through those.
 */
class FileModelLoader(apiClient: ApiClient, private val context: Context) : ModelLoader<File, InputStream> {

    override fun handles(model: File): Boolean = true

    override fun buildLoadData(model: File, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(ObjectKey(model), DecryptedFileFetcher(model))

    private inner class DecryptedFileFetcher(private val file: File) : DataFetcher<InputStream> {
        private var stream: InputStream? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            try {
                callback.onDataReady(CipherUtil(context).openDecryptedStream(file).also { stream = it })
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            stream?.close()
        }

        override fun cancel() = Unit

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL
    }
}
