/*
 * Graph request builder for untyped results that passes the URL, client and options to its base
 * unchanged.
 */
package re;

import java.util.List;

public class Leaf extends com.microsoft.graph.http.BaseRequestBuilder<Object> {

  public Leaf(String n, com.microsoft.graph.core.IBaseClient<?> c, List<? extends com.microsoft.graph.options.Option> t) {
    super(n, c, t);
  }
}
