/*
 * Shows the wallpaper list for one category. onCreate reads the Category that createIntent stored
 * under "extra", places a WallpaperListFragment in the container under the tag "tag", and sets the
 * title from the category name. refresh reaches that fragment through the same tag.
 */
package com.eldalin.uaeproxy.screens.category

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.vpn.main.Refreshable
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Category
import base.BaseActivity
import feed.WallpaperListFragment

class CategoryActivity : BaseActivity(R.layout.activity_category), Refreshable {

    private lateinit var category: Category
    /**
     * Looks up the fragment by the tag that onCreate used. It does nothing if that fragment is
     * absent or is not Refreshable.
     */
    override fun refresh() {
        val fragment = supportFragmentManager.findFragmentByTag("tag")
        if (fragment is Refreshable) {
            fragment.refresh()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast fails if the intent carries no Category under "extra", so this screen must be
        // opened through createIntent.
        category = intent.getSerializableExtra("extra") as Category

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, WallpaperListFragment.newInstance(category, 0), "tag")
            .commit()

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this::onBackClick)

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = category.nameCategory
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }


    companion object CategoryLauncher {

        fun createIntent(activity: Activity, category: Category): Intent {
            val intent = Intent(activity, CategoryActivity::class.java)
            intent.putExtra("extra", category)
            return intent
        }

    }


}
