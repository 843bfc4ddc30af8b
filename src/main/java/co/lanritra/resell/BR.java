/*
 * Holds the binding-variable id table, whose only entry, _all, is zero.
 */
package co.lanritra.resell;

public class BR {
  public static final int _all = 0;
}
