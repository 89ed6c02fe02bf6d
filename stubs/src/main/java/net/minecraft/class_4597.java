// Stand-in for Minecraft's vertex consumer provider (intermediary name).
package net.minecraft;

public class class_4597 {
}
