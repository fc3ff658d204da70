/*
 * Carries a contact's first name, last name and email, all nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPrivateMobileContact(
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null,
    @JvmField var email: String? = null,
)
