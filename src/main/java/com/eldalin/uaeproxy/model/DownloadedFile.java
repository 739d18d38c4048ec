/*
 * Serializable record of one download: the source URL, the saved file's path and an int state.
 * Both strings start empty and their setters reject null; state starts at 0 and accepts any int
 * without a range check.
 */
package com.eldalin.uaeproxy.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public class DownloadedFile implements Serializable {
  private String url = "";
  
  private String savedFile = "";
  
  private int state;
  
  public final String getSavedFile() { return this.savedFile; }
  
  public final int getState() { return this.state; }
  
  public final String getUrl() { return this.url; }
  
  public final void setSavedFile(String savedFile) { Intrinsics.checkNotNullParameter(savedFile, "<set-?>"); this.savedFile = savedFile; }
  
  public final void setState(int state) { this.state = state; }
  
  public final void setUrl(String url) { Intrinsics.checkNotNullParameter(url, "<set-?>"); this.url = url; }
}
