/*
 * Caches target definitions by id together with their arrival order, and separately keeps the list
 * of target ids of the current user. cacheTargetDefinition feeds the definition map and the order
 * list. findTargetInfo walks the child-target trees of every cached definition to resolve a target
 * id. hasChanges, setStale and reset concern only the definition map and the order list, never the
 * user target ids.
 */
package com.garlevio.android.voicestorm.profile.cache

import com.garlevio.android.voicestorm.messaging.ExpiringMap
import com.garlevio.android.voicestorm.messaging.ExpiringValue
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import java.util.Collections

class TargetCache internal constructor() {

    private val userTargetIds = ExpiringValue<MutableList<Long>>() // current user target ids
    private val targetDefinitionIdsInOrder = ExpiringValue<MutableList<Long>>()
    private val targetDefinitionMap = ExpiringMap<Long, DsApiTargetDefinitionInfo>() // target definition id -> target definition

    init {
        userTargetIds.set(ArrayList())
        targetDefinitionIdsInOrder.set(ArrayList())
    }

    private fun addUserTargetId(targetId: Long) {
        // Appends to the definition order list, not to userTargetIds, with no duplicate check.
        targetDefinitionIdsInOrder.get().add(targetId)
    }
    /**
     * Depth-first and pre-order: each target is compared before its own children and before its
     * next sibling, so the first match in that order wins. A null list ends that branch.
     */
    private fun findTarget(targets: List<DsApiTargetInfo>?, targetId: Long): DsApiTargetInfo? {
        if (targets == null) {
            return null
        }
        for (target in targets) {
            if (target.id == targetId) {
                return target
            }
            val childTarget = findTarget(target.childTargets, targetId)
            if (childTarget != null) {
                return childTarget
            }
        }
        return null
    }
    fun clearTargets() {
        userTargetIds.clear()
        targetDefinitionIdsInOrder.clear()
        targetDefinitionMap.reset()
    }

    fun getTargetDefinition(targetDefinitionId: Long): DsApiTargetDefinitionInfo {
        return targetDefinitionMap.getWithRefresh(targetDefinitionId)
    }

    fun getTargetDefinitionIdsInOrder(): MutableList<Long> {
        return targetDefinitionIdsInOrder.get()
    }

    fun findTargetInfo(targetId: Long): DsApiTargetInfo? {
        // Only the child trees are searched, so a definition's own id is never compared.
        // Definitions are scanned in whatever order the map's values yield.
        for (targetInfo in targetDefinitionMap.values) {
            val childTargetInfo = findTarget(targetInfo.childTargets, targetId)
            if (childTargetInfo != null) {
                return childTargetInfo
            }
        }
        return null
    }

    fun getUserTargetIds(): List<Long> {
        // Wraps the list in a read-only view, so callers cannot modify it through the result.
        return Collections.unmodifiableList(userTargetIds.get())
    }

    fun hasChanges(): Boolean {
        return targetDefinitionIdsInOrder.isExpired || targetDefinitionMap.isExpired
    }

    fun containsUserTarget(targetId: Long): Boolean {
        return userTargetIds.get().contains(targetId)
    }

    fun cacheTargetDefinition(targetDefinitionInfo: DsApiTargetDefinitionInfo) {
        targetDefinitionMap.put(targetDefinitionInfo.id, targetDefinitionInfo)
        addUserTargetId(targetDefinitionInfo.id)
    }

    fun reset() {
        targetDefinitionMap.clearItems()
        targetDefinitionIdsInOrder.set(ArrayList())
    }

    fun setStale(isStale: Boolean) {
        targetDefinitionMap.setRequireUpdate(isStale)
        targetDefinitionIdsInOrder.setRequireUpdate(isStale)
    }

    fun setUserTargetIds(targetIds: List<Long>) {
        // Refills the list returned by get() in place, whereas cacheUserTargets installs a new
        // list before adding each target's id.
        userTargetIds.get().clear()
        for (targetId in targetIds) {
            userTargetIds.get().add(targetId)
        }
    }

    fun cacheUserTargets(targets: List<DsApiTargetInfo>) {
        userTargetIds.set(ArrayList())
        for (t in targets) {
            userTargetIds.get().add(t.id)
        }
    }
}
