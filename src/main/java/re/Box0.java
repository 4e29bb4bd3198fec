/*
 * Entity path over Object that gives its base the Arc1, Nest0 and Ring0 class tokens.
 */
package re;

import java.util.List;

public class Box0 extends le.EntityPath<Object, Arc1, Nest0> {

  public Box0(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Arc1.class, Nest0.class, Ring0.class);
  }
}
