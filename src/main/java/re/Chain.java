/*
 * Selection of HubRecord items, built from a RadioGroup2 or from a list, together with a Hub.
 */
package re;

import java.util.List;

public class Chain extends le.Selection<pe.HubRecord, Hub> {

  public Chain(RadioGroup2 p, Hub t) {
    super(p, t);
  }

  public Chain(List<pe.HubRecord> c, Hub t) {
    super(c, t);
  }
}
