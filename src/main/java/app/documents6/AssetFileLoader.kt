/*
 * Copies a bundled asset into a directory: the asset stream is opened inside the Single, and
 * FileCopier writes it under a unique name.
 */
package app.documents6

import android.content.Context
import io.reactivex.Single
import java.io.File

class AssetFileLoader(
    private val context: Context,
    private val copier: FileCopier,
) {

    fun loadFromAssets(assetPath: String, name: String, dir: String): Single<File> =
        Single.just(dir).flatMap { outDir ->
            val fileName = FileUtils.uniqueFileName(name, null, outDir)
            val input = context.resources.assets.open(assetPath)
            copier.saveStream(input, fileName, outDir)
        }
}
