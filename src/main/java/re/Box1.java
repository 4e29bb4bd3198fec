/*
 * Entity path over Ring1Record that gives its base the Arc2, Nest1 and Ring1 class tokens.
 */
package re;

import java.util.List;

public class Box1 extends le.EntityPath<pe.Ring1Record, Arc2, Nest1> {

  public Box1(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Arc2.class, Nest1.class, Ring1.class);
  }
}
