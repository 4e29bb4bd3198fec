/*
 * Collection path over Object that gives its base the Ring9 and Hub9 class tokens.
 */
package re;

import java.util.List;

public class Nest9 extends le.CollectionPath<Object, Ring9, Box9, Wrap9, Hub9> {

  public Nest9(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Ring9.class, Hub9.class);
  }
}
