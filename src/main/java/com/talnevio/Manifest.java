/*
 * Exposes the app's custom permission name as a constant, so code can refer to it without
 * repeating the string.
 */
package com.talnevio;

public final class Manifest {
  public static final class permission {
    /**
     * <p>
     * Value: "getui.permission.GetuiService.com.talnevio"
     */
    public static final String GETUI_SERVICE = "getui.permission.GetuiService.com.talnevio";
  }
}
