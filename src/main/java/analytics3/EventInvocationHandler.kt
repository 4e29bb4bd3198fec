/*
 * Turns each call on an analytics proxy into a dispatched event. invoke reads the method's
 * TrackEvent and each parameter's ParamName by reflection, maps names to non-null arguments, and
 * passes the result to dispatchEvent. dispatchEvent sends only while appConfig.isLocked is true,
 * to each dispatcher whose type the annotation lists, and reports failures through
 * crashlyticsWrapper.
 */
package analytics3

import app.analytics.AnalyticsDispatcher
import app.analytics.EventDispatcher
import app.events.ValueHolder
import app.logging.Log2
import app.reactive.Flow
import app.reporting.ErrorReporter
import app.settings2.AppPreferences
import app.util2.subscribeFlow
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

internal class EventInvocationHandler(
    private val dispatchers: List<EventDispatcher>,
    private val crashlyticsWrapper: ErrorReporter,
    private val appConfig: AppPreferences
) : InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any {
        val annotationArray = method.declaredAnnotations
        annotationArray.requireEventData()
        // This cannot fail because requireEventData has already checked that a TrackEvent is
        // present.
        val trackEventAnnotation: TrackEvent = annotationArray.firstNotNullOf { it as? TrackEvent }
        val eventName = trackEventAnnotation.eventName
        val dispatchersTypes = trackEventAnnotation.dispatchers

        // args is null for methods without parameters, so null and empty both give an empty map.
        val params: Map<String, Any> = if (args.isNullOrEmpty()) {
            emptyMap()
        } else {
            buildMap {
                args.indices.forEach { i ->
                    val itParamAnnotations = method.parameterAnnotations[i].requireParamAnnotations()
                    // Parameter annotations are indexed like args, so ParamName i names argument
                    // i; equal names overwrite, with the later argument winning.
                    val paramName = itParamAnnotations.firstNotNullOf { it as? ParamName }
                        .paramName

                    // Null arguments are left out of the event parameters.
                    when (val param = args[i]) {
                        is ValueHolder -> param.value
                        else -> param
                    }?.let { resolvedValue -> this[paramName] = resolvedValue }
                }
            }
        }

        dispatchEvent(eventName, params, dispatchersTypes.toList())
        return Unit
    }

    private fun Array<Annotation>?.requireEventData() {
        check(!isNullOrEmpty()) { "No annotations" }
        check(any { it is TrackEvent }) { "No EventData annotation" }
    }

    private fun Array<Annotation>?.requireParamAnnotations(): Array<Annotation> {
        check(!isNullOrEmpty()) { "No annotations" }
        check(any { it is ParamName }) { "No Param annotation" }
        return this
    }

    private fun dispatchEvent(
        eventName: String,
        params: Map<String, Any>,
        dispatcherTypes: List<AnalyticsDispatcher>
    ) {
        // When isLocked is false, the event is only logged at debug level and dropped.
        if (appConfig.isLocked) {
            // Exceptions thrown while dispatching reach the error callback and are recorded
            // wrapped in TrackingFailedException.
            Flow
                .fromCallable {
                    sendEventToMatchingDispatchers(dispatcherTypes, eventName, params)
                }
                .subscribeFlow(
                    error = {
                        crashlyticsWrapper.recordException(TrackingFailedException(it))
                    }
                )
        } else {
            Log2.debug(
                Log2.simpleNameOf(this),
                "Can not run sendEvent() in non-Release build variant"
            )
        }
    }

    private fun sendEventToMatchingDispatchers(
        dispatcherTypes: List<AnalyticsDispatcher>,
        eventName: String,
        params: Map<String, Any>
    ) {
        // For types [ABTest] and dispatchers typed Amplitude and ABTest, only the second receives
        // the event; dispatchers sharing a type each receive it.
        dispatchers.filter { dispatcherTypes.contains(it.type) }
            .forEach { it.dispatch(eventName, params) }
    }

    private class TrackingFailedException(cause: Throwable) :
        IllegalStateException("Event was not tracked", cause)
}
