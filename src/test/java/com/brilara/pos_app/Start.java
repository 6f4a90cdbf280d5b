/*
 * Runs MainActivity once under Robolectric as a command-line entry point: system properties choose
 * the bridge call and its arguments, and the answer and the number of printer transactions are
 * printed. With -Dprinter=none the printer service cannot be bound, so the call meets an
 * unconnected activity; otherwise PrinterServiceStandIn takes the transactions.
 */
package com.brilara.pos_app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.PrinterServiceStandIn;

/**
 * The start: MainActivity under Robolectric, one call of the Dart side on the bridge, and its answer.
 * mvn -q test -Dtest=Start -Dcall=CALL [-Dtext=…] [-DjobName=…] [-Dfile=PATH] [-DpaperWidth=…]
 * [-Ddensity=…] [-Dprinter=none]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Sends Robolectric's log output to standard output so it appears next to the printed
        // answer.
        ShadowLog.stream = System.out;
        PrinterServiceStandIn printer = new PrinterServiceStandIn();
        ComponentName printerService = new ComponentName("recieptservice.com.recieptservice",
                "recieptservice.com.recieptservice.service.PrinterService");
        if ("none".equals(System.getProperty("printer"))) {
            // Declaring the component unbindable makes the activity's bindService for it fail.
            shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(printerService);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(printerService, printer);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Map<String, Object> arguments = new HashMap<>();
        for (String key : new String[]{"text", "jobName"}) {
            if (System.getProperty(key) != null) arguments.put(key, System.getProperty(key));
        }
        for (String key : new String[]{"paperWidth", "density"}) {
            // Only properties that are set become arguments; paperWidth and density are parsed as
            // integers, so a non-number there throws NumberFormatException before any call.
            if (System.getProperty(key) != null) arguments.put(key, Integer.valueOf(System.getProperty(key)));
        }
        if (System.getProperty("file") != null) {
            // The file's whole content is passed as the bytes argument, as printBytes and
            // printBitmap read it.
            arguments.put("bytes", Files.readAllBytes(Path.of(System.getProperty("file"))));
        }
        // DartSide.call waits up to 1000 rounds of idling plus 10 ms each for the answer, and null
        // is printed if none arrives in that time.
        System.out.println("answer: " + DartSide.call(activity, System.getProperty("call"), arguments));
        System.out.println("printer received " + printer.received.size() + " transaction(s)");
    }
}
