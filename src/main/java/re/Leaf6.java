/*
 * Graph page of Object items, built from a Hub6 response or from a list, with a Wrap6 builder.
 */
package re;

import java.util.List;

public class Leaf6 extends com.microsoft.graph.http.BaseCollectionPage<Object, Wrap6> {

  public Leaf6(Hub6 p, Wrap6 t) {
    super(p, t);
  }

  public Leaf6(List<Object> c, Wrap6 t) {
    super(c, t);
  }
}
