/*
 * Declares one refresh callback for implementers to provide.
 */
package app.vpn.main;

public interface Refreshable {
  public void refresh();
}
