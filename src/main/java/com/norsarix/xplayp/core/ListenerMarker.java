/*
 * Declares an empty interface that carries no methods for implementers.
 */
package com.norsarix.xplayp.core;

public interface ListenerMarker {

}
