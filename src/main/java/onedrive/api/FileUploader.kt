package onedrive.api

import f90.s
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import pe.b0
import pe.r_2
import pe.t
import pe.u1_2
import re.b2_2
import re.l3_2
import se.f_2
import se.g_2
import storage.onedrive.OneDriveFile

class FileUploader(
    private val client: l3_2<*>?
) {

    fun updateItem(id: String, name: String): s<r_2> {
        // The item built from the id is sent as the body of the request addressed by name.
        return createItemSource(id).h0 { item ->
            requireClient()
                .k()
                .e()
                .f(name)
                .g()
                .f()
                .j(item)
        }
    }

    /**
     * Fetches the item id and the content stream separately and combines them.
     */
    fun downloadFile(fileId: String): s<OneDriveFile> {
        // The id is fetched first, then the stream is opened by fileId, not by the fetched id;
        // both must succeed.
        return fetchItemIdAsync(fileId = fileId).M { id ->
            openStream(id = fileId)
                .h0 { OneDriveFile(stream = it, itemId = id) }
        }
    }

    private fun fetchItemIdAsync(fileId: String): s<String> {
        // Returns null when any link in the chain is null, which this source type may reject as an
        // empty result.
        return s.Y {
            requireClient()
                .k()
                .e()
                .e()
                .g(fileId)
                ?.f()
                ?.l()
                ?.j
        }
    }

    fun fetchItem(id: String): s<b2_2> {
        return s.Y {
            buildItemRequest(id = id)
        }
    }

    private fun openStream(id: String): s<InputStream> {
        return s.Y {
            requireClient()
                .k()
                .e()
                .e()
                .g(id)
                ?.h()
                ?.f()
                ?.g()
        }
    }

    private fun buildRequestAsync(
        name: String,
        dir: String,
        options: pe.s
    ): s<u1_2> {
        return s.Y {
            requireClient()
                .k()
                .e()
                .f(dir)
                .j(name)
                .i(options)
                .f()
                .l()
        }
    }

    fun uploadFile(name: String, path: File, dir: String): s<r_2> {
        // The stream is opened eagerly, before subscription; the x callback closes it only when
        // the chain finishes or fails.
        val stream = FileInputStream(path)
        return buildRequestAsync(name = name, dir = dir, options = createRequestOptions())
            .h0 { request ->
                uploadChunk(request = request, stream = stream, path = path)
            }.h0 { response ->
                requireNotNull(response.b)
            }.x {
                stream.close()
            }
    }

    private fun uploadChunk(
        request: u1_2,
        stream: FileInputStream,
        path: File
    ): f_2<r_2> {
        // The total length comes from the file at call time; chunked upload starts at offset zero
        // with no progress callback.
        return g_2(
            request,
            requireClient(),
            stream,
            path.length(),
            r_2::class.java
        ).c(0, null, null)
    }

    private fun createRequestOptions(): pe.s {
        return pe.s.a()
            .b(t())
            .a()

    }

    private fun requireClient(): l3_2<*> {
        // Throws IllegalArgumentException with this message whenever the client was not supplied.
        return requireNotNull(client) {
            "Client is null. Token was not acquired or client was used before init"
        }
    }

    private fun createItemSource(id: String): s<r_2> {
        return s.Y { createRequest(name = id) }
    }

    private fun createRequest(name: String): r_2 {
        return r_2().apply {
            // The given id is stored as the name of a fresh item, not as its identifier.
            this.j = name
            this.u = b0()
        }
    }

    private fun buildItemRequest(id: String) = requireClient()
        .k()
        .e()
        .let { graph ->
            if (id.isEmpty()) {
                graph.g()
            } else {
                graph.f(id)
            }
        }
        .g()
        .f()
        .i()
}
