/*
 * Wires a search menu item's action view to the hosting activity. It styles the SearchView,
 * attaches the activity's searchable configuration from SearchManager, installs the caller's
 * expand and query listeners and returns the view. The context must be a HelperActivity, because
 * it is cast both to that and to Activity.
 */
package com.garlevio.android.voicestorm

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import com.garlevio.android.voicestorm.activity.HelperActivity

class SearchViewBinder(private val context: Context) {

    private lateinit var mSearchView: SearchView
    private var searchMenuItem: MenuItem? = null

    fun bind(
        searchMenuItem: MenuItem,
        queryTextListener: SearchView.OnQueryTextListener,
        actionExpandListener: MenuItem.OnActionExpandListener
    ): SearchView{

        this.searchMenuItem = searchMenuItem
        // This cast throws if the item has no action view or if that view is not an androidx
        // SearchView.
        this.mSearchView = this.searchMenuItem?.actionView as SearchView
        this.mSearchView.setIconifiedByDefault(false)

        (context as HelperActivity).styleSearchView(this.mSearchView, this.searchMenuItem)

        // Bind the searchable configuration of the hosting activity.
        val searchManager = this.context.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        this.mSearchView.setSearchableInfo(searchManager.getSearchableInfo((this.context as Activity).componentName))

        this.searchMenuItem!!.setOnActionExpandListener(actionExpandListener)
        this.mSearchView.setOnQueryTextListener(queryTextListener)

        return this.mSearchView
    }
}
