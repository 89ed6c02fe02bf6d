// Stand-in for Fabric Loader's start: boots the real Mixin, adds the mixin configs that each fabric.mod.json on the
// classpath names, moves Mixin to its default phase, then runs MAIN loaded through the Mixin transformer.
package loader;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launch {
    private static ClassLoader game;

    /** {@code Launch MAIN ARGS...}: calls MAIN's main with ARGS. */
    public static void main(String[] args) throws Exception {
        Method main = boot().loadClass(args[0]).getMethod("main", String[].class);
        main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    /** Boots Mixin once and returns the class loader that passes the game's and the mods' classes through it. */
    public static synchronized ClassLoader boot() throws Exception {
        if (game == null) {
            MixinBootstrap.init();
            for (URL mod : Collections.list(Launch.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (var json = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                    for (Object config : (List<?>) new Gson().fromJson(json, Map.class).get("mixins")) {
                        Mixins.addConfiguration((String) config);
                    }
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            game = ((MixinServiceStandIn) MixinService.getService()).gameClassLoader();
        }
        return game;
    }
}
