/*
 * Graph page of Object items, built from a Wrap7 response or from a list, with a Chain7 builder.
 */
package re;

import java.util.List;

public class Tree7 extends com.microsoft.graph.http.BaseCollectionPage<Object, Chain7> {

  public Tree7(Wrap7 p, Chain7 t) {
    super(p, t);
  }

  public Tree7(List<Object> v, Chain7 t) {
    super(v, t);
  }
}
