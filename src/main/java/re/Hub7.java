package re;

import java.util.List;

/**
 * The name, parent and parts are handed unchanged to the base node.
 */
public class Hub7 extends le.PathNode<Object> {

  public Hub7(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t);
  }
}
