/*
 * Empty Selector over Leaf8Record items, so all of its behaviour comes from its base class.
 */
package re;

public class Chain8 extends le.Selector<pe.Leaf8Record> {
}
