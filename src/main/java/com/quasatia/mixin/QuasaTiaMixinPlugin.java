package com.quasatia.mixin;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.service.MixinService;

/**
 * Mixin config plugin for Spell Fix. It reads each target's bytecode and applies the renderer and
 * {@code ImpactContext} bridges only where the target still has the older shape; every other mixin always applies.
 */
public final class QuasaTiaMixinPlugin implements IMixinConfigPlugin {
    private static final Logger LOGGER = LoggerFactory.getLogger("Spell Fix");

    private static final String CURRENT_PREFIX = "(JI";
    private static final String LEGACY_PREFIX = "(IL";

    /**
     * Only shouldApplyMixin does work; a null mixin list adds no extra mixins, and a null refmap
     * leaves the config's own setting.
     */
    @Override public void onLoad(String mixinPackage) {}
    @Override public String getRefMapperConfig() { return null; }
    @Override public List<String> getMixins() { return null; }
    @Override public void acceptTargets(Set<String> mine, Set<String> others) {}
    @Override public void preApply(String t, ClassNode c, String m, IMixinInfo i) {}
    @Override public void postApply(String t, ClassNode c, String m, IMixinInfo i) {}

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Matched by name suffix, so any mixin whose name ends in RendererMixin is gated by the
        // renderEffect check.
        if (mixinClassName.endsWith("RendererMixin")) {
            return needsLegacyBridge(targetClassName);
        }
        if (mixinClassName.endsWith("ImpactContextTotalMixin")) {
            return needsTotalBridge(targetClassName);
        }
        // Every other mixin is applied, and its own require setting decides what happens when its
        // target is missing.
        return true;
    }

    /**
     * True if the target ImpactContext lacks the total() method.
     */
    private static boolean needsTotalBridge(String targetClassName) {
        // For "a.b.C" this gives "C"; with no dot, lastIndexOf returns -1 and the whole name is
        // kept.
        var simpleName = targetClassName.substring(targetClassName.lastIndexOf('.') + 1);
        var target = readTarget(targetClassName, simpleName);
        // A target that can't be read never gets the bridge.
        if (target == null) {
            return false;
        }

        for (MethodNode method : target.methods) {
            // Both name and the no-argument float descriptor must match; a total with any other
            // signature is not counted.
            if ("total".equals(method.name) && "()F".equals(method.desc)) {
                LOGGER.info("{}: total() already present, skipping", simpleName);
                return false;
            }
        }
        LOGGER.info("{}: total() missing -> restoring", simpleName);
        return true;
    }

    /**
     * Reads the target's class node from its bytecode through the Mixin service; null if the class is absent or
     * can't be read.
     */
    private static ClassNode readTarget(String targetClassName, String simpleName) {
        try {
            return MixinService.getService().getBytecodeProvider().getClassNode(targetClassName);
        } catch (ClassNotFoundException absent) {
            LOGGER.info("{}: mod not installed, skipping", simpleName);
            return null;
        } catch (Throwable unreadable) {
            LOGGER.warn("{}: could not read bytecode, skipping", simpleName, unreadable);
            return null;
        }
    }

    /** True if and only if the target has a legacy renderEffect and lacks the current one
     * <p>
     * Keyed on the descriptor's leading parameters: the current overload starts with a long and an int, the legacy
     * one with an int followed by an object.
     */
    private static boolean needsLegacyBridge(String targetClassName) {
        var simpleName = targetClassName.substring(targetClassName.lastIndexOf('.') + 1);
        var target = readTarget(targetClassName, simpleName);
        if (target == null || target.methods == null) {
            return false;
        }

        boolean legacy = false;
        boolean current = false;

        for (MethodNode method : target.methods) {
            if (!"renderEffect".equals(method.name) || method.desc == null) {
                continue;
            }
            // A renderEffect matching neither prefix is ignored.
            if (method.desc.startsWith(CURRENT_PREFIX)) {
                current = true;
            } else if (method.desc.startsWith(LEGACY_PREFIX)) {
                legacy = true;
            }
        }

        // If both shapes exist, or neither does, nothing is patched.
        boolean needed = legacy && !current;
        LOGGER.info("{}: legacy={} current={} -> {}",
                simpleName, legacy, current, needed ? "patching" : "already up to date, skipping");
        return needed;
    }
}
