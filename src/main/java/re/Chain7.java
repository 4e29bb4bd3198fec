package re;

import java.util.List;

/**
 * The super call receives only Hub7 and Leaf7 of the five type parameters.
 */
public class Chain7 extends le.CollectionPath<Object, Hub7, Wrap7, Tree7, Leaf7> {

  public Chain7(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Hub7.class, Leaf7.class);
  }
}
