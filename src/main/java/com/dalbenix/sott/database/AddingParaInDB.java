package com.dalbenix.sott.database;

/** Builds the placeholder list of a positional INSERT. */
public class AddingParaInDB {
    public static String addQuestionMarks(int count) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < count; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return marks.toString();
    }
}
