/*
 * Delivers each published object to subscribers already listening for its class; later subscribers
 * receive nothing earlier.
 */
package com.alvilix.moreapps.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {
    private val publisher = PublishSubject.create<Any>()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
