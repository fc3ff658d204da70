/*
 * Holds a user's default post settings. The two state fields keep raw strings, and the enum
 * properties translate them on every read and write, so an unknown string is kept but reads back
 * as null.
 */
package com.garlevio.dsapi.v1.type

/**
 * User Defaults
 */
data class DsApiUserDefaults(
    // 後でEnumに変換する
    @JvmField var defaultPostState: String? = null,
    // 後でEnumに変換する
    @JvmField var defaultPostApprovalState: String? = null,
    @JvmField var defaultPostShowInternalDiscussions: Boolean = false,
    @JvmField var defaultPostShowCreatorInfo: Boolean = false,
    @JvmField var defaultPostShowCreatorComments: Boolean = false
) {
  var defaultPostApprovalStateEnum: DsApiEnums.ApprovalStateEnum?
    @JvmName("getDefaultPostApprovalState")
    get() {
      // Matches by exact constant name, so a null or unrecognized string falls through to null.
      DsApiEnums.ApprovalStateEnum.values().forEach {
        if (it.name == defaultPostApprovalState) {
          return it
        }
      }
      return null
    }
    @JvmName("setDefaultPostApprovalState")
    set(value) {
      // Assigning null clears the stored string; otherwise the constant's name is stored.
      this.defaultPostApprovalState = value?.name
    }

  var defaultPostStateEnum: DsApiEnums.PostSharingStateEnum?
    @JvmName("getDefaultPostState")
    get() {
      DsApiEnums.PostSharingStateEnum.values().forEach {
        if(it.name == defaultPostState){
          return it
        }
      }
      return null
    }
    @JvmName("setDefaultPostState")
    set(value) {
      this.defaultPostState = value?.name
    }

}
