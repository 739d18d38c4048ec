/*
 * Holds one wallpaper category: its link, preview image URL, name, a position index and its
 * wallpapers, plus the DiffUtil callback that list adapters use to compare categories. The
 * constructor starts every string as empty and the array at length zero, and the setters reject
 * null, so objects built this way never return null from a getter.
 */
package com.eldalin.uaeproxy.model;

import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Category implements Serializable {
  public static final Companion Companion = new Companion(null);
  
  /**
   * Identity rests on link alone: two categories with equal links are the same item, and any
   * non-Category never matches. areContentsTheSame returns true for every pair, so once items
   * match by link DiffUtil reports no change and the row is not rebound.
   */
  public static DiffUtil.ItemCallback<Object> DIFF_CALLBACK = new DiffUtil.ItemCallback<Object>() {
      @Override
      public boolean areContentsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return true;
      }
      
      @Override
      public boolean areItemsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem instanceof Category && newItem instanceof Category && Intrinsics.areEqual(((Category)oldItem).getLink(), ((Category)newItem).getLink());
      }
    };
  
  private String link;
  
  private String urlPhoto;
  
  /**
   * Final with no setter, so it keeps the empty string the constructor assigns.
   */
  private final String nameCategory;
  
  private int realPosition;
  
  private Wallpaper[] array;
  
  public Category() {
    String str = "";
    this.nameCategory = str;
    this.link = str;
    this.urlPhoto = str;
    Wallpaper[] arrayOfWallpaper = new Wallpaper[0];
    this.array = arrayOfWallpaper;
  }
  
  public final Wallpaper[] getArray() { return this.array; }
  
  public final String getLink() { return this.link; }
  
  public final String getNameCategory() { return this.nameCategory; }
  
  public final int getRealPosition() { return this.realPosition; }
  
  public final String getUrlPhoto() { return this.urlPhoto; }
  
  public final void setArray(Wallpaper[] array) {
    Intrinsics.checkNotNullParameter(array, "<set-?>");
    this.array = array;
  }
  
  public final void setLink(String link) {
    Intrinsics.checkNotNullParameter(link, "<set-?>");
    this.link = link;
  }
  
  public final void setRealPosition(int realPosition) { this.realPosition = realPosition; }
  
  public final void setUrlPhoto(String urlPhoto) {
    Intrinsics.checkNotNullParameter(urlPhoto, "<set-?>");
    this.urlPhoto = urlPhoto;
  }
  
  public static final class Companion {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    
    public final DiffUtil.ItemCallback<Object> getDIFF_CALLBACK() { return Category.DIFF_CALLBACK; }
    
    /**
     * Replaces the shared static callback, which changes it for every user of
     * Category.DIFF_CALLBACK.
     */
    public final void setDIFF_CALLBACK(DiffUtil.ItemCallback<Object> callback) {
      Intrinsics.checkNotNullParameter(callback, "<set-?>");
      Category.DIFF_CALLBACK = callback;
    }
  }
}
