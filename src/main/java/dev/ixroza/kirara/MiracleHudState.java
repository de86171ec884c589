/*
 * Holds the charge count MiracleHud reads to choose how many pips are filled.
 */
package dev.ixroza.kirara;

public final class MiracleHudState {
    public static int charges;
}
