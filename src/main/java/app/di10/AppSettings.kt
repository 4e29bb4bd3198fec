/*
 * An interface that declares no members for implementers to supply.
 */
package app.di10

public interface AppSettings {

}
