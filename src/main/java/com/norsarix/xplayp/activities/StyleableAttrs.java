/*
 * Holds two constant int arrays of attribute ids, with seven and one entries.
 */
package com.norsarix.xplayp.activities;

public final class StyleableAttrs {

	public final static int[] attributeIds = new int[] { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974 };

	public final static int[] extraAttributeIds = new int[] { 2130771975 };
}
