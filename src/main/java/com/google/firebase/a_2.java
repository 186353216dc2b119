/*
 * Declares a_2 as an EventLogger that adds no members of its own.
 */
package com.google.firebase;

import analytics.EventLogger;

public class a_2 implements EventLogger {
}
