/*
 * Lists the three kinds a CustomCard can hold in cardType.
 */
package com.garlevio.android.voicestorm.custompage

enum class CardType {
    ADAPTIVECARD, STOCK, ERROR
}
