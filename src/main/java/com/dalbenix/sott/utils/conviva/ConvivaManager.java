/*
 * Empty class that declares no fields or methods of its own.
 */
package com.dalbenix.sott.utils.conviva;

public class ConvivaManager {

}
