/*
 * Selection of Object items, built from a NestA response or from a list, together with a HubA.
 */
package re;

import java.util.List;

public class ChainA extends le.Selection<Object, HubA> {

  public ChainA(NestA p, HubA t) {
    super(p, t);
  }

  public ChainA(List<Object> c, HubA t) {
    super(c, t);
  }
}
