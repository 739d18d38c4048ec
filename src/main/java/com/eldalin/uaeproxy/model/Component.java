/*
 * Gson target for the categories response, with three category arrays mapped from the JSON keys
 * named in the annotations. The constructor sets each to an empty array, so a key missing from the
 * JSON leaves an empty array rather than null.
 */
package com.eldalin.uaeproxy.model;

import com.google.gson.annotations.SerializedName;

public final class Component {
  
  @SerializedName("categories_popular_4k")
  private final Category[] popular4kCategories;
  
  public Component() {
    Category[] arrayOfCategory = new Category[0];
    this.popular4kCategories = arrayOfCategory;
    this.newCategories = new Category[0];
    this.otherCategories = new Category[0];
  }
  
  @SerializedName("categories_new")
  
  private final Category[] newCategories;
  
  @SerializedName("categories_all")
  
  private final Category[] otherCategories;
  
  public final Category[] getNewCategories() { return this.newCategories; }
  
  public final Category[] getOtherCategories() { return this.otherCategories; }
  
  public final Category[] getPopular4kCategories() { return this.popular4kCategories; }
}
