/*
 * Entity path over Object that gives its base the Box9, Wrap9 and Nest9 class tokens.
 */
package re;

import java.util.List;

public class Hub9 extends le.EntityPath<Object, Box9, Wrap9> {

  public Hub9(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Box9.class, Wrap9.class, Nest9.class);
  }
}
