/*
 * Groups DsApiCustomLink entries into six nullable mutable lists: header, footer, socialAccount,
 * menu, quickLinks and quickLinksWeb; each stays null until assigned.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCustomLinks(
    @JvmField var header: MutableList<DsApiCustomLink>? = null,
    @JvmField var footer: MutableList<DsApiCustomLink>? = null,
    @JvmField var socialAccount: MutableList<DsApiCustomLink>? = null,
    @JvmField var menu: MutableList<DsApiCustomLink>? = null,
    @JvmField var quickLinks: MutableList<DsApiCustomLink>? = null,
    @JvmField var quickLinksWeb: MutableList<DsApiCustomLink>? = null,
)
