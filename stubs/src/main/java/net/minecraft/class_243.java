// Stand-in for Minecraft's position vector (intermediary name).
package net.minecraft;

public record class_243(double x, double y, double z) {
}
