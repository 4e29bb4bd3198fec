package imageloading

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import domain.ApiClient
import java.io.File
import java.io.InputStream

/**
 * Loads a path of a file that the app wrote encrypted as [FileModelLoader] loads the file; Glide
 * tries it after its own loaders, so a plain image's path and a URL load through those.
 */
class StringModelLoader(apiClient: ApiClient, context: Context) : ModelLoader<String, InputStream> {
    private val files = FileModelLoader(apiClient, context)

    override fun handles(model: String): Boolean = model.startsWith("/")

    override fun buildLoadData(model: String, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        files.buildLoadData(File(model), width, height, options)
}
