/*
 * Selection of Object items, built from a Bolt0 or from a list, together with an Arc0.
 */
package re;

import java.util.List;

public class LinkResolver extends le.Selection<Object, Arc0> {

  public LinkResolver(Bolt0 p, Arc0 t) {
    super(p, t);
  }

  public LinkResolver(List<Object> c, Arc0 t) {
    super(c, t);
  }
}
