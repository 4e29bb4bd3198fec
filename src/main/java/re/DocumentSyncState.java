/*
 * Graph collection request that reads replies as Wrap1, pages them as Tree1 and uses Chain1 as its
 * builder, the same Chain1 that creates this request.
 */
package re;

import java.util.List;

public class DocumentSyncState extends com.microsoft.graph.http.BaseCollectionRequest<Object, Wrap1, Tree1> {

  public DocumentSyncState(String n, com.microsoft.graph.core.IBaseClient<?> c, List<? extends com.microsoft.graph.options.Option> t) {
    super(n, c, t, Wrap1.class, Tree1.class, Chain1.class);
  }
}
