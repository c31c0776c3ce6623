package air.com.ticket360.Activities

import air.com.ticket360.Adapters.CompoundTicketsSelectionItemAdapter
import air.com.ticket360.Helpers.NumericStepper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.CompoundEventItemModel
import air.com.ticket360.Models.Evento
import air.com.ticket360.Models.ItemType
import air.com.ticket360.Models.Setor
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

class EventCompoundSectorSelectionActivity : BaseActivity() {
    // region Components
    
    private var recyclerView: RecyclerView? = null
    
    private var actionButton: MaterialButton? = null
    
    // endregion
    
    // region List data
    
    private var listData: List<Evento?>? = null
    
    private var compoundListData: MutableList<CompoundEventItemModel>? = null
    
    private var ticketsSelectionItemAdapter: CompoundTicketsSelectionItemAdapter? = null
    
    // endregion
    
    
    
    // region Class lifecycle
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Loads the layout into the activity
        setContentView(R.layout.activity_event_compound_sector_selection)
        
        super.onCreate(savedInstanceState)
        
        // Sets the action bar up
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Ingressos"
        
        // Get the references for all UI components
        recyclerView = findViewById(R.id.events_list)
        actionButton = findViewById(R.id.action_button)
        
        // If there's no information of the selected event, it just ignores the setup of the page. On resume the app will redirect the user to the starting point since there's no selected event
        if (Ticket360.getEventSharedData()?.eventDetailModel != null) {
            // Define the page content
            setPageContent()
            
            // Setup all listeners
            setListeners()
            
            // Updates the status of the action button
            setActionButtonStatus()
            
            // Refreshes the list
            updateListData()
        }
    }
    
    override fun onResume() {
        super.onResume()
        
        // Without a selected event there's nothing to show on this page
        if (Ticket360.getEventSharedData()?.eventDetailModel == null) {
            // It wipes out all data
            Ticket360.getEventSharedData()?.reset()
            
            // Sends the user back to the starting point in a fresh task
            val intent = Intent(this@EventCompoundSectorSelectionActivity, MainActivity::class.java)
            // Clearing the task means Back from the start screen cannot return to this empty page.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            
            finish()
        }
    }
    
    // endregion
    
    
    
    // region Custom actions
    
    /**
     * Set all initial values for the page being shown to the user
     */
    private fun setPageContent() {
        // Get the list of available events
        listData = Ticket360.getEventSharedData()?.eventDetailModel?.eventos
        
        // Get the layout
        val layout = Ticket360.getEventSharedData()?.eventDetailModel?.layout ?: "A"
        
        compoundListData = ArrayList()
        
        // With no events the adapter is never created, so the later notifyDataSetChanged calls do
        // nothing.
        if (listData.isNullOrEmpty()) {
            return
        }
        
        // Stores the selected sectors to iterate it
        val selectedSectorsList = Ticket360.getEventSharedData()?.selectedSectors
        
        // The flag is true when the layout is "L" or when at least one selected sector has this
        // event's id as its ownerId. The same value goes on the header and on every sector row of
        // that event.
        listData!!.forEachIndexed { index, it ->
            val isLancamento = layout == "L" || selectedSectorsList?.filter { sector -> sector.ownerId == it?.id }?.isNotEmpty() ?: false && selectedSectorsList?.filter { sector -> sector.ownerId == it?.id }?.first()?.ownerId == it?.id
            
            val headerModel = CompoundEventItemModel(ItemType.HEADER, it, null, isLancamento)
            
            // First element will be shown as expanded when nothing was selected yet
            if (index == 0 && selectedSectorsList.isNullOrEmpty()) {
                headerModel.expanded = true
            }
            
            compoundListData?.add(headerModel)
            
            // Stamping ownerId here ties each sector to its event. updateListData matches cart
            // entries by ownerId and the action button sums tickets per event by it. An event
            // whose setores is null throws at the !!.
            it?.setores!!.forEach { setor ->
                // Binds the sector to the event it belongs to
                setor?.ownerId = it?.id
                val sectorModel = CompoundEventItemModel(ItemType.SECTOR, null, setor, isLancamento)
                
                // First element will be shown as expanded when nothing was selected yet
                if (index == 0 && selectedSectorsList.isNullOrEmpty()) {
                    sectorModel.expanded = true
                }
                
                compoundListData?.add(sectorModel)
            }
        }
        
        // Configures the view in order to use it
        val layoutManager = LinearLayoutManager(this)
        
        ticketsSelectionItemAdapter = CompoundTicketsSelectionItemAdapter(
            compoundListData,
            { listItem, stepper ->
                // Execute the function below when onStepperIncreaseClicked is triggered
                onStepperIncreaseClicked(listItem, stepper)
            },
            { listItem, stepper ->
                // Execute the function below when onStepperDecreaseClicked is triggered
                onStepperDecreaseClicked(listItem, stepper)
            }
        )
        
        // Sets the list in order to use it
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = ticketsSelectionItemAdapter
        ticketsSelectionItemAdapter?.notifyDataSetChanged()
    }
    
    /**
     * Responsible for updating the ticket selection list stepper-control initial values
     */
    private fun updateListData() {
        // Get the list of sectors
        val selectedSectorsList = Ticket360.getEventSharedData()?.selectedSectors
        
        // Finds the sector for the given event and updates the data, if it was found of course
        if (compoundListData != null || !selectedSectorsList.isNullOrEmpty()) {
            if (compoundListData.isNullOrEmpty()) {
                return
            }
            
            compoundListData!!.forEach {
                // If it's not a sector, just moves on
                if (it.type != ItemType.HEADER) {
                    // Resets the amount of selected tickets to zero since it's being recalculated
                    it.setor?.nSelectedTickets = 0
                    // and its tickets emptied, unless the cart holds this very sector
                    if (selectedSectorsList?.any { setorGlobal -> setorGlobal === it.setor } != true) it.setor?.ingressosSelecionados = arrayListOf()
                    
                    Ticket360.getEventSharedData()?.selectedSectors?.forEach { setorGlobal ->
                        // Verifies if this sector was selected by the user
                        if (setorGlobal.nome.equals(it.setor?.nome!!, false) && setorGlobal.ownerId!! == it.setor?.ownerId!!) {
                            // Updates the total of selected tickets for this sector
                            if (it.setor != null) {
                                it.setor!!.nSelectedTickets =
                                    it.setor?.nSelectedTickets!! + setorGlobal.ingressosSelecionados!!.size
                            }
                            
                            // Tries to update if it has content
                            it.setor?.ingressosSelecionados =
                                setorGlobal.ingressosSelecionados
                        }
                    }
                }
            }
        }
        
        // Refreshes the list in order to show the selected tickets
        ticketsSelectionItemAdapter?.notifyDataSetChanged()
    }
    
    // endregion
    
    
    
    // region Activity setup
    
    /**
     * Setup all listeners for all UI touchable components available on the page
     */
    private fun setListeners() {
        actionButton?.setOnClickListener { onActionButtonClickedHandler() }
    }
    
    // endregion
    
    // region Custom actions
    
    /**
     * Enables the action button only when at least one ticket is selected
     */
    private fun setActionButtonStatus() {
        // Missing shared data counts as zero tickets, which leaves the button disabled.
        actionButton?.isEnabled = (Ticket360.getEventSharedData()?.getTotalSelectedTickets() ?: 0) > 0
    }
    
    /**
     * Handles the click of the action button available on the page
     */
    private fun onActionButtonClickedHandler() {
        var allowNavigation: Boolean = true
        
        if (listData.isNullOrEmpty()) {
            return
        }
        
        listData!!.forEach { it ->
            val selectedQuantityLimit = it?.limite ?: 2
            
            // Gets total items on the cart for this event
            var totalPerEvent = 0
            
            Ticket360.getEventSharedData()?.selectedSectors?.forEach { cartItem ->
                if (cartItem.ownerId == it?.id) {
                    totalPerEvent += cartItem.ingressosSelecionados!!.size
                }
            }
            
            if (totalPerEvent > selectedQuantityLimit) {
                allowNavigation = false
                
                // A limit of 1 uses the singular word, and any higher limit uses the plural.
                val plural = if (selectedQuantityLimit > 1) " ingressos" else " ingresso"
                
                val message = "O limite de compra para o evento do dia ${it?.data} é de $selectedQuantityLimit$plural"
                
                UIHelper.showMessageAlert(
                    this@EventCompoundSectorSelectionActivity,
                    getString(R.string.msg_default_attention_title),
                    message
                )
                
                // Stops at the first event over its limit, so only one alert is shown and the cart
                // is not opened.
                return
            }
        }
        
        // This line is reached only when no event went over its limit.
        if (allowNavigation) {
            // Navigates to the cart page
            startActivityForResult(
                Intent(this@EventCompoundSectorSelectionActivity, MyCartActivity::class.java),
                SECTOR_SELECTION_CODE
            )
        }
    }
    
    /**
     * Adds a ticket of this sector item to the cart
     *
     * @param listItem: The sector whose stepper was increased
     * @param stepper: The stepper that was clicked
     */
    private fun onStepperIncreaseClicked(listItem: Setor, stepper: NumericStepper) {
        // Tries to add the selected item to the cart
        Ticket360.getEventSharedData()?.addTicket(listItem)
        
        // Updates the status of the action button
        setActionButtonStatus()
    }
    
    /**
     * Removes a ticket of this sector item from the cart
     *
     * @param listItem: The sector whose stepper was decreased
     * @param stepper: The stepper that was clicked
     */
    private fun onStepperDecreaseClicked(listItem: Setor, stepper: NumericStepper) {
        // Tries to remove the selected item from the cart
        Ticket360.getEventSharedData()?.removeTicket(listItem)
        
        // Updates the status of the action button
        setActionButtonStatus()
    }
    
    // endregion
    
    // region Activity result
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode){
            // The cart screen may have added or removed tickets, so the button state and the
            // stepper counts are rebuilt from the shared cart.
            SECTOR_SELECTION_CODE -> {
                // Updates the status of the action button
                setActionButtonStatus()
                
                // Refreshes the list
                updateListData()
            }
        }
        
        super.onActivityResult(requestCode, resultCode, data)
    }
    
    // endregion
    
    
    
    companion object {
        // Request code used when opening the cart from this screen
        const val SECTOR_SELECTION_CODE = 1
    }
}
