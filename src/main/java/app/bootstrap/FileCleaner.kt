package app.bootstrap

import android.content.Context
import files.DirectoryCleaner
import app.logging.Log2
import app.prefs.AppPreferences
import app.util2.completableFromCallable
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.nio.file.Files

/**
 * Internal use only to clean/delete the content of local documents. Please DO NOT use it else where
 */
public class FileCleaner(
    private val settings: AppPreferences,
    private val context: Context,
) {
    /**
     * Matched against absolute paths, so any path containing one of these names anywhere is kept,
     * not only the top-level folders.
     */
    private val excludedNames: List<String> by lazy {
        listOf(
            "databases",
            "splitcompat"
        )
    }

    /**
     * Unanchored alternation built from excludedNames, e.g. "(databases|splitcompat)"; adding a
     * name here extends what clearParentFiles keeps.
     */
    private val excludedPattern: Regex by lazy {
        excludedNames.joinToString("|", prefix = "(", postfix = ")").toRegex()
    }

    /**
     * Recursively clears File/Directory in externalStorage.
     */
    private fun clearExternalFiles(): Completable {
        return (context
            .getExternalFilesDir(null)
            ?.deleteFilesIn()
            ?: Completable.complete())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Recursively clears File/Directory in the parent folder except database, splitcompat
     */
    private fun clearParentFiles(): Completable {
        // Starts at the app data root, one level above filesDir, so the database and split install
        // folders must be excluded or the running database would be deleted.
        return (context
            .filesDir.parentFile
            ?.deleteFilesIn { !excludedPattern.containsMatchIn(it.absolutePath) }
            ?: Completable.complete())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Delete the file/directory
     *
     * @param filter a way of disabling clearing some set of files
     *
     * A file that cannot be deleted is logged and skipped.
     */
    private fun File.deleteFilesIn(filter: ((File) -> Boolean)? = null): Completable {
        // Deletion runs only when the returned completable is subscribed.
        return completableFromCallable {
            DirectoryCleaner.walkFiles(this)
                .filter { filter?.invoke(it) ?: true }
                .forEach { file ->
                    try {
                        // Files.delete fails on a non-empty directory, so these failures are
                        // logged and the walk goes on.
                        Files.delete(file.toPath())
                    } catch (e: Exception) {
                        Log2.error(Log2.tag(this), "failed to delete file=${file.absolutePath}", e)
                    }
                }
        }
    }

    /**
     * Resets the settings flag once the files are cleared.
     */
    private fun disableSettingsFlag(): Completable {
        return completableFromCallable {
            settings.setTutorialEnabled(false)
        }
    }

    /**
     * Clears the external and parent files, then resets the settings flag.
     */
    fun cleanAll(): Completable {
        // The settings flag is reset only after both clearing steps complete.
        return clearExternalFiles()
            .mergeWith(clearParentFiles())
            .andThen(disableSettingsFlag())
    }
}
