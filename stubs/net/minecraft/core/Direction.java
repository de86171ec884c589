// Stand-in for Minecraft's Direction (stubs/ host, not part of the mod).
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final Vec3i normal;

    Direction(int x, int y, int z) { normal = new Vec3i(x, y, z); }
    public Vec3i m_122436_() { return normal; }

    /** The face a ray enters on axis 0..2 (x, y, z), moving in the negative direction or not. */
    public static Direction from(int axis, boolean negative) {
        return switch (axis) { case 0 -> negative ? EAST : WEST; case 1 -> negative ? UP : DOWN; default -> negative ? SOUTH : NORTH; };
    }
}
