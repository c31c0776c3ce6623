/*
 * Shows one level of a nested sector list for the event held in Ticket360.eventSharedData, and
 * opens deeper levels by starting itself again or EventSimpleSectorSelectionActivity. Navigation
 * depth lives in the shared listLevel and listLevelsNames: each click increments and appends, and
 * each back, up or dead-end click decrements and removes, so the two must stay in step. Per-row
 * ticket counts are rebuilt from selectedSectors whenever a child screen returns. The action
 * button is enabled only while tickets are selected, and it checks the purchase limit before
 * opening the cart.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.ListNavigationListSelectionItemAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Models.Setor
import air.com.ticket360.R
import air.com.ticket360.Ticket360

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

class EventListNavigationSectorSelectionActivity : BaseActivity() {
    private val requestTag = "EventListNavigationSectorSelectionActivityTag"
    private var sectorSelectionItemAdapter: ListNavigationListSelectionItemAdapter? = null
    private var recyclerView : RecyclerView?= null
    /**
     * Rows shown at this level. The items are the Setor objects held in shared data, so writing
     * fullname, ownerName and nSelectedTickets here changes the shared models.
     */
    private var listData:List<Setor>?=null
    private var actionButton : MaterialButton?=null

    private var customProgressBarDialog : Dialog? = null

    // Codes
    companion object {
        /**
         * Request code for every child screen, including the cart. onActivityResult refreshes on
         * it whatever the result code.
         */
        const val SECTOR_SELECTION_CODE = 1
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        this.setContentView(R.layout.activity_event_list_navigation_sector_selection)

        super.onCreate(savedInstanceState)

        // Toolbar

        supportActionBar?.apply {
            // At level 0 the title is "Setores"; deeper, it is the name of the last entered level,
            // listLevelsNames[listLevel - 1], which needs at least listLevel names.
            setDisplayShowHomeEnabled(true); setDisplayHomeAsUpEnabled(true); if (Ticket360.eventSharedData != null) title = if (Ticket360.eventSharedData?.listLevel == 0) { "Setores" } else { Ticket360.eventSharedData!!.listLevelsNames[Ticket360.eventSharedData!!.listLevel - 1] }
        }

        // Views

        recyclerView = findViewById(R.id.sectors_list)
        actionButton = findViewById(R.id.action_button)

        actionButton?.applyBottomAndSideInsets()

        // Setup runs only when the event detail exists; otherwise onResume resets the shared data
        // and restarts from MainActivity.
        if(Ticket360.eventSharedData?.eventDetailModel != null) {
            setPageContent()
            setListeners()
            setActionButtonStatus()
            updateListData()
        }
    }

    override fun onResume() {
        super.onResume()

        if (Ticket360.eventSharedData?.eventDetailModel == null) {
            Ticket360.eventSharedData?.reset()

            val mainActivityIntent= Intent(this, MainActivity::class.java).apply {
                // These flags clear the whole task, so the restarted flow has no stale screens
                // behind it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }

            startActivity(mainActivityIntent)
            finish()

            return
        }

        // AnalyticsHelper
        var nomeEvento : String? = Ticket360.eventSharedData?.eventDetailModel?.nome

        // A null name interpolates as "null - Ticket360".
        nomeEvento = "$nomeEvento - Ticket360"

        AnalyticsHelper.sendScreenName(nomeEvento)
    }

    /**
     * Counts are zeroed first so repeated refreshes don't add up. Each selected sector's fullname
     * is then cut to this level's prefix and matched against row fullnames.
     */
    private fun updateListData() {
        listData?.forEach {
            it?.nSelectedTickets = 0
        }

        if(Ticket360.eventSharedData?.selectedSectors != null && (Ticket360.eventSharedData?.selectedSectors?.isNotEmpty())!!) {
            val selectedSectors = Ticket360.eventSharedData?.selectedSectors

            selectedSectors?.forEach { selectedSectorItem ->
                val splittedName = (selectedSectorItem.fullname ?: "").split(" - ")

                val currentListLevelName : String?

                // Current list name
                if(splittedName.size == 1) {
                    currentListLevelName = selectedSectorItem.fullname ?: ""
                }
                else {
                    // Example at listLevel 1: "A - B - C" gives limit 2, joins to "A - B - " and,
                    // since 3 > 2, drops the trailing " - " to "A - B". "A - B" stays whole, and
                    // so does a name shorter than the limit.
                    currentListLevelName = splittedName.joinToString(separator = " - ", limit = (Ticket360.eventSharedData?.listLevel ?: 0) + 1, truncated = "").dropLast(if (splittedName.size > (Ticket360.eventSharedData?.listLevel ?: 0) + 1) 3 else 0)
                }

                listData?.forEach { it2 ->
                    if(currentListLevelName == (it2?.fullname ?: "")) {
                        if (it2 != null) {
                            // Several selected sectors under the same row add to one count.
                            it2.nSelectedTickets = it2.nSelectedTickets + (selectedSectorItem.ingressosSelecionados ?: listOf()).size
                        }
                    }
                }
            }
        }

        sectorSelectionItemAdapter?.notifyDataSetChanged()
    }

    private fun setPageContent() {
        val layoutManager = LinearLayoutManager(this)

        // At level 0 fullname is just nome. Deeper it is the path names joined by " - " plus nome,
        // the same format the prefix matching in updateListData expects.
        if((Ticket360.eventSharedData?.listLevel ?: 0) == 0) {
            listData = Ticket360.eventSharedData?.eventDetailModel?.setores

            listData?.forEach {
                it?.fullname = it?.nome
            }
        }
        else {
            listData = Ticket360.eventSharedData?.listLevelData?.setores

            listData?.forEach {
                val fullNameArray = Ticket360.eventSharedData?.listLevelsNames ?: listOf()

                it?.fullname = "${ fullNameArray.joinToString(separator = " - ") } - ${it?.nome}"

                // ownerName is the last path name, the level that holds these rows.
                it?.ownerName = (Ticket360.eventSharedData?.listLevelsNames ?: listOf())[Ticket360.eventSharedData?.listLevel!!-1]
            }
        }

        sectorSelectionItemAdapter = ListNavigationListSelectionItemAdapter(listData) { listItem ->
            onListItemClicked(listItem)
        }

        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = sectorSelectionItemAdapter
        sectorSelectionItemAdapter?.notifyDataSetChanged()
    }

    // Listeners
    private fun setListeners() {
        actionButton?.setOnClickListener {
            onActionButtonClickedHandler()
        }
    }

    private fun setActionButtonStatus() {
        // Enabled only when at least one ticket is selected; missing shared data counts as 0.
        actionButton?.isEnabled = (Ticket360.eventSharedData?.getTotalSelectedTickets() ?: 0) > 0
    }

    private fun onListItemClicked(listItem: Setor) {
        if(Ticket360.eventSharedData != null) {
            // The level is pushed before proceedForward, which pops it again when there is nothing
            // to open.
            Ticket360.eventSharedData!!.listLevel++

            Ticket360.eventSharedData?.listLevelsNames?.add(listItem.nome ?: "")

            proceedForward(listItem)
        }
    }

    private fun proceedForward(listItem: Setor) {
        if(listItem.setores != null) {
            if(!(listItem.setores!!.isEmpty())) {
                Ticket360.eventSharedData?.listLevelData = listItem

                val nextLevelList = listItem.setores

                // Only the first child is checked. If it has no ingressos, the next level is
                // another list shown by this activity; otherwise it is the simple selection
                // screen.
                if(nextLevelList!![0]?.ingressos == null) {
                    runOnUiThread {
                        val nextDepthIntent= Intent(this, EventListNavigationSectorSelectionActivity::class.java)

                        startActivityForResult(nextDepthIntent, SECTOR_SELECTION_CODE)
                    }

                    return
                }

                val nextDepthIntent= Intent(this, EventSimpleSectorSelectionActivity::class.java)

                startActivityForResult(nextDepthIntent, SECTOR_SELECTION_CODE)

                return
            }

            // Empty sub-list: undo the level step taken on click
            Ticket360.eventSharedData!!.listLevel--
            Ticket360.eventSharedData?.listLevelsNames?.removeAt(Ticket360.eventSharedData?.listLevel ?: 0)

            return
        }
        else if(listItem.ingressos != null) {
            Ticket360.eventSharedData?.listLevelData = listItem

            val simpleSectorSelectionIntent = Intent(this, EventSimpleSectorSelectionActivity::class.java)

            startActivityForResult(simpleSectorSelectionIntent, SECTOR_SELECTION_CODE)

            return
        }

        // Nothing to open: undo the level step taken on click
        Ticket360.eventSharedData!!.listLevel--
        Ticket360.eventSharedData?.listLevelsNames?.removeAt(Ticket360.eventSharedData?.listLevel ?: 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            prepareFinishActivity()
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    public override fun onBackPressed() {
        if(customProgressBarDialog != null) {
            if(customProgressBarDialog != null) {
                customProgressBarDialog!!.dismiss()
            }
        }

        // Pops this screen's level so the parent is back at its own depth when it receives the
        // result.
        prepareFinishActivity()

        super.onBackPressed()
    }

    private fun prepareFinishActivity() {
        // The guard keeps the top level from going below 0 or removing from an empty name list.
        if((Ticket360.eventSharedData?.listLevel ?: 0) > 0) {
            Ticket360.eventSharedData!!.listLevel--
            Ticket360.eventSharedData?.listLevelsNames?.removeAt(Ticket360.eventSharedData!!.listLevel)
        }
    }

    private fun onActionButtonClickedHandler() {
        // limite is asserted non-null. A total above it shows an alert using the singular
        // "ingresso" for a limit of 1 and "ingressos" otherwise.
        val limitSize = Ticket360.eventSharedData?.eventDetailModel?.limite!!

        if ((Ticket360.eventSharedData?.getTotalSelectedTickets() ?: 0) > limitSize) {
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), "O limite de compra para este evento é de $limitSize ${if(limitSize > 1) "ingressos" else "ingresso"}")

            return
        }

        val myCartIntent = Intent(this, MyCartActivity::class.java)
        // The cart uses the same request code, so returning from it also refreshes the counts and
        // button state.
        startActivityForResult(myCartIntent, SECTOR_SELECTION_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == SECTOR_SELECTION_CODE) {
            // The button is refreshed before the row counts, and both are recomputed from shared
            // selectedSectors after any child returns.
            setActionButtonStatus()
            updateListData()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }
}
