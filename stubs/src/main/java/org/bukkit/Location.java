package org.bukkit;

/**
 * Stand-in for the server API: a point that the stand-in server sets and prints.
 */
public class Location {

    public double x;
    public double y;
    public double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Location clone() {
        return new Location(x, y, z);
    }

    @Override
    public String toString() {
        return format(x) + " " + format(y) + " " + format(z);
    }

    // 64.0 prints as 64, 5.5 as 5.5
    private static String format(double value) {
        return value == (long) value ? Long.toString((long) value) : Double.toString(value);
    }
}
