/*
 * Describes a selectable proxy location and supplies a freshly generated list of them for a
 * RecyclerView diffed by locale.
 */
package com.eldalin.uaeproxy.model

import kotlin.random.Random
import androidx.recyclerview.widget.DiffUtil
import java.io.Serializable

data class Server(
    val locale: String,
    val latency: Int,
    var isSelected: Boolean,
) : Serializable {
    companion object {
        var DIFF_CALLBACK: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
            // Items match only when both are Server with equal locale; any other pairing is never
            // the same item.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem is Server && newItem is Server) {
                    (oldItem).locale == newItem.locale
                } else false
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Every matching pair counts as unchanged, so a changed latency or isSelected
                // alone triggers no item update.
                return true
            }
        }

        val LOCALES = arrayOf(
            "all", "ca", "ch", "gb", "us", "jp", "in", "de", "fr", "nl", "sg", "br", "tr",
            "it", "ru", "au", "hk", "kr", "es", "no", "gr", "pl", "fi", "is",
        )

        /**
         * Each read builds a new array of 24 unselected servers, one per locale, with latency
         * drawn from 2 to 4 inclusive.
         */
        val servers: Array<Server>
            get() = LOCALES.map { Server(it, IntRange(2, 4).random(Random.Default), false) }.toTypedArray()
    }
}
