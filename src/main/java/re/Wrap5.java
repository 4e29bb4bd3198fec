/*
 * Entity path over Object that gives its base the Nest5, Chain5 and Hub5 class tokens.
 */
package re;

import java.util.List;

public class Wrap5 extends le.EntityPath<Object, Nest5, Chain5> {

  public Wrap5(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Nest5.class, Chain5.class, Hub5.class);
  }
}
