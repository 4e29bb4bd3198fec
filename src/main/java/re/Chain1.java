/*
 * Graph collection request builder that makes Hub1 builders for single items and DocumentSyncState
 * requests for the whole collection.
 */
package re;

import java.util.List;

public class Chain1 extends com.microsoft.graph.http.BaseCollectionRequestBuilder<Object, Hub1, Wrap1, Tree1, DocumentSyncState> {

  public Chain1(String n, com.microsoft.graph.core.IBaseClient<?> c, List<? extends com.microsoft.graph.options.Option> t) {
    super(n, c, t, Hub1.class, DocumentSyncState.class);
  }
}
