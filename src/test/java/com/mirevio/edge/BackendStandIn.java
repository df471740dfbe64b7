package com.mirevio.edge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

/**
 * Runs the back-end stand-in (stubs/backend/Backend.java, ports 443 and 80) as its own process for a test class, from the
 * project directory, and stops it afterwards. The app reaches it through surefire's jdk.net.hosts.file and trustStore settings.
 */
public class BackendStandIn extends ExternalResource {

    private Process process;

    // Another build's stand-in may hold the ports for a while: starting is retried for up to two minutes.
    @Override
    protected void before() throws IOException, InterruptedException {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        long end = System.currentTimeMillis() + 120000;
        BufferedReader out;
        String line;
        do {
            process = new ProcessBuilder(java, "stubs/backend/Backend.java").redirectErrorStream(true).start();
            out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while ((line = out.readLine()) != null && !line.startsWith("backend ready")) {
                System.out.println("[backend] " + line);
            }
            if (line == null) {
                Thread.sleep(2000);
            }
        } while (line == null && System.currentTimeMillis() < end);
        if (line == null) {
            throw new IllegalStateException("The back-end stand-in stopped before it was ready");
        }
        BufferedReader output = out;
        Thread drain = new Thread(() -> {
            try {
                for (String l; (l = output.readLine()) != null; ) {
                    System.out.println("[backend] " + l);
                }
            } catch (IOException ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
