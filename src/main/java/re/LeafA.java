package re;

import java.util.List;

/**
 * The name, parent and parts are handed unchanged to the base node.
 */
public class LeafA extends le.PathNode<Object> {

  public LeafA(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t);
  }
}
