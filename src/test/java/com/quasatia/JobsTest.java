/*
 * Runs each Jobs method by name inside the class loader that Launch.boot() returns, so the mod's
 * mixins are applied to it, and checks either the value the method returns or what it prints.
 * Launch.boot() builds that loader only once, so every test here sees the same loaded Jobs class
 * and whatever earlier jobs registered.
 */
package com.quasatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import loader.Launch;

import org.junit.jupiter.api.Test;

/** One test a job, each played by {@link Jobs} inside the loader stand-in. */
class JobsTest {
    private static Object run(String job) throws Exception {
        // Naming Jobs directly would load it through the test's own class loader, where no mixin
        // applies; Class.forName with the game loader avoids that. An exception thrown by a job
        // arrives wrapped in an InvocationTargetException and fails the test.
        return Class.forName("com.quasatia.Jobs", true, Launch.boot()).getMethod(job).invoke(null);
    }

    /**
     * Sends both System.out and System.err into one buffer, because some results are printed and
     * failures are logged to the error stream. The finally block puts the old streams back even
     * when the job throws, so later tests print normally.
     */
    private static String printedBy(String job) throws Exception {
        var printed = new ByteArrayOutputStream();
        var capture = new PrintStream(printed, true);
        var out = System.out;
        var err = System.err;
        System.setOut(capture);
        System.setErr(capture);
        try {
            run(job);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    @Test
    void legacyRenderersDrawThroughTheCurrentSignature() throws Exception {
        String printed = printedBy("render");
        for (String renderer : List.of("ArcaneOverDrive", "DivineIntervention", "Mark", "QuenActiveShield", "Rage",
                "Smite")) {
            assertTrue(printed.contains(renderer + "Renderer draws Player: baseLight=15 tickDelta=0.5 light=240"),
                    printed);
        }
    }

    @Test
    void totalIsTheProductOfChannelDistanceAndCharge() throws Exception {
        // The product is compared as a boxed Float against the Float that reflection returns, so
        // the value, 0.1F here, must match bit for bit.
        assertEquals(0.5F * 0.8F * 0.25F, run("total"));
    }

    @Test
    void registrationWrapsALegacyHandlerAndKeepsACurrentOne() throws Exception {
        assertEquals(List.of("com.quasatia.compat.LegacyDeliveryAdapter", true), run("register"));
    }

    @Test
    void legacyHandlerPutStraightIntoTheMapIsDeliveredForAPlayerOnlyAndItsFailureIsLogged() throws Exception {
        assertEquals(List.of(true, false), run("deliverUnregistered"));
        String logged = printedBy("deliverFailing");
        assertTrue(logged.contains("IllegalStateException: legacy handler failed"), logged);
    }

    @Test
    void spellstrikeReachesTodaysDeliverAndItsCompletion() throws Exception {
        String printed = printedBy("spellstrike");
        assertTrue(printed.contains("Spellstrike by Player completed on [DeliveryTarget[entity=Zombie]]"), printed);
    }

    @Test
    void basicSkillSetsRangeComesFromTodaysGetRange() throws Exception {
        assertEquals(9.5F, run("range"));
    }
}
