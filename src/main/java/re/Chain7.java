/*
 * Graph collection request builder that makes Hub7 builders for single items and Leaf7 requests
 * for the whole collection.
 */
package re;

import java.util.List;

public class Chain7 extends com.microsoft.graph.http.BaseCollectionRequestBuilder<Object, Hub7, Wrap7, Tree7, Leaf7> {

  public Chain7(String n, com.microsoft.graph.core.IBaseClient<?> c, List<? extends com.microsoft.graph.options.Option> t) {
    super(n, c, t, Hub7.class, Leaf7.class);
  }
}
