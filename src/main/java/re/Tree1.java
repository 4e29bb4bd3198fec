/*
 * Graph page of Object items, built from a Wrap1 response or from a list, with a Chain1 builder.
 */
package re;

import java.util.List;

public class Tree1 extends com.microsoft.graph.http.BaseCollectionPage<Object, Chain1> {

  public Tree1(Wrap1 p, Chain1 t) {
    super(p, t);
  }

  public Tree1(List<Object> v, Chain1 t) {
    super(v, t);
  }
}
