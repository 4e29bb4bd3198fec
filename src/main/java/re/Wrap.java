/*
 * Entity path over HubRecord that gives its base the RadioGroup2, Chain and Hub class tokens.
 */
package re;

import java.util.List;

public class Wrap extends le.EntityPath<pe.HubRecord, RadioGroup2, Chain> {

  public Wrap(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, RadioGroup2.class, Chain.class, Hub.class);
  }
}
