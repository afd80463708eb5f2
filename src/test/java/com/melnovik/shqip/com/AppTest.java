/*
 * Gives each Robolectric test a fresh copy of the test data, a BackendServer serving that copy and
 * a Launcher that drives the app. startBackend copies the data, starts the server and routes plain
 * HTTP through it as a proxy. stopBackend closes the launcher before stopping the server, and sent
 * reads the server's log of calls.
 */
package com.melnovik.shqip.com;

import backend.BackendServer;
import launcher.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs the app in its host (the launcher) against the backend stand-in, serving the tests' own
 * small data (src/test/resources/testdata) from a copy that a test may change.
 */
public abstract class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected File data;
    protected BackendServer server;
    protected Launcher host = new Launcher();

    @Before
    public void startBackend() throws IOException, URISyntaxException {
        // TemporaryFolder makes a new directory for each test, so a change one test makes to its
        // data never reaches another test.
        data = folder.newFolder("data");
        Path from = new File(AppTest.class.getResource("/testdata").toURI()).toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Relativizing against the source and resolving the result as a string rebuilds
                // the same tree under data, even across file systems.
                Path to = data.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        server = BackendServer.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // With an empty list no host bypasses the proxy, not even localhost, which Java otherwise
        // skips by default.
        System.setProperty("http.nonProxyHosts", "");
    }

    @After
    public void stopBackend() {
        host.close();
        server.stop();
    }

    /** The lines the backend stand-in logged for the send* methods, one a call. */
    protected List<String> sent() throws IOException {
        File log = new File(data, "sent.log");
        // A missing log means nothing has been sent yet, so an empty list is returned instead of
        // an error.
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
    }
}
