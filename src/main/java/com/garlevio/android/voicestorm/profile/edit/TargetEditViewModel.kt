package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.profile.cache.ProfileRepository
import com.garlevio.android.voicestorm.threading.UiHandler
import com.garlevio.android.voicestorm.threading.UiHandlerProvider
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiUser
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Holds the selection for one target definition; setTargetDefinition or setTargetDefinitionId must
 * run before any method that reads targetDefinition, or they throw.
 */
open class TargetEditViewModel internal constructor() : ViewModel() {
    private lateinit var uiHandler: UiHandler
    private lateinit var executor: Executor
    private lateinit var user: DsApiUser
    private var callback: TargetEditCallback? = null
    private var targetDefinition: DsApiTargetDefinitionInfo? = null
    /**
     * Target ids are Longs; repository ids arrive as Numbers and are converted with toLong before
     * being stored or compared.
     */
    private val selectedTargetIds = HashSet<Long>()
    private val items = mutableListOf<CompositeItem<*>>()
    /**
     * Starts false, so the first publish reports only when the selection is valid; an invalid
     * first state sends no callback.
     */
    private var lastSelectionValid: Boolean = false

    init {
        init(DefaultDependencies)
    }

    /**
     * From the starting point, calculate what the available options are.
     *
     * Rebuilding is done async, and the previously built items are cleared
     */
    fun rebuildItemsAsync(){
        executor.execute { rebuildItems() }
    }

    /**
     * Once the items are calculated, post the call to the Main Thread to call back with the new items
     */
    private fun rebuildItems() {
        // Runs on the executor while isSelected and other calls run on the UI thread; items is
        // shared with the list handed to onItemsLoaded, so a rebuild clears the list the adapter
        // holds.
        items.clear()

        //Group the targets into essentially two levels using their full paths
        val grouper = TargetGrouper()
        grouper.addTargets(targetDefinition!!.childTargets)
        //Run through and index the targets and the headers (type 0 is a header, type 1 a target)
        for (groupName in grouper.groupNames) {
            val header = CompositeItem<String>()
            header.type = 0
            header.value = groupName
            items.add(header)
            // Every group name was added alongside a list in the grouper, so this lookup is never
            // null.
            val targets = grouper.getTargetsInGroup(groupName)!!
            for (target in targets) {
                val targetItem = CompositeItem<DsApiTargetInfo>()
                targetItem.type = 1
                targetItem.value = target
                items.add(targetItem)
            }
        }
        uiHandler.post { publishItems() }
    }

    //Now we have the items, publish the items to the UI and the current selection validity.
    private fun publishItems() {
        callback!!.onItemsLoaded(items)
        notifySelectionChanged()
    }

    //Respond to a change of the selection
    private fun notifySelectionChanged() {
        //Validate the selection state because selections or deselections affect it
        //Keep track so we don't spam the UI with the same state over and over
        if (lastSelectionValid != isSelectionValid()) {
            // Flipping is enough because the check above proves the new state differs from the
            // last one sent.
            lastSelectionValid = !lastSelectionValid
            callback!!.onSelectionValidityChanged(lastSelectionValid)
        }
    }

    //Process of saving the selection places the save call on a background thread
    fun saveAsync() {
        executor.execute { saveSelections() }
    }

    //Save the selection using the rest API
    private fun saveSelections() {
        //We need a list, not a set
        val selectedTargetIdList = mutableListOf<Long>()
        // Copied here on the background thread while the UI thread may still change the set.
        selectedTargetIdList.addAll(selectedTargetIds)
        val response = ProfileRepository.updateSubscribedTargets(user.id, targetDefinition!!.id, selectedTargetIdList)
        uiHandler.post { onSaveResult(response) }
    }

    //Check the result of the save on the Main Thread, and do something appropriate
    private fun onSaveResult(response: DsApiResponse<*>) {
        if (ApiUtils.isSuccessful(response)) {
            callback!!.onSaveSuccess()
        } else {
            callback!!.onError(response) { retrySave() }
        }
    }

    //If user clicks retry, then we retry the save.
    private fun retrySave() {
        saveAsync()
    }

    val targetName: String
        get() = targetDefinition!!.name!!

    //This call will populate the selections from the profile repository
    private fun loadSelectedTargets() {
        selectedTargetIds.clear()

        for (targetId in ProfileRepository.selectedTargetIds) {
            // Throws if a selected id has no cached target info.
            val targetInfo = ProfileRepository.getTargetInfo(targetId.toLong())!!
            // Keeps only selections belonging to the current definition; ids from other
            // definitions are skipped.
            if (targetInfo.definitionId == targetDefinition!!.id) {
                selectedTargetIds.add(targetId.toLong())
            }
        }
    }
    fun refreshSelection(){
        loadSelectedTargets()
    }

    fun setCallback(callback: TargetEditCallback) {
        this.callback = callback
    }

    fun setTargetDefinitionId(targetDefinitionId: Long) {
        this.setTargetDefinition(
            ProfileRepository.getTargetDefinition(targetDefinitionId)
        )
    }

    fun setTargetDefinition(targetDefinitionInfo: DsApiTargetDefinitionInfo) {
        this.targetDefinition = targetDefinitionInfo
        this.loadSelectedTargets()
    }

    //Add a target to the selection; when only one selection is allowed, the others are cleared first
    fun selectTarget(targetId: Long): Boolean {
        // Single-choice mode: clear the old pick first, then tell the UI so it can uncheck those
        // rows; the set is already empty when passed.
        if (!targetDefinition!!.allowMultipleSelections && selectedTargetIds.size > 0) {
            selectedTargetIds.clear()
            callback!!.onSelectionsCleared(selectedTargetIds)
        }
        selectedTargetIds.add(targetId)
        notifySelectionChanged()
        // Always reports success, so the adapter always leaves the box checked.
        return true
    }
    fun deselectTarget(targetId: Long): Boolean{
        // When a selection is required, the last remaining target cannot be removed; this returns
        // false even if targetId is not the selected one. Validity is not re-published after a
        // removal.
        if( targetDefinition!!.selectionRequired && selectedTargetIds.size == 1 ){
            return false
        }
        return selectedTargetIds.remove(targetId)
    }

    fun isSelected(targetId: Long): Boolean {
        return selectedTargetIds.contains(targetId)
    }

    public override fun onCleared() {
        // After the view model is cleared, late background results reach a no-op callback instead
        // of a dead screen.
        callback = NoOpTargetEditCallback()
        super.onCleared()
    }

    val hasUnsavedChanges: Boolean
        get() {
            val origionalIds: List<Number> = ProfileRepository.getSubscribedTargetIds(targetDefinition!!.id)
            // Different sizes mean a change; with equal sizes, every saved id must be in the
            // selection. Duplicate saved ids could make both checks pass on a different set.
            if (selectedTargetIds.size != origionalIds.size) return true

            for (number in origionalIds) {
                if (!selectedTargetIds.contains(number.toLong())) {
                    return true
                }
            }
            return false
        }

    fun init(dependencies: TargetEditDependencies) {
        this.user = dependencies.user
        this.executor = dependencies.executor
        this.uiHandler = dependencies.uiHandler
    }

    fun isSelectionValid(): Boolean {
        // Invalid when a required selection is empty, or when single-choice holds more than one
        // id, e.g. 2 ids with allowMultipleSelections false.
        if( targetDefinition!!.selectionRequired && selectedTargetIds.size < 1 ){
            return false;
        }
        if( !targetDefinition!!.allowMultipleSelections && selectedTargetIds.size > 1 ){
            return false
        }
        return true
    }

    //The UI should react to these callback events
    interface TargetEditCallback {
        fun onSelectionsCleared(userTargetSelections: Set<Long>)
        fun onItemsLoaded(compositeTargetFields: List<CompositeItem<*>>)
        fun onSelectionValidityChanged(isSelectionValid: Boolean)
        fun onError(response: DsApiResponse<*>?, errorForThisTask: Runnable)
        fun onSaveSuccess()
    }

    open class NoOpTargetEditCallback : TargetEditCallback {
        override fun onSelectionsCleared(userTargetSelections: Set<Long>) {}
        override fun onItemsLoaded(compositeTargetFields: List<CompositeItem<*>>) {}
        override fun onSelectionValidityChanged(isSelectionValid: Boolean) {}
        override fun onError(response: DsApiResponse<*>?, errorForThisTask: Runnable) {}

        override fun onSaveSuccess() {}
    }

    interface TargetEditDependencies {
        val user: DsApiUser
        val executor: Executor
        val uiHandler: UiHandler
    }

    object DefaultDependencies :
        TargetEditDependencies {
        override val uiHandler: UiHandler
            get() = UiHandlerProvider.getInstance()

        override val executor: Executor
            get() = Executors.newSingleThreadExecutor()

        override val user: DsApiUser
            get() = DsApiCurrentUser.getInstance().user
    }

    /**
     * Groups leaf targets under the path of names of their ancestors, e.g. a leaf under "A" then
     * "B" goes to group "A / B".
     */
    internal class TargetGrouper {
        private val targetsByGroup: MutableMap<String, MutableList<DsApiTargetInfo>> = HashMap()
        val groupNames: MutableList<String> = ArrayList()
        private fun groupTarget(targetInfo: DsApiTargetInfo?, stringBuilder: StringBuilder) {
            if (targetInfo == null) return

            //Consider this a level if it has no sub-targets
            if (isLeaf(targetInfo)) {
                var groupName = stringBuilder.toString()
                // Drops the leading " / " only for nested paths; for a single level, e.g. " / A",
                // the contains check on " / " still matches, giving "/ A".
                if (groupName.contains(" / ")) groupName = stringBuilder.substring(2)

                // groupNames keeps first-seen order without duplicates, which sets the header
                // order.
                if (groupNames.isEmpty()) groupNames.add(groupName)
                else if (!groupNames.contains(groupName)) groupNames.add(groupName)

                if (!targetsByGroup.containsKey(groupName)) targetsByGroup[groupName] = ArrayList()

                targetsByGroup[groupName]!!.add(targetInfo)

                return
            }
            // The builder is shared across siblings and trimmed back after the children, so each
            // sibling's path carries only its own ancestors' names.
            val pathLength = stringBuilder.length
            stringBuilder.append(" / ")
            stringBuilder.append(targetInfo.name)
            val childTargets: List<DsApiTargetInfo>? = targetInfo.childTargets
            if (childTargets != null) {
                for (child in childTargets) {
                    groupTarget(child, stringBuilder)
                }
            }
            stringBuilder.setLength(pathLength)
        }

        private fun isLeaf(targetInfo: DsApiTargetInfo): Boolean {
            val childTargets = targetInfo.childTargets
            return childTargets == null || childTargets.isEmpty()
        }

        fun getTargetsInGroup(groupName: String): List<DsApiTargetInfo>? {
            return targetsByGroup[groupName]
        }

        fun addTargets(childTargets: List<DsApiTargetInfo>?) {
            if (childTargets == null) return

            for (targetInfo in childTargets) {
                groupTarget(targetInfo, StringBuilder())
            }
        }
    }
}
