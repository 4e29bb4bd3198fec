/*
 * Graph collection request that reads replies as HubC, wraps them in LeafC pages and uses WrapC as
 * its builder.
 */
package re;

import java.util.List;

public class ChainC extends com.microsoft.graph.http.BaseCollectionRequest<Object, HubC, LeafC> {

  public ChainC(String n, com.microsoft.graph.core.IBaseClient<?> c, List<? extends com.microsoft.graph.options.Option> t) {
    super(n, c, t, HubC.class, LeafC.class, WrapC.class);
  }
}
