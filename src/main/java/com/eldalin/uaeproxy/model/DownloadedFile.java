package com.eldalin.uaeproxy.model;

import java.io.Serializable;

import vc.k_2;

/**
 * Both strings start empty rather than null. State starts at 0 and is not checked against any
 * range.
 */
public class DownloadedFile implements Serializable {
  private String url = "";
  
  private String savedFile = "";
  
  private int state;
  
  public final String getSavedFile() { return this.savedFile; }
  
  public final int getState() { return this.state; }
  
  public final String getUrl() { return this.url; }
  
  public final void setSavedFile(String savedFile) { k_2.f(savedFile, "<set-?>"); this.savedFile = savedFile; }
  
  public final void setState(int state) { this.state = state; }
  
  public final void setUrl(String url) { k_2.f(url, "<set-?>"); this.url = url; }
}
