/*
 * Keeps an ArrayList and emits every add, matched update and remove on a PublishSubject, so
 * subscribers see only changes made after they subscribe; getCurrentList replays the present
 * contents instead.
 */
package com.dalbenix.sott.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ObservableRxList<T : Any> {

    protected val list = ArrayList<T>()
    protected val subject = PublishSubject.create<T>()

    fun getObservable(): Observable<T> = subject

    fun getCurrentList(): Observable<T> = Observable.fromIterable(list)

    fun add(value: T) {
        list.add(value)
        subject.onNext(value)
    }

    fun update(value: T) {
        for (element in list.listIterator()) {
            if (value == element) {
                list.set(list.indexOf(value), value)
                subject.onNext(value)
                break
            }
        }
    }

    fun remove(value: T) {
        list.remove(value)
        subject.onNext(value)
    }

    /**
     * Clearing emits nothing, so subscribers are not told which items went away.
     */
    fun clear() {
        list.clear()
    }

    fun size() = list.size
}
