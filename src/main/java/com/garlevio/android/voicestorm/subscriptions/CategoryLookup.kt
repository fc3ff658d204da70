/*
 * Linear searches over a category list by id: one returns the position of the first match, the
 * other the matching category itself.
 */
package com.garlevio.android.voicestorm.subscriptions

import com.garlevio.dsapi.v1.type.DsApiCategory

class CategoryLookup {
    companion object {

        /**
         * Returns the index of the first category whose id equals categoryId, or -1 when none
         * matches; an empty list gives lastIndex -1, so the loop never runs.
         */
        fun indexOfCategoryId(list: List<DsApiCategory>, categoryId: Long): Int {
            val lastIndex = list.size - 1
            var i = 0
            while (i <= lastIndex)
                if (categoryId == list[i].id)
                    return i
                else
                    i++
            return -1
        }

        /**
         * A null list is handled like a list with no match and yields null.
         */
        fun findCategoryById(categories: List<DsApiCategory>?, categoryId: Long): DsApiCategory? {
            categories?.let {
                for (category in categories) {
                    if (category.id == categoryId) {
                        return category
                    }
                }
            }
            return null
        }

    }

}
