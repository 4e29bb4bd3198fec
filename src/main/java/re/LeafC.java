/*
 * Graph page of Object items, built from a HubC response or from a list, with a WrapC builder.
 */
package re;

import java.util.List;

public class LeafC extends com.microsoft.graph.http.BaseCollectionPage<Object, WrapC> {

  public LeafC(HubC p, WrapC t) {
    super(p, t);
  }

  public LeafC(List<Object> c, WrapC t) {
    super(c, t);
  }
}
