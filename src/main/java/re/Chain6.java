/*
 * Graph collection request that reads replies as Hub6, wraps them in Leaf6 pages and uses Wrap6 as
 * its builder.
 */
package re;

import java.util.List;

public class Chain6 extends com.microsoft.graph.http.BaseCollectionRequest<Object, Hub6, Leaf6> {

  public Chain6(String n, com.microsoft.graph.core.IBaseClient<?> c, List<? extends com.microsoft.graph.options.Option> t) {
    super(n, c, t, Hub6.class, Leaf6.class, Wrap6.class);
  }
}
