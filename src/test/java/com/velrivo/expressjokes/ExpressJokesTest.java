/*
 * Runs ExpressJokes.GetJoke against three local HTTPS stub servers, one per outcome, and checks
 * the first event it dispatches to a recording Form. startJokesApi sets the JVM-wide TLS and
 * proxy-host properties once, then getJoke points the proxy port at one server per call, so calls
 * must not overlap.
 */
package com.velrivo.expressjokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.appinventor.components.runtime.Form;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jokesapi.JokesApi;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExpressJokesTest {

    @BeforeClass
    public static void startJokesApi() throws Exception {
        // One store file is both the servers' key store and the client's trust store, so the stub
        // certificate is accepted.
        for (String store : new String[] {"javax.net.ssl.keyStore", "javax.net.ssl.trustStore"}) {
            System.setProperty(store, "stubs/jokesapi.p12");
            System.setProperty(store + "Password", "changeit");
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        new Thread(new JokesApi(18443, "stubs/jokes.txt")).start();
        // A file that exists but is empty gives a 200 answer with an empty array, while the
        // missing file on 18445 gives a 404.
        new Thread(new JokesApi(18444, Files.createTempFile("nojokes", ".txt").toString())).start();
        new Thread(new JokesApi(18445, "stubs/missing.txt")).start();
    }

    private static String getJoke(int proxyPort) throws InterruptedException {
        System.setProperty("https.proxyPort", String.valueOf(proxyPort));
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        new ExpressJokes(new Form() {
            @Override
            public void dispatchEvent(Object component, String eventName, Object... args) {
                events.add(eventName + ": " + args[0]);
            }
        }).GetJoke();
        // Gives null if no event arrives within 20 seconds; any later events are ignored.
        return events.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void gotJokeCarriesALineOfTheJokesFile() throws Exception {
        String event = getJoke(18443);
        assertTrue(event, Files.readAllLines(Paths.get("stubs/jokes.txt")).contains(event.replace("GotJoke: ", "")));
    }

    @Test
    public void answerWithNoJokeRaisesError() throws Exception {
        // The expected text is org.json's message for reading index 0 of the empty array that port
        // 18444 serves.
        assertEquals("Error: JSONArray[0] not found.", getJoke(18444));
    }

    @Test
    public void failedCallRaisesError() throws Exception {
        assertEquals("Error: HTTP 404", getJoke(18445));
    }
}
