/*
 * Holds the attribute keys that store each request's upload and download listeners. It also
 * provides the helper that rewraps a response so reading its body calls the download listener.
 */
package app.progress

import calls.CallContent
import channel.ObservableChannels
import http.MessageProperties
import response.HttpResponse
import util.AttributeKey

object ProgressListenerKeys {


        public val uploadKey: AttributeKey<suspend (Long, Long) -> Unit> =
                AttributeKey("UploadProgressListenerAttributeKey")

        public val downloadKey: AttributeKey<suspend (Long, Long) -> Unit> =
                AttributeKey("DownloadProgressListenerAttributeKey")

        // Returns a copy of the response whose body reports download progress to the listener
        fun wrapContent(
            call: HttpResponse,
            listener: suspend (Long, Long) -> Unit
        ): HttpResponse {
             // The response body becomes an observable channel that carries the response's
             // coroutine context and content length.
             val content = ObservableChannels.observable(
                call.content,
                call.coroutineContext,
                MessageProperties.contentLength(call),
                listener
            )

            // The original call is rewrapped with the observable content, and that call's response
            // is returned.
            return CallContent.wrapWithContent(call.call, content).response
        }


}
