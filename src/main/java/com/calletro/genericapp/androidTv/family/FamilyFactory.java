package com.calletro.genericapp.androidTv.family;

/** The family a screen's style names: "danube" (any case) is the Danube family, any other the default one. */
public class FamilyFactory {
    private static final String DANUBE = "danube";

    public static Family createFamily(String familyName) {
        return DANUBE.equalsIgnoreCase(familyName) ? new DanubeFamily() : new Family();
    }
}
