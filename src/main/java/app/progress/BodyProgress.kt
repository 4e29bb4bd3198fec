/*
 * Makes an HTTP client plugin that reports body transfer progress. Installing it adds a phase
 * after Render in the request pipeline and an interceptor at the After phase of the receive
 * pipeline. A request with a listener under uploadKey gets its body wrapped in ObservableContent.
 * A response whose request holds a downloadKey listener is replaced by the copy from wrapContent.
 * With no listener, both interceptors return and the call proceeds unchanged.
 */
package app.progress

import app.progress.ProgressListenerKeys.downloadKey
import app.progress.ProgressListenerKeys.uploadKey
import app.progress.ProgressListenerKeys.wrapContent
import body.OutgoingContent
import client.HttpClient
import content.ObservableContent
import pipeline.PipelinePhase
import request.HttpRequestPipeline
import response.HttpReceivePipeline
import util.AttributeKey

public class BodyProgress(){


     private fun handleClient(scope: HttpClient) {
        // Placed after Render, so the body is already rendered before it is wrapped.
        val observableContent: PipelinePhase = PipelinePhase("ObservableContent")
        scope.requestPipeline.insertPhaseAfter(HttpRequestPipeline.Phases.Render, observableContent)
        // Upload progress: the request body is wrapped when an upload listener is set
        scope.requestPipeline.intercept(observableContent) { content ->
            val listener = context.attributes.getOrNull(uploadKey) ?: return@intercept
            // Casts the rendered body to OutgoingContent; any other type throws
            // ClassCastException.
            val observableBody = ObservableContent(content as OutgoingContent, context.executionContext, listener)
            proceedWith(observableBody)
        }

        // Download progress: the response is wrapped when a download listener is set
        scope.receivePipeline.intercept(HttpReceivePipeline.Phases.After) {
            call ->
            val listener = call.call.request.attributes.getOrNull(downloadKey) ?: return@intercept
            val observableCall = wrapContent(call, listener)
            proceedWith(observableCall)
        }
    }

    public companion object :  HttpClientPlugin<Unit, BodyProgress> {
        override val key: AttributeKey<BodyProgress> = AttributeKey("BodyProgress")

        override fun install(plugin: BodyProgress, scope: HttpClient) {
            plugin.handleClient(scope)
        }

        /**
         * The configuration block is ignored; every install gets a fresh BodyProgress.
         */
        override fun prepare(block: Unit.() -> Unit): BodyProgress {
            return BodyProgress()
        }

    }
}
