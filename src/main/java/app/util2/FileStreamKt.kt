/*
 * Copies an InputStream into a file through NIO channels, either with a read/write loop over a 16
 * KiB direct buffer or with FileChannel.transferFrom. saveStreamToDir wraps the copy in an RxJava
 * Observable. It first creates the target directory, then writes through copyStream and
 * writeStreamToFile, then builds the full path and checks that a regular file exists there before
 * emitting the path. copyStreamToFile and transferStreamToFile close the source stream as well as
 * the output in their finally blocks. writeStreamToFile closes only the two channels it opened.
 */
package app.util2

import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.channels.Channels
import java.nio.channels.ReadableByteChannel

fun InputStream.copyStream(dir: String, fileName: String) = writeStreamToFile(this, dir, fileName)

// Emits the full path of the stored file
fun InputStream.saveStreamToDir(fileName: String, dir: String): Observable<String> =
    Observable.just(this).doOnNext { File(dir).apply { if (!this.exists()) this.mkdirs() } }.map {
        this.copyStream(dir, fileName)
    }.map {
        "$dir".let { if (it.last() == '/') "$it$fileName" else "$it/$fileName" }.also {
            File(it).let { file ->
                if (!file.exists() || !file.isFile) {
                    // An exception thrown inside map reaches the subscriber as onError instead of
                    // emitting a path.
                    throw IllegalStateException("File with name: $fileName not stored to dir: $dir")
                }
            }
        }
    }

fun InputStream.copyStreamToFile(file: File) {
    val channel: ReadableByteChannel = Channels.newChannel(this@copyStreamToFile)
    val outputStream = file.outputStream()
    val outChannel = outputStream.channel
    // The 16 KiB buffer is direct, so channel reads and writes can use it without an extra heap
    // copy.
    val buffer = ByteBuffer.allocateDirect(16 * 1024)
    buffer.clear()
    try {
        while (channel.read(buffer) != -1) {
            buffer.flip()
            outChannel.write(buffer)
            // compact moves any bytes that write did not consume to the front of the buffer, so
            // the next read appends after them instead of overwriting them.
            buffer.compact()
        }
    } finally {
        outChannel.close(); channel.close(); outputStream.close(); this.close()
    }
}

fun InputStream.transferStreamToFile(file: File) {
    // createNewFile returns false when the file already exists; FileOutputStream then opens the
    // file and truncates it anyway.
    file.createNewFile()
    val channel = Channels.newChannel(this)
    val outputStream = FileOutputStream(file)
    val outChannel = outputStream.channel
    var startPosition = 0L
    try {
        var length = 16 * 1024L
        var transferred = 0L
        // Each call asks for at most 16 KiB at startPosition. transferFrom returns the byte count
        // moved, and the loop stops on the first call that moves 0 bytes.
        while (outChannel.transferFrom(channel, startPosition, length).also { transferred = it } > 0) {
            startPosition += transferred
        }
    } finally {
        outChannel.close(); outputStream.close(); channel.close(); this.close()
    }
}

/**
 * Overwrites dir/fileName if it already exists, and expects dir to exist, which saveStreamToDir
 * ensures.
 */
private fun writeStreamToFile(stream: InputStream, dir: String, fileName: String) {
    val channel = Channels.newChannel(stream)
    val file = File(dir, fileName)
    val outChannel = FileOutputStream(file).channel
    val buffer = ByteBuffer.allocateDirect(16 * 1024)
    try {
        while (channel.read(buffer) != -1) {
            buffer.flip()
            outChannel.write(buffer)
            buffer.compact()
        }
    } finally {
        outChannel.close(); channel.close()
    }
}
