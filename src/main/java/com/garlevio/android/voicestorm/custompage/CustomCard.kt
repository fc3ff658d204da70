/*
 * Pairs a CardType with optional title, subtitle and CardDetails content.
 */
package com.garlevio.android.voicestorm.custompage

class CustomCard {
    lateinit var cardType: CardType
    var title: String? = null
    var subtitle: String? = null
    var content: CardDetails? = null
}
