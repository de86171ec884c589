/*
 * Pure charge arithmetic: tick clamps charges to 0..6 and adds one every 1200 calls from progress
 * 0, resetting progress at each gain or at 6. spend removes one and never goes below 0, so 9
 * becomes 5 and -2 becomes 0.
 */
package dev.ixroza.kirara;

public final class MiracleRules {
    public record State(int charges, int progress) {}

    public static State tick(int charges, int progress) {
        int clampedCharges = Math.max(0, Math.min(6, charges));
        if (clampedCharges == 6) return new State(6, 0);
        if (progress >= 1199) {
            return new State(clampedCharges + 1, 0);
        }
        return new State(clampedCharges, Math.max(0, progress) + 1);
    }

    public static int spend(int charges) {
        return charges > 0 ? Math.min(6, charges) - 1 : 0;
    }
}
