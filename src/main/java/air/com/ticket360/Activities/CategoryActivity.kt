package air.com.ticket360.Activities

import air.com.ticket360.Adapters.SubcategoryTabItemAdapter
import air.com.ticket360.Fragments.CategoriesFragment
import air.com.ticket360.Fragments.SubcategoryTabItemFragment
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.Category
import air.com.ticket360.Models.SubCategoriesModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.databinding.ActivityCategoryBinding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Events of one category, one tab per sub-category. Started with the category as JSON under
 * CATEGORY_MODEL and, optionally, the id of the sub-category whose tab opens first under
 * SUBCATEGORY_ID.
 */
class CategoryActivity : BaseActivity() {

    private lateinit var binding: ActivityCategoryBinding

    /**
     * Tags the sub-categories request so going offline or leaving the screen can cancel it.
     */
    private val requestTag = "CategoryActivityTag"
    private val gson: Gson = GsonBuilder().create()

    private var category: Category? = null
    private var subcategoryId: String? = null
    private var subCategoriesModel: SubCategoriesModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so BaseActivity finds the toolbar.
        binding = ActivityCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        category = gson.fromJson(intent.getStringExtra(CategoriesFragment.CATEGORY_MODEL), Category::class.java)
        subcategoryId = intent.getStringExtra(CategoriesFragment.SUBCATEGORY_ID)

        supportActionBar?.title = category?.name ?: ""

        binding.tabLayout.setupWithViewPager(binding.viewPager)

        showLocalSpinner()
        getData()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendScreenName("Categoria - ${category?.name ?: ""}")
    }

    override fun onDestroy() {
        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }

    private fun showLocalSpinner() {
        binding.contentProgressBar.visibility = View.VISIBLE
        binding.noConnectionMessage.root.visibility = View.GONE
        binding.tabLayout.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
    }

    private fun getData() {
        // Without an id there is nothing to ask for; the link or banner that opened the screen
        // was incomplete.
        val categoryId = category?.id
        if (categoryId.isNullOrEmpty()) {
            binding.contentProgressBar.visibility = View.GONE
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
            return
        }

        if (NetworkHelper.isNetworkAvailable(this)) {
            // The categories list gives each category the address of its sub-categories in
            // "eventos"; banners, pushes and links carry only the id, so the address is built.
            val url = category?.events?.takeIf { it.startsWith("http") }
                ?: "https://www.eventpass.example/api/v4_categorias/subcategorias/${Uri.encode(categoryId)}"
            WebServices.getData(url, requestTag, ::onGetDataComplete, ::onServerConnectionError)
        } else {
            onNetworkConnectionChanged(false)
        }
    }

    /**
     * Receives the raw body of the sub-categories request, possibly off the main thread.
     */
    fun onGetDataComplete(data: String?) {
        runOnUiThread {
            if (data.isNullOrEmpty()) {
                onServerConnectionError("")
                return@runOnUiThread
            }

            try {
                subCategoriesModel = gson.fromJson(data, SubCategoriesModel::class.java)
                setPageContent()
            } catch (e: Exception) {
                binding.contentProgressBar.visibility = View.GONE
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * The generic alert is kept, and the spinner gives way to the no-connection view so a
     * reconnect can load again.
     */
    override fun onServerConnectionError(error: String) {
        runOnUiThread {
            binding.contentProgressBar.visibility = View.GONE
            binding.noConnectionMessage.root.visibility = View.VISIBLE
        }
        super.onServerConnectionError(error)
    }

    private fun setPageContent() {
        binding.contentProgressBar.visibility = View.GONE

        // Gson leaves categorias null when the key is absent, whatever the Kotlin type says.
        val subCategories = subCategoriesModel?.categorias.orEmpty()

        if (subCategories.isEmpty()) {
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), "Nenhum evento disponível nesta categoria no momento.")
            return
        }

        val adapter = SubcategoryTabItemAdapter(supportFragmentManager)
        subCategories.forEach { subCategory ->
            adapter.addFragment(SubcategoryTabItemFragment.newInstance(gson.toJson(subCategory)), subCategory.nome)
        }
        binding.viewPager.adapter = adapter

        // The sub-category named by the banner, push or link opens first; an unknown id keeps the
        // first tab.
        val selectedIndex = subCategories.indexOfFirst { it.id == subcategoryId }
        if (selectedIndex >= 0) {
            binding.viewPager.currentItem = selectedIndex
        }

        binding.tabLayout.visibility = View.VISIBLE
        binding.viewPager.visibility = View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opened from a push the screen can be the task root; back then brings MainActivity forward
     * instead of closing the app.
     */
    override fun onBackPressed() {
        if (isTaskRoot) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The offline view replaces the spinner only while loading; tabs already shown stay.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            if (binding.noConnectionMessage.root.visibility == View.VISIBLE) {
                showLocalSpinner()
                getData()
            }
        } else {
            WebServices.cancelRequest(requestTag)

            if (binding.contentProgressBar.visibility == View.VISIBLE) {
                binding.contentProgressBar.visibility = View.GONE
                binding.noConnectionMessage.root.visibility = View.VISIBLE
            }
        }
    }
}
