/*
 * Integer codes for loading and service states, running from NOT_INIT at -1 up to LOADED_ALL at 7.
 * Each value is distinct, so an int can be compared against these names directly. The companion
 * carries no members.
 */
package com.eldalin.uaeproxy.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Status {
  public static final Companion Companion = new Companion(null);
  
  public static final int ERROR_NO_INTERNET = 1;
  
  public static final int ERROR_OTHER = 2;
  
  public static final int LOADED = 3;
  
  public static final int LOADED_ALL = 7;
  
  public static final int LOADING = 0;
  
  public static final int NOT_INIT = -1;
  
  public static final int SERVICE_LAUNCHED = 5;
  
  public static final int SUCCESS = 6;
  
  public static final int TIME_OVER = 4;
  
  public static final class Companion {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
