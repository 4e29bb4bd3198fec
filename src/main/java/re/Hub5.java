/*
 * Collection path over Object that gives its base the Box5 and Wrap5 class tokens.
 */
package re;

import java.util.List;

public class Hub5 extends le.CollectionPath<Object, Box5, Nest5, Chain5, Wrap5> {

  public Hub5(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Box5.class, Wrap5.class);
  }
}
