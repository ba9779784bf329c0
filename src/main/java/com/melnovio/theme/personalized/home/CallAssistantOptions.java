package com.melnovio.theme.personalized.home;

/** Options of the after-call alert that a feature may set; the defaults apply. */
public class CallAssistantOptions {
}
