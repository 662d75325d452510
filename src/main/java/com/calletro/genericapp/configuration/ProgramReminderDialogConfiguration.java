package com.calletro.genericapp.configuration;

/** The generic app's EPG reminder dialog: the shared one, as it is. */
public class ProgramReminderDialogConfiguration {
}
