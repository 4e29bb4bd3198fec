/*
 * Graph collection response of untyped Object values that adds nothing to its base.
 */
package re;

public class Leaf9 extends com.microsoft.graph.http.BaseCollectionResponse<Object> {
}
