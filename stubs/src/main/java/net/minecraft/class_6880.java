// Stand-in for Minecraft's registry entry (intermediary name), holding its value.
package net.minecraft;

public record class_6880<T>(T value) {
}
