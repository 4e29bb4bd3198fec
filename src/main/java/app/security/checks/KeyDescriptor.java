/*
 * Exposes a key's alias, provider and algorithm as plain strings.
 */
package app.security.checks;

public interface KeyDescriptor {
	String getKeyAlias();
	String getProvider();
	String getAlgorithm();
}
