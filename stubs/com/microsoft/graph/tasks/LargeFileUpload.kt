// Stand-in for com.microsoft.graph:microsoft-graph-core (not in the build): chunked upload task; it has no
// network here, so an upload fails with ClientException.
package com.microsoft.graph.tasks

import com.microsoft.graph.core.ClientException
import com.microsoft.graph.core.IBaseClient
import com.microsoft.graph.options.Option
import java.io.InputStream

interface IUploadSession

interface IProgressCallback {
    fun progress(current: Long, max: Long)
}

open class LargeFileUploadResult<ResultType> {
    @JvmField var location: String? = null
    @JvmField var responseBody: ResultType? = null
}

open class LargeFileUploadTask<UploadType>(
    private val uploadSession: IUploadSession,
    private val client: IBaseClient<*>,
    private val inputStream: InputStream,
    private val streamSize: Long,
    private val uploadTypeClass: Class<UploadType>
) {
    fun upload(
        chunkSize: Int,
        options: List<Option>?,
        callback: IProgressCallback?
    ): LargeFileUploadResult<UploadType> =
        throw ClientException("Microsoft Graph is not available in this build")
}
