package com.melnovio.theme.personalized.home;

/**
 * A follow-up card below a tool's result on the result page.
 */
public class ResultCardItem {
}
