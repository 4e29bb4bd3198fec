/*
 * Collection path over Object that gives its base the Ring4 and Hub4 class tokens.
 */
package re;

import java.util.List;

public class Nest4 extends le.CollectionPath<Object, Ring4, Box4, Wrap4, Hub4> {

  public Nest4(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Ring4.class, Hub4.class);
  }
}
