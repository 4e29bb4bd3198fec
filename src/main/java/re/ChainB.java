/*
 * Selection of Object items, built from a NestB response or from a list, together with a HubB.
 */
package re;

import java.util.List;

public class ChainB extends le.Selection<Object, HubB> {

  public ChainB(NestB p, HubB t) {
    super(p, t);
  }

  public ChainB(List<Object> c, HubB t) {
    super(c, t);
  }
}
