package com.calletro.model;

import java.io.Serializable;
import java.util.List;

/** One day of a channel's programmes. */
public class APProgramsGuide implements Serializable {
    protected List<APProgram> programs;

    public List<APProgram> getPrograms() {
        return programs;
    }
}
