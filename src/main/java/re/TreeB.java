package re;

import java.util.List;

/**
 * The name, parent and parts are handed unchanged to the base node.
 */
public class TreeB extends le.PathNode<Object> {

  public TreeB(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t);
  }
}
