// Stand-in for the jokes API: an HTTPS proxy on 127.0.0.1 that answers as the API host.
package jokesapi;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class JokesApi implements Runnable {

    private final ServerSocket server;
    private final String jokesFile;

    public JokesApi(int port, String jokesFile) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.jokesFile = jokesFile;
    }

    public static void main(String[] args) throws IOException {
        new JokesApi(Integer.parseInt(args[0]), args[1]).run();
    }

    @Override
    public void run() {
        while (true) {
            try (Socket socket = server.accept()) {
                // The CONNECT head is read and discarded, so any requested host gets the same
                // tunnel.
                readHead(socket);
                socket.getOutputStream().write("HTTP/1.1 200\r\n\r\n".getBytes(UTF_8));
                try (Socket tls = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, null, false)) {
                    // The tunneled request is also discarded, so its path, query and headers never
                    // change the reply.
                    readHead(tls);
                    List<String> jokes = Files.exists(Paths.get(jokesFile)) ? Files.readAllLines(Paths.get(jokesFile)) : null;
                    JSONArray array = new JSONArray();
                    if (jokes != null && !jokes.isEmpty()) {
                        array.put(new JSONObject().put("joke", jokes.get((int) (Math.random() * jokes.size()))));
                    }
                    byte[] body = array.toString().getBytes(UTF_8);
                    // A missing file gives 404 with body [], while an empty file gives 200 with
                    // [].
                    tls.getOutputStream().write(("HTTP/1.1 " + (jokes == null ? 404 : 200)
                            + "\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(UTF_8));
                    tls.getOutputStream().write(body);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void readHead(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
        }
    }
}
