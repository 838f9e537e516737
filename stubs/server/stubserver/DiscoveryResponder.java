// Stand-in for a 360 camera's discovery answer (a device): replies to the app's UDP search broadcast the way each camera family does.
package stubserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * Listens on host:searchPort, where host is the camera's own loopback address (the app's broadcast
 * address setting points there) and searchPort the port the app searches on (on a device the
 * family's port; in tests any free port, so runs side by side do not share it). Each datagram is
 * answered from host:port, the family's port: 10000 for OSC cameras (Pilot), 9999 for the
 * WebSocket camera (Teche), 11005 for the command-API camera (LYJ) (the app tells the families
 * apart by the source port), to the sender's address at the search port, where the app listens;
 * the answer is sent twice, 200 ms apart, as search answers are. Replies: port 10000 {"results":{"deviceName","model",
 * "alreadyConnected"}}, port 9999 {"result":{"sn","client_ip","interfaceversion","model"}}, port
 * 11005 the text "ssid=NAME,httpPort=8080".
 */
public class DiscoveryResponder {
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** Device name (10000), serial number (9999) or SSID (11005). */
    public volatile String name;
    public volatile String model = "";
    public volatile String interfaceVersion = "2.3.2";
    public volatile boolean alreadyConnected;
    /** Non-empty: the camera is already in use by that client (port 9999). */
    public volatile String clientIp = "";

    private final DatagramSocket socket, from;
    private final int port, searchPort;

    private DiscoveryResponder(String host, int port, int searchPort, String name) throws SocketException {
        this.port = port;
        this.searchPort = searchPort;
        this.name = name;
        socket = bind(host, searchPort);
        try {
            from = searchPort == port ? socket : bind(host, port);
        } catch (SocketException e) {
            socket.close();
            throw e;
        }
        Thread t = new Thread(this::loop, "discovery-" + port);
        t.setDaemon(true);
        t.start();
    }

    private static DatagramSocket bind(String host, int port) throws SocketException {
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        try {
            s.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        } catch (IOException e) {
            s.close();
            throw e instanceof SocketException ? (SocketException) e : new SocketException(e.toString());
        }
        return s;
    }

    /** A camera of the family answering on port, to searches sent to host:searchPort. */
    public static DiscoveryResponder start(String host, int port, int searchPort, String name) throws SocketException {
        return new DiscoveryResponder(host, port, searchPort, name);
    }

    public void stop() {
        socket.close();
        from.close();
    }

    private void loop() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                socket.receive(in);
                received.add(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                byte[] reply = reply().getBytes(StandardCharsets.UTF_8);
                DatagramPacket out = new DatagramPacket(reply, reply.length, in.getAddress(), searchPort);
                from.send(out);
                Thread.sleep(200);
                from.send(out);
            } catch (IOException | InterruptedException e) {
                return;
            }
        }
    }

    private String reply() {
        switch (port) {
            case 9999:
                return "{\"result\":{\"sn\":\"" + name + "\",\"client_ip\":\"" + clientIp + "\",\"interfaceversion\":\""
                        + interfaceVersion + "\",\"model\":\"" + model + "\"}}";
            case 11005:
                return "ssid=" + name + ",httpPort=8080";
            default:
                return "{\"results\":{\"deviceName\":\"" + name + "\",\"model\":\"" + model + "\",\"alreadyConnected\":"
                        + alreadyConnected + "}}";
        }
    }
}
