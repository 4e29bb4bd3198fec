package re;

import java.util.List;

/**
 * Passes the Wrap7 and Tree7 classes named in the type parameters, plus Chain7.
 */
public class Leaf7 extends le.EntityPath<Object, Wrap7, Tree7> {

  public Leaf7(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Wrap7.class, Tree7.class, Chain7.class);
  }
}
