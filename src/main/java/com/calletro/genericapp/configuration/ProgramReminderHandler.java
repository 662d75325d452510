package com.calletro.genericapp.configuration;

/** The generic app's handling of a fired EPG reminder: the shared one, as it is. */
public class ProgramReminderHandler {
}
