package com.calletro.model.interfaces;

/** What a collection can hold. */
public interface Collectable {
}
