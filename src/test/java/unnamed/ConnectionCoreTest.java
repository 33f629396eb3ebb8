/*
 * Checks the client's networking and data code with no socket or server behind it. The first test
 * sends two packets through a ConnectionWorker whose output is an in-memory buffer. It then feeds
 * those bytes to a PacketReader bound to a second worker, so the frame writer and reader must
 * agree on every byte, attachment included. The other tests hand packets straight to the DatingApp
 * singleton, round-trip a JSON text, probe DateUtils.isOverDuration at a five-minute limit, and
 * require a cut-off JSON text to be refused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentavik.dating.fundate.DatingApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The frame format both ways, the JSON model, and how DatingApp hands replies to listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionCoreTest {
    @Test
    public void framesWrittenBySendAreReadBackWithTheirAttachment() throws Exception {
        File sent = File.createTempFile("att", ".bin");
        // 24 bytes of ASCII, the attachment length asserted after the read.
        Files.write(sent.toPath(), "picture-bytes-0123456789".getBytes("UTF-8"));
        final File received = File.createTempFile("att", ".out");
        Packet upload = new Packet("upload");
        upload.type = 8;
        // A non-ASCII name makes the round trip depend on the payload being written and read as
        // UTF-8.
        upload.put("name", "ä.jpg");
        upload.attachment = new FileStreamEndpoint(sent.getPath());
        Packet plain = new Packet("hello");
        plain.type = 6;
        // The writer needs no handler; pointing its output at a byte buffer leaves both frames
        // back to back in wire.
        ConnectionWorker writer = new ConnectionWorker(null, null);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        writer.output = wire;
        writer.send(upload);
        writer.send(plain);

        // The handler may be called off the test thread, hence a thread-safe list and the polling
        // loop below.
        final List<Packet> handled = new CopyOnWriteArrayList<Packet>();
        // A one-element array lets the anonymous handler set a flag that the test reads
        // afterwards.
        final boolean[] linked = new boolean[1];
        ConnectionWorker reader = new ConnectionWorker(null, new PacketHandler() {
            // Whatever attachment a frame carries is written into the received file, which is
            // later compared with the sent bytes.
            public StreamEndpoint createAttachment(Packet p) {
                return new FileStreamEndpoint(received.getPath());
            }

            public void onConnected() {
                linked[0] = true;
            }

            public boolean onPacket(Packet p) {
                return handled.add(p);
            }
        });
        new PacketReader(reader).read(new DataInputStream(new ByteArrayInputStream(wire.toByteArray())));
        // Waits at most 100 × 50 ms = 5 s for both packets before asserting.
        for (int i = 0; i < 100 && handled.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertTrue("the link-up hook sends the login", linked[0]);
        assertEquals(2, handled.size());
        assertEquals(8, handled.get(0).type);
        assertEquals("ä.jpg", handled.get(0).getString("name"));
        assertEquals(24, handled.get(0).getAttachmentLength());
        assertEquals("picture-bytes-0123456789", new String(Files.readAllBytes(received.toPath()), "UTF-8"));
        assertEquals("hello", handled.get(1).getString("x"));
        // The plain packet was sent without an attachment, so the reader must not make one up for
        // it.
        assertNull(handled.get(1).attachment);
    }

    @Test
    public void onPacketReachesOnlyTheMatchingListenerAndNeverOnAnError() {
        final List<String> calls = new CopyOnWriteArrayList<String>();
        DatingApp app = DatingApp.getInstance();
        // The first listener matches type 6 with x "hello", the second type 6 with x "top", which
        // no packet below carries.
        app.addMessageListener(new MessageHandler() {
            public boolean onResponse(Packet p) {
                return calls.add("hello:" + p.getString("result"));
            }
        }, new ExpectedValueMatcher(6, "hello"));
        app.addMessageListener(new MessageHandler() {
            public boolean onResponse(Packet p) {
                return calls.add("top");
            }
        }, new ExpectedValueMatcher(6, "top"));

        Packet reply = new Packet("hello");
        reply.type = 6;
        reply.put("result", "ok");
        Packet otherType = new Packet("hello");
        otherType.type = 7;
        Packet failed = new Packet("hello");
        failed.type = 6;
        failed.put("error", "server busy");
        // Type and x match the first listener, so onPacket reports the packet as handled.
        assertTrue(app.onPacket(reply));
        // Same x but type 7 matches neither listener.
        assertFalse(app.onPacket(otherType));
        // Type and x match, but the error key keeps the packet from every listener; calls shows
        // only the one delivery.
        assertFalse(app.onPacket(failed));
        assertEquals("[hello:ok]", calls.toString());
    }

    @Test
    public void jsonIsReadAndWrittenBackWithNestedValues() {
        String text = "{\"x\":\"prof\",\"userid\":12,\"tick\":1700000000000,\"fav\":true,\"none\":null,"
                + "\"data\":{\"id\":\"a\\\"b\",\"size\":1.5},\"photos\":[{\"id\":3},[1,2],\"t\\u00e9\"]}";
        JsonObjectWrapper json = new JsonObjectWrapper(text);
        // 12 fits in an int, so it comes back as an Integer, not a Long.
        assertEquals(Integer.valueOf(12), json.get("userid"));
        assertEquals(1700000000000L, json.getLong("tick"));
        assertEquals(Boolean.TRUE, json.get("fav"));
        // A JSON null reads back through getString as the text "null", while a missing key gives
        // null.
        assertEquals("null", json.getString("none"));
        assertNull(json.get("missing"));
        assertEquals("a\"b", ((JsonObjectWrapper) json.get("data")).getString("id"));
        JsonArrayWrapper photos = json.getArray("photos");
        assertEquals(3, photos.getObject(0).getInt("id"));
        assertEquals(2, ((JsonArrayWrapper) photos.get(1)).items.size());
        assertEquals("té", photos.get(2));
        // Serializing keeps key order and the \" escape but writes é as the character itself, so
        // the expected text is the input with only that escape replaced.
        assertEquals(text.replace("\\u00e9", "é"), json.toString());
        // Parsing the output again gives the same text.
        assertEquals(json.toString(), new JsonObjectWrapper(json.toString()).toString());
    }

    @Test
    public void cachedListsGoStaleOnceOlderThanTheGivenMinutes() {
        // Exactly five minutes apart is not over the limit; one second more is, and so are seven
        // minutes and a whole day.
        assertFalse(DateUtils.isOverDuration("12-15-2026 10:00:00", "12-15-2026 10:05:00", 5));
        assertTrue(DateUtils.isOverDuration("12-15-2026 10:00:00", "12-15-2026 10:05:01", 5));
        assertTrue(DateUtils.isOverDuration("12-15-2026 10:00:00", "12-15-2026 10:07:00", 5));
        assertTrue(DateUtils.isOverDuration("12-14-2026 10:00:00", "12-15-2026 10:00:00", 5));
    }

    @Test(expected = WrappedException.class)
    public void badJsonIsRefused() {
        // The object ends right after a comma, so parsing must throw.
        new JsonObjectWrapper("{\"x\":\"lgn\",");
    }
}
