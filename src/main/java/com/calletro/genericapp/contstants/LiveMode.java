package com.calletro.genericapp.contstants;

/** How live programmes are marked in the schedule: fully or only partly. */
public enum LiveMode {
    FULL, PARTIAL
}
