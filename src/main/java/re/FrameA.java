/*
 * Collection path over Object that gives its base the LeafA and QuarkA class tokens.
 */
package re;

import java.util.List;

public class FrameA extends le.CollectionPath<Object, LeafA, TreeA, PulseA, QuarkA> {

  public FrameA(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, LeafA.class, QuarkA.class);
  }
}
