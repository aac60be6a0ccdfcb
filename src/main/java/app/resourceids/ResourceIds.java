/*
 * Holds fixed integer resource identifiers for four string entries as constants.
 */
package app.resourceids;

public final class ResourceIds {
  public static final int string1 = 2131886089;
  public static final int string2 = 2131886546;
  public static final int string3 = 2131886558;
  public static final int string4 = 2131886559;
}
