/*
 * Describes a downloadable wallpaper, adding a preview link from JSON, a video check on the URL
 * suffix and a diff callback for lists.
 */
package com.eldalin.uaeproxy.model

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName

class Wallpaper : DownloadedFile() {
    /**
     * Gson fills this from the JSON key preview_url.
     */
    @SerializedName("preview_url")
    var preview = ""

    var realPosition = 0
    val isVideo: Boolean
        get() = url.endsWith("mp4") || url.endsWith("avi")

    companion object {
        var DIFF_CALLBACK: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // List items are arrays whose first element is a Wallpaper. Two items match when
                // those first elements share a preview. Non-array items never match.
                return if (oldItem is Array<*> && newItem is Array<*>) {
                    (oldItem[0] as Wallpaper).preview == (newItem[0] as Wallpaper).preview
                } else false
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return true
            }
        }
    }
}
