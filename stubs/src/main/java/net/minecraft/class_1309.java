// Stand-in for Minecraft's living entity (intermediary name), named so that printed values can be read.
package net.minecraft;

public class class_1309 {
    private final String name;

    public class_1309(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
