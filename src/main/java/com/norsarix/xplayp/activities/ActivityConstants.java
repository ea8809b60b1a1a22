/*
 * Declares an empty final class with no members at all.
 */
package com.norsarix.xplayp.activities;

public final class ActivityConstants {
}
