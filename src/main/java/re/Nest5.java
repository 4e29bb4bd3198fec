/*
 * Graph collection response of untyped Object values that adds nothing to its base.
 */
package re;

public class Nest5 extends com.microsoft.graph.http.BaseCollectionResponse<Object> {
}
