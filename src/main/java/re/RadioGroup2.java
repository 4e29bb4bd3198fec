/*
 * Empty Selector over HubRecord items, so all of its behaviour comes from its base class.
 */
package re;

public class RadioGroup2 extends le.Selector<pe.HubRecord> {
}
