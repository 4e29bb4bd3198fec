/*
 * Collection path over Object that gives its base the Leaf and Quark class tokens.
 */
package re;

import java.util.List;

public class DocEntity extends le.CollectionPath<Object, Leaf, Tree, EditDelegate, Quark> {

  public DocEntity(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Leaf.class, Quark.class);
  }
}
