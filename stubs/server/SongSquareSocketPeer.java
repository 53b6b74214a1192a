package server;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the larger app's song-square socket server, on 127.0.0.1 at a free port. It speaks
 * the text framing (protocol 2) that the scheduler route hands out: frames of a 4-byte big-endian
 * length and UTF-8 text. "H" is answered "H"; an enter request (cmd 201 or 2201) with a soctoken
 * the scheduler issued joins the client to the room, any other one is closed; cmd 202 is the
 * leave ack. push() sends a message to every joined client.
 */
public class SongSquareSocketPeer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final StubServer server;
    private final ServerSocket socket;
    private final List<DataOutputStream> joined = Collections.synchronizedList(new ArrayList<DataOutputStream>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private SongSquareSocketPeer(StubServer server) throws IOException {
        this.server = server;
        this.socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts the peer and gives the HTTP stand-in its address for the scheduler's answer. */
    public static SongSquareSocketPeer start(StubServer server) throws IOException {
        final SongSquareSocketPeer peer = new SongSquareSocketPeer(server);
        server.add("songsquare_socket", "{\"host\":\"127.0.0.1:" + peer.socket.getLocalPort() + "\"}");
        Thread t = new Thread(peer::acceptLoop, "songsquare-peer");
        t.setDaemon(true);
        t.start();
        return peer;
    }

    /** The frames received so far, as text, oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public int joinedCount() {
        return joined.size();
    }

    /** Sends {"cmd":cmd,"content":content} to every joined client. */
    public void push(int cmd, JSONObject content) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("cmd", cmd);
        msg.put("roomid", 1999990000L);
        msg.put("content", content);
        synchronized (joined) {
            for (DataOutputStream out : joined) {
                write(out, msg.toString());
            }
        }
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "songsquare-peer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        DataOutputStream out = null;
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            out = new DataOutputStream(client.getOutputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                String text = new String(frame, UTF8);
                received.add(text);
                if (text.startsWith("H")) {
                    write(out, "H");
                    continue;
                }
                JSONObject json = new JSONObject(text);
                int cmd = json.optInt("cmd");
                if (cmd == 201 || cmd == 2201) {
                    if (server.where("songsquare_soctokens", "soctoken", json.optString("soctoken")).isEmpty()) {
                        break;
                    }
                    joined.add(out);
                } else if (cmd == 202) {
                    joined.remove(out);
                }
            }
        } catch (Exception ignored) {
        } finally {
            joined.remove(out);
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void write(DataOutputStream out, String text) throws IOException {
        byte[] b = text.getBytes(UTF8);
        synchronized (out) {
            out.writeInt(b.length);
            out.write(b);
            out.flush();
        }
    }
}
