/*
 * Groups event payloads; AppClickEvent carries a name with value-based equality.
 */
package com.alvilix.moreapps.events

class RxEvent {

    data class AppClickEvent(val name: String)
}
