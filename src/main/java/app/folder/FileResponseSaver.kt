/*
 * Streams an HTTP response body into a file at an okio Path, copying it on the IO dispatcher in
 * 8192-byte chunks until the channel reports end of input.
 */
package app.folder

import app.dispatch.CoroutineDispatchers
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.utils.io.readAvailable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import okio.FileSystem
import okio.Path
import okio.buffer

class FileResponseSaver(
    private val config: CoroutineDispatchers = CoroutineDispatchers.default
) {
    private val fileSystem: FileSystem = FileSystem.SYSTEM

    internal suspend operator fun invoke(fileResponse: HttpResponse, uri: Path) {
        val channel = fileResponse.bodyAsChannel()
        // The sink is opened on the caller's dispatcher before the switch to IO, so a failure to
        // open the file throws before any copying starts.
        val sink = fileSystem.sink(uri).buffer()
        withContext(config.ioDispatcher) {
            // use closes the sink whether the copy finishes, throws or is cancelled.
            sink.use {
                val buffer = ByteArray(8192)
                yield()
                while (true) {
                    val read = channel.readAvailable(buffer)
                    // -1 means the channel is closed and fully read.
                    if (read == -1) break
                    sink.write(buffer, 0, read)
                    // Gives cancellation a chance to stop the copy between chunks.
                    yield()
                }
                sink.flush()
            }
        }
    }
}
