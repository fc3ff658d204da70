/*
 * Carries a custom page's id, name and slug with its sections, links and script execution token,
 * all nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCustomPageSections(
    @JvmField var id: String? = null,
    @JvmField var name: String? = null,
    @JvmField var slug: String? = null,
    @JvmField var sections: List<DsApiCustomPageSection>? = null,
    @JvmField var links: List<DsApiCustomLink>? = null,
    @JvmField var scriptExecutionToken: String? = null
){

}
