package com.calletro.atom.parser;

import com.calletro.atom.model.APAtomFeed;

/** Reads an Atom feed document. */
public interface AtomFeedParser {
    APAtomFeed parseFeed(String sourceXML);
}
