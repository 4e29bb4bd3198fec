/*
 * Graph collection response of untyped Object values that adds nothing to its base.
 */
package re;

public class Box4 extends com.microsoft.graph.http.BaseCollectionResponse<Object> {
}
