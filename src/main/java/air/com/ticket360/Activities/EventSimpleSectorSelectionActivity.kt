/*
 * Shows the sectors of the current event, or of the current level in list navigation, as rows with
 * steppers, and sends every step to the shared state in Ticket360.eventSharedData. onCreate builds
 * the list, wires the action button and syncs each row's count from selectedSectors. Stepper taps
 * call addTicket or removeTicket and then recheck whether the button is enabled. The button checks
 * the purchase limit before opening MyCartActivity, and on return the counts are rebuilt from
 * shared state. Leaving the screen pops one level off listLevel and listLevelsNames.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.SimpleTicketsSelectionItemAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NumericStepper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Models.Setor
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

class EventSimpleSectorSelectionActivity : BaseActivity() {
    companion object {
        /**
         * Request code for the MyCartActivity launch, matched again in onActivityResult.
         */
        const val SECTOR_SELECTION_CODE = 1
    }

    /**
     * Null entries stay in this list but are filtered out before the rows reach the adapter.
     */
    private var listData : List<Setor?>? = null
    private var recyclerView : RecyclerView? = null
    private var ticketsSelectionItemAdapter : SimpleTicketsSelectionItemAdapter? = null
    private var actionButton: MaterialButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_event_simple_sector_selection)
        super.onCreate(savedInstanceState)

        // toolbar configuration
        val actionBar = supportActionBar
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        if (Ticket360.eventSharedData != null) {
            if (actionBar != null) {
                // In list navigation the title is the current level's name, at index listLevel-1
                // (level 2 picks the second name), otherwise "Ingressos". Both !! mean list
                // navigation needs non-null names and a level of at least 1.
                actionBar.title = if (Ticket360.eventSharedData?.isListNavigation() ==   true) Ticket360.eventSharedData?.listLevelsNames!![Ticket360.eventSharedData?.listLevel!!-1] else  "Ingressos"
            }
        }

        recyclerView = findViewById(R.id.sectors_list)
        actionButton = findViewById(R.id.action_button)
        actionButton?.applyBottomAndSideInsets()
        // With no event details nothing is set up here, and onResume sends the user back to
        // MainActivity.
        if (Ticket360.eventSharedData?.eventDetailModel != null) {
            setPageContent()
            setListeners()
            setActionButtonStatus()
            updateListData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Missing event details reset the shared state and restart MainActivity in a cleared task,
        // so this screen never runs without an event.
        if (Ticket360.eventSharedData?.eventDetailModel == null) {
            Ticket360.eventSharedData?.reset()
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
            return
        }
        AnalyticsHelper.sendScreenName("${Ticket360.eventSharedData?.eventDetailModel?.nome} - Ticket360")
    }

    private fun setPageContent() {
        listData = if (Ticket360.eventSharedData?.isListNavigation() == true) {
            Ticket360.eventSharedData?.listLevelData?.setores
        } else {
            Ticket360.eventSharedData?.eventDetailModel?.setores
        }
        // In list navigation, a level without setores but with ingressos becomes a single row
        // itself.
        if (Ticket360.eventSharedData?.isListNavigation() == true) {
            if (Ticket360.eventSharedData?.listLevelData?.setores != null) {
                listData = Ticket360.eventSharedData?.listLevelData?.setores
            } else if (Ticket360.eventSharedData?.listLevelData?.ingressos != null) {
                listData = listOf(Ticket360.eventSharedData?.listLevelData)
            }
        }
        if (Ticket360.eventSharedData?.isListNavigation() == true) {
            listData?.forEach {
                // The key starts as all level names joined with " - ", and the row name is
                // appended unless it is equal. Names ["Pista","Lado A"] with nome "Vip" give
                // "Pista - Lado A - Vip". updateListData matches selected sectors on this key.
                it?.fullname = (Ticket360.eventSharedData?.listLevelsNames ?: emptyList()).joinToString(" - ")
                if (it?.fullname != it?.nome) {
                    it?.fullname = it?.fullname + " - " + it?.nome
                }
                if (Ticket360.eventSharedData?.listLevelsNames != null && Ticket360.eventSharedData?.listLevel != null) {
                    // ownerName is the current level's name, taken from the same index the title
                    // uses.
                    it?.ownerName = Ticket360.eventSharedData?.listLevelsNames!![Ticket360.eventSharedData?.listLevel!! - 1]
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(this)
        // The adapter gets only non-null rows, plus the two stepper callbacks that update shared
        // state.
        ticketsSelectionItemAdapter = SimpleTicketsSelectionItemAdapter(
            listData?.filterNotNull(),
            { listItem: Setor, stepper: NumericStepper -> onStepperIncreaseClicked(listItem, stepper) },
            { listItem: Setor, stepper: NumericStepper -> onStepperDecreaseClicked(listItem, stepper) }
        )
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = ticketsSelectionItemAdapter
        ticketsSelectionItemAdapter?.notifyDataSetChanged()
    }

    /**
     * Zeroes every row, then adds each selected sector's ticket count to rows with the same key:
     * fullname in list navigation, nome otherwise. Duplicates add up: two matching sectors with 2
     * and 1 tickets give a count of 3, while ingressosSelecionados keeps the last one's list.
     */
    private fun updateListData() {
        if (listData != null) {
            listData?.forEach { it?.nSelectedTickets = 0 }
            if (!Ticket360.eventSharedData?.selectedSectors.isNullOrEmpty()) {
                Ticket360.eventSharedData?.selectedSectors?.forEach { sector ->
                    (listData ?: emptyList()).forEach {
                        var left: String? = ""
                        var right = ""
                        if (Ticket360.eventSharedData?.isListNavigation() ==  true) {
                            left = sector.fullname
                            right = it?.fullname ?: ""
                            if (left == right) {
                                it?.nSelectedTickets  = (it?.nSelectedTickets ?: 0) + (sector.ingressosSelecionados ?: emptyList()).size
                                it?.ingressosSelecionados = sector.ingressosSelecionados
                            }
                        } else {
                            left = sector.nome
                            right = it?.nome ?: ""
                            if (left == right) {
                                it?.nSelectedTickets  = (it?.nSelectedTickets ?: 0) + (sector.ingressosSelecionados ?: emptyList()).size
                                it?.ingressosSelecionados = sector.ingressosSelecionados
                            }
                        }
                    }
                }
            }
            ticketsSelectionItemAdapter?.notifyDataSetChanged()
        }
    }

    private fun setListeners() {
        actionButton?.setOnClickListener { onActionButtonClickedHandler() }
    }

    private fun setActionButtonStatus() {
        // Enabled only when at least one ticket is selected in total.
        actionButton?.isEnabled = (Ticket360.eventSharedData?.getTotalSelectedTickets() ?: 0) > 0
    }

    private fun onActionButtonClickedHandler() {
        // With no limite the limit is 2. Only a total above the limit is blocked, so a limit of 4
        // with 5 tickets shows "O limite de compra para este evento é de 4 ingressos", while
        // exactly 4 proceeds.
        val limit = (Ticket360.eventSharedData?.eventDetailModel?.limite ?: 2)
        if ((Ticket360.eventSharedData?.getTotalSelectedTickets() ?: 0) > limit) {
            val message =  "O limite de compra para este evento é de $limit" + if (limit > 1) " ingressos" else " ingresso"
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), message)
            return
        }
        val intent = Intent(this, MyCartActivity::class.java)
        startActivityForResult(intent, SECTOR_SELECTION_CODE)
    }

    private fun onStepperIncreaseClicked(listItem: Setor, stepper: NumericStepper) {
        // Records the ticket in shared state, then rechecks the button against the new total.
        Ticket360.eventSharedData?.addTicket(listItem)
        setActionButtonStatus()
    }

    private fun onStepperDecreaseClicked(listItem: Setor, stepper: NumericStepper) {
        Ticket360.eventSharedData?.removeTicket(listItem)
        setActionButtonStatus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId)
        {
            // Home pops a level only in list navigation. Back always calls prepareFinishActivity,
            // which checks listLevel itself.
            android.R.id.home -> { 
                if (Ticket360.eventSharedData?.isListNavigation() == true) {
                    prepareFinishActivity()
                }
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        prepareFinishActivity()
        super.onBackPressed()
    }


    private fun prepareFinishActivity() {
        // Lowers listLevel, then removes the name at the new index. Level 3 with three names
        // becomes level 2 and drops index 2, the last name.
        if (Ticket360.eventSharedData?.listLevel ?: 0 > 0) {
            if (Ticket360.eventSharedData?.listLevel != null) {
                Ticket360.eventSharedData!!.listLevel = Ticket360.eventSharedData!!.listLevel!!-1
                Ticket360.eventSharedData?.listLevelsNames?.removeAt(Ticket360.eventSharedData?.listLevel!!)
            }
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Whatever the resultCode, the button state and row counts are recomputed from shared
        // state after the cart closes.
        if (requestCode == SECTOR_SELECTION_CODE) {
            setActionButtonStatus()
            updateListData()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
