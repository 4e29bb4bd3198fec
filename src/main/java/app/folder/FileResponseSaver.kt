package app.folder

import app.dispatch.CoroutineDispatchers
import http.ServerResponse
import http.bodyChannel
import io.ktor.utils.io.readAvailable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import storage.FileStore
import storage.StoragePath
import storage.buffered

class FileResponseSaver(
    private val config: CoroutineDispatchers = CoroutineDispatchers.default
) {
    private val fileSystem: FileStore = FileStore.local

    /**
     * Streams the response body to path in 8192-byte chunks on the IO dispatcher.
     */
    internal suspend fun save(response: ServerResponse, path: StoragePath) {
        val channel = response.bodyChannel()
        val sink = fileSystem.openSink(path).buffered()
        withContext(config.ioDispatcher) {
            // use closes the sink even when reading or writing throws or the coroutine is
            // cancelled.
            sink.use {
                val buffer = ByteArray(8192)
                yield()
                while (true) {
                    // May return fewer bytes than the buffer holds; -1 marks end of the body.
                    val read = channel.readAvailable(buffer)
                    if (read == -1) break
                    sink.write(buffer, 0, read)
                    // Yields between chunks so cancellation is noticed during long downloads.
                    yield()
                }
                sink.flush()
            }
        }
    }
}
