/*
 * Collection path over HubRecord that gives its base the Index0 and Wrap class tokens.
 */
package re;

import java.util.List;

public class Hub extends le.CollectionPath<pe.HubRecord, Index0, RadioGroup2, Chain, Wrap> {

  public Hub(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Index0.class, Wrap.class);
  }
}
