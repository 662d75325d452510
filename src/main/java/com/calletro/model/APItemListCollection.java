package com.calletro.model;

import com.calletro.model.interfaces.Collectable;

/** A collection entry that is a list of items. */
public class APItemListCollection extends APModel implements Collectable {
}
