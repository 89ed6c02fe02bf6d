// Stand-in for Minecraft's matrix stack (intermediary name).
package net.minecraft;

public class class_4587 {
}
