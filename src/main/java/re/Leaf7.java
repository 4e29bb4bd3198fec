/*
 * Graph collection request that reads replies as Wrap7, pages them as Tree7 and uses Chain7 as its
 * builder, the same Chain7 that creates this request.
 */
package re;

import java.util.List;

public class Leaf7 extends com.microsoft.graph.http.BaseCollectionRequest<Object, Wrap7, Tree7> {

  public Leaf7(String n, com.microsoft.graph.core.IBaseClient<?> c, List<? extends com.microsoft.graph.options.Option> t) {
    super(n, c, t, Wrap7.class, Tree7.class, Chain7.class);
  }
}
