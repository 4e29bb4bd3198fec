/*
 * Entity path over Object that gives its base the Box4, Wrap4 and Nest4 class tokens.
 */
package re;

import java.util.List;

public class Hub4 extends le.EntityPath<Object, Box4, Wrap4> {

  public Hub4(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Box4.class, Wrap4.class, Nest4.class);
  }
}
