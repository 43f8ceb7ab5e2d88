/*
 * Declares two accessors, each returning a ResourceResolver.
 */
package app.ui;

public interface InfoSource {
	abstract ResourceResolver getString();
	abstract ResourceResolver getPrimary();
}
