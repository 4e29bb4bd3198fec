/*
 * Graph collection request builder that makes NestC builders for single items and ChainC requests
 * for the whole collection.
 */
package re;

import java.util.List;

public class WrapC extends com.microsoft.graph.http.BaseCollectionRequestBuilder<Object, NestC, HubC, LeafC, ChainC> {

  public WrapC(String n, com.microsoft.graph.core.IBaseClient<?> c, List<? extends com.microsoft.graph.options.Option> t) {
    super(n, c, t, NestC.class, ChainC.class);
  }
}
