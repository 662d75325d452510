package com.calletro.atom.model;

/** An error answer of a feed server. */
public class APAtomError {
    private int code;
    private String message;

    public int getCode() { return code; }
    public String getMessage() { return message; }
}
