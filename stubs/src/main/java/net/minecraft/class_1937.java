// Stand-in for Minecraft's world (intermediary name).
package net.minecraft;

public class class_1937 {
}
