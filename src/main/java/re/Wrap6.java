/*
 * Graph collection request builder that makes Nest6 builders for single items and Chain6 requests
 * for the whole collection.
 */
package re;

import java.util.List;

public class Wrap6 extends com.microsoft.graph.http.BaseCollectionRequestBuilder<Object, Nest6, Hub6, Leaf6, Chain6> {

  public Wrap6(String n, com.microsoft.graph.core.IBaseClient<?> c, List<? extends com.microsoft.graph.options.Option> t) {
    super(n, c, t, Nest6.class, Chain6.class);
  }
}
