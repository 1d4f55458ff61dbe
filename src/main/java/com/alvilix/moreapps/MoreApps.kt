/*
 * Shows a refreshable, grouped list of apps fetched from a URL built from a language code.
 * onCreate requires the launching intent's package, reads the language, and starts getApps;
 * pull-to-refresh, the error view's retry and the language menu also call getApps. Each request
 * turns the spinner on in onStart. A successful reply is parsed into MoreAppsController groups,
 * and doAction rebuilds the shared SnapAdapter from them, while any failure swaps the list for the
 * ErrorView. appPackage and lang live in the companion object, and the app whose storeID equals
 * appPackage becomes the adapter's footer.
 */
package com.alvilix.moreapps

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alvilix.moreapps.models.Apps
import com.alvilix.moreapps.models.MoreAppsController
import com.alvilix.moreapps.utils.MyHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import tr.xip.errorview.ErrorView

class MoreApps : AppCompatActivity() {
    /**
     * Replaced by the groups from each successful parse.
     */
    private var controller: List<MoreAppsController> = mutableListOf()
    var snapAdapter: SnapAdapter = SnapAdapter()
    /**
     * Set only by getThisApp and never reset, so a later reply without a match keeps the earlier
     * footer app.
     */
    var thisApp : Apps? = null
    /**
     * Assigned in onCreateOptionsMenu; menuSelected relies on it.
     */
    lateinit var menu: Menu

    companion object {
        /**
         * These are shared by every instance and assigned in onCreate before the first request.
         */
        lateinit var appPackage: String
        lateinit var lang: String

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_apps)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = getString(R.string.more_apps)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The activity cannot run without the intent's package, because it is what selects the
        // footer app.
        if (intent.getPackage() != null) {
            appPackage = intent.getPackage()!!
        } else{
            throw Exception("Package not defined to used for More Apps feature.")
        }

        // Falls back to "en" when the intent carries no langCode.
        lang = intent.getStringExtra("langCode") ?: "en"
        getApps()

        findViewById<SwipeRefreshLayout>(R.id.refresh_apps).setOnRefreshListener {
            getApps()
        }
        val errorView = findViewById<ErrorView>(R.id.errorView)
        errorView.setRetryListener { getApps(); }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_more_apps, menu)
        this.menu = menu
        val item = menu.findItem(R.id.thisLang)
        // Looks up a string resource whose name is the language code and uses it as the item
        // title; getIdentifier gives 0 when no such name exists.
        item.title = getString(getResID(lang, "string", this))
        return true
    }

    /**
     * The text of the code resource becomes lang and the text of the title resource becomes the
     * item title, and then the list is fetched again in that language.
     */
    fun menuSelected(menu: Menu, code: Int, title: Int) {
        val item = menu.findItem(R.id.thisLang)
        item.title = getString(title)
        lang = getString(code)
        getApps()
    }

    fun getResID(rawName: String, type: String, context: Context): Int {
        return context.resources.getIdentifier(
                rawName, type, context.packageName
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            // Consumed with no action of its own.
            R.id.thisLang -> {
            }
            R.id.en -> {
                menuSelected(menu, R.string.english, R.string.en)
            }
            R.id.ar -> {
                menuSelected(menu, R.string.arabic, R.string.ar)
            }
            R.id.de -> {
                menuSelected(menu, R.string.german, R.string.de)
            }
            R.id.it -> {
                menuSelected(menu, R.string.italian, R.string.it)
            }
            R.id.es -> {
                menuSelected(menu, R.string.spanish, R.string.es)
            }
            R.id.fr -> {
                menuSelected(menu, R.string.french, R.string.fr)
            }
            R.id.zh -> {
                menuSelected(menu, R.string.chinese, R.string.cn)
            }
            R.id.ja -> {
                menuSelected(menu, R.string.japanese, R.string.jp)
            }
            R.id.ru -> {
                menuSelected(menu, R.string.russian, R.string.ru)
            }
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun getApps() {
        val params = RequestParams()
        // Fills the placeholder in the url string resource with the current lang.
        val url = String.format(resources.getString(R.string.url), lang)
        // The handler runs onStart, then either onSuccess or onFailure, then onFinish.
        MyHttpClient.get(this, url, params, object : AsyncHttpResponseHandler() {
            // Parse or callback errors, including a null body, show the error view as a failed load
            // does.
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?) {
                try {
                    // Kotlin's String(ByteArray) decodes the body as UTF-8.
                    controller = MoreAppsController.parseJson(String(responseBody!!))
                    doAction(controller)
                } catch (e: Exception) {
                    e.printStackTrace()
                    onFailure(statusCode, headers, responseBody, e)
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                // Concatenating the ByteArray logs its object reference, not the body text.
                Log.e("Response", "" + responseBody + " " + error)
                val errorView = findViewById<ErrorView>(R.id.errorView)
                // INVISIBLE hides the list but keeps its layout space.
                errorView.visibility = View.VISIBLE
                val appsRv = findViewById<RecyclerView>(R.id.apps_rv)
                appsRv.visibility = View.INVISIBLE
            }

            override fun onStart() {
                // The spinner is shown for every request, not only ones started by a swipe.
                findViewById<SwipeRefreshLayout>(R.id.refresh_apps).isRefreshing = true
                val errorView = findViewById<ErrorView>(R.id.errorView)
                // A retry hides any error from the previous attempt before loading.
                if (errorView.visibility == View.VISIBLE) {
                    findViewById<ErrorView>(R.id.errorView).visibility = View.GONE
                }
                val appsRv = findViewById<RecyclerView>(R.id.apps_rv)
                appsRv.visibility = View.VISIBLE

                super.onStart()
            }

            override fun onFinish() {
                // Runs after success and failure alike, so the spinner always stops.
                findViewById<SwipeRefreshLayout>(R.id.refresh_apps).isRefreshing = false
                super.onFinish()
            }
        })
    }

    fun doAction(controllers: List<MoreAppsController>?) {
        // Clearing first keeps a reload from adding every group a second time.
        snapAdapter.clearAdapter()
        setupAdapter()
        // A null list throws here, and the try in onSuccess catches it and shows the error view.
        for (controller in controllers!!) {
            addToAdapter(controller)
        }
        // thisApp is only set when some group contains an app whose storeID equals appPackage;
        // until then it is null and no footer is shown.
        snapAdapter.setFooter(thisApp)
        snapAdapter.notifyDataSetChanged()
    }

    fun setupAdapter() {
        findViewById<RecyclerView>(R.id.apps_rv).adapter = snapAdapter
        findViewById<RecyclerView>(R.id.apps_rv).layoutManager = LinearLayoutManager(this)
        // Tells the RecyclerView that content changes never alter its own size.
        findViewById<RecyclerView>(R.id.apps_rv).setHasFixedSize(true)
    }

    fun addToAdapter(controller: MoreAppsController) {
        // A group with no apps is neither searched nor shown; for example, groups of sizes 3 and 0
        // give one Snap.
        if (controller.apps.size > 0) {
            getThisApp(controller.apps)
            snapAdapter.addSnap(Snap(Gravity.START, controller.groupName, controller.apps))
        }
    }

    /**
     * Checks every app in the list, so when two apps share the package the later one wins.
     */
    fun getThisApp(list : MutableList<Apps>) {
        for ( i in list) {
            if ( i.storeID == appPackage) {
                thisApp = i
            }
        }
    }


}
