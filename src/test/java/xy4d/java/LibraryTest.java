/*
 * Exercises the library through JUnit, one area per test: chunked data, credits, commands and
 * serialized actions, crude packets, gzip and zip streams, alphabets and the console entry points.
 * Each test builds its own inputs, runs a round trip or a refusal, and asserts on the result. The
 * tests share only the constant text and the stdout helper, which swaps System.out around a
 * Runnable so printed output can be compared as a string. The last test also starts a child JVM on
 * the current class path.
 */
package xy4d.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import xy4d.java.charset.Alphabet;
import xy4d.java.commander.Command;
import xy4d.java.commander.Commander;
import xy4d.java.credits.Credit;
import xy4d.java.credits.CreditGenerator;
import xy4d.java.credits.DoublyCredit;
import xy4d.java.data.Data;
import xy4d.java.data.packet.crude.CrudeDataPack;
import xy4d.java.data.packet.crude.CrudePacket;
import xy4d.java.data.packet.crude.CrudePacketReceiver;
import xy4d.java.request.Request;
import xy4d.java.request.action.Action;
import xy4d.java.request.action.IAction;
import xy4d.java.request.action.SystemPrintAction;
import xy4d.java.util.Utils;
import xy4d.java.zip.CompressionUtil;
import xy4d.java.zip.GZip;

/** The data, credit, command, packet, zip and alphabet jobs of xy4d. */
public class LibraryTest {
    /**
     * ISO-8859-1 gives one byte per character, so the 43-character sentence is 43 bytes, which the
     * chunk counts below depend on.
     */
    private static final byte[] TEXT = "The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.ISO_8859_1);

    /**
     * Captures whatever the Runnable prints and returns it as text; the PrintStream autoflushes so
     * nothing is left in a buffer when the string is read.
     */
    private static String stdout(Runnable run) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            run.run();
        } finally {
            // Restoring in finally keeps later tests printing to the real console even when run
            // throws.
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void dataPacksUnpacksConvertsAndCounts() {
        Data data = Data.pack(TEXT, 4);
        // 43 bytes in chunks of 4 gives 10 full chunks plus one of 3 bytes, so 11 chunks.
        assertEquals(11, data.size());
        // Index 10 is the eleventh and last chunk, holding the 3 leftover bytes.
        assertEquals(3, data.getData(10).length);
        assertEquals(TEXT.length, data.length());
        assertArrayEquals(TEXT, data.unpack());
        Data converted = Data.convert(data, 16);
        // Rechunked at 16, the same 43 bytes become 16 + 16 + 11, so 3 chunks.
        assertEquals(3, converted.size());
        assertArrayEquals(TEXT, Data.unpack(converted));
        // The comparison must look at content rather than chunking, since the 4-byte and 16-byte
        // forms of the same text compare as equal.
        assertEquals(0, converted.compareTo(data));
        // Unequal data order one way, and the other way back.
        Data other = Data.pack(new byte[]{1, 2}, 1);
        assertTrue(converted.compareTo(other) > 0 && other.compareTo(converted) < 0);
        // {5}: one chunk below it, one equal, one above.
        assertArrayEquals(new int[]{1, 1, 1}, Data.stats(new byte[]{5}, new byte[][]{{1}, {5}, {(byte) 200}}));
    }

    @Test
    public void creditNeedsTheRightHash() {
        byte[] server = CreditGenerator.generate_generic_hash("server");
        byte[] client = CreditGenerator.generate_generic_hash("client");
        byte[] hash = CreditGenerator.generate_credit_hash(500, server, client);
        // A hash made for the same amount, server and client yields a credit carrying that amount.
        assertEquals(500, CreditGenerator.generate_credit(500, server, client, hash).amount());
        // The hash here was made for 501, so it does not match the amount 500 asked for.
        Credit empty = CreditGenerator.generate_credit(500, server, client, CreditGenerator.generate_credit_hash(501, server, client));
        assertEquals(0, empty.amount());
        // A refused credit carries no server hash as well as a zero amount.
        assertNull(empty.serverHash());
    }

    @Test
    public void creditShortStringsReadBackAndRefuseTampering() {
        byte[] server = CreditGenerator.generate_generic_hash("server");
        byte[] client = CreditGenerator.generate_generic_hash("client");
        String credit = new Credit(700, 1L, server, client).toShortString();
        assertEquals(700, Credit.fromShortString(server, client, credit).amount());
        // Changing the amount inside the short string must make parsing return null rather than a
        // credit for 7000.
        assertNull(Credit.fromShortString(server, client, credit.replace(":700", ":7000")));
        String doubly = new DoublyCredit(300, 1L, server, client).toShortString();
        assertEquals(300, DoublyCredit.fromShortString(server, client, doubly).amount());
        // Swapping the server and client hashes must also make parsing fail.
        assertNull(DoublyCredit.fromShortString(client, server, doubly));
    }

    @Test
    public void commanderFindsACommandWithItsAction() {
        Commander commander = new Commander();
        IAction action = new SystemPrintAction();
        commander.add(new Command("[CMD]", action));
        // The lookup hands back the very instance that was registered, not a copy.
        assertSame(action, commander.getAction("[CMD]"));
        assertNull(commander.get("[OTHER]"));
    }

    @Test
    public void actionsAndRequestsSurviveTheirByteCode() {
        // Both byte-code forms, plain and Base64, are round-tripped.
        for (boolean base64 : new boolean[]{false, true}) {
            final IAction back = Action.fromByteCode(new SystemPrintAction().toByteCode(base64), base64);
            // The restored action prints through System.out; trim drops the line ending.
            assertEquals("Hello World!", stdout(new Runnable() {
                public void run() {
                    back.accept();
                }
            }).trim());
        }
        // A whole Request goes through Utils.Obj serialization and must come back with its action
        // still a SystemPrintAction.
        Request request = (Request) Utils.Obj.fromByteArray(Utils.Obj.toByteArray(new Request("[CMD]", new SystemPrintAction(), null)));
        assertTrue(request.action() instanceof SystemPrintAction);
    }

    @Test
    public void crudePacketsReassembleInAnyOrder() {
        byte[] text = new byte[300];
        for (int i = 0; i < text.length; i++) text[i] = (byte) i;
        CrudePacket[] packets = CrudePacket.generate(7, text, 64);
        assertEquals(6, packets.length);
        List<CrudePacket> shuffled = new ArrayList<CrudePacket>();
        // Each packet is turned into bytes and parsed back, so reassembly works on parsed copies
        // rather than the originals.
        for (CrudePacket packet : packets) shuffled.add(CrudePacketReceiver.receive(packet.toByteArray()));
        // Reversing makes the last packet arrive first.
        Collections.reverse(shuffled);
        final List<byte[]> completed = new ArrayList<byte[]>();
        CrudePacketReceiver receiver = new CrudePacketReceiver(new CrudePacketReceiver.ICrudePacketReceiver() {
            public void onComplete(CrudeDataPack dPack) {
                completed.add(dPack.output_regardless());
            }
        });
        receiver.put(shuffled.remove(0));
        // Once the first packet has fixed the total, one that claims another total is dropped.
        receiver.put(CrudePacket.generate(7, new byte[10], 64)[0]);
        for (CrudePacket packet : shuffled) receiver.put(packet);
        // Exactly one completion is expected, so the foreign packet neither finished nor spoiled
        // the pack.
        assertEquals(1, completed.size());
        assertArrayEquals(text, completed.get(0));
    }

    @Test
    public void gzipAndCompressedStreamReadBack() throws Exception {
        assertArrayEquals(TEXT, GZip.unzip(GZip.zip(TEXT)));
        InputStream compressed = CompressionUtil.getCompressedStream(new ByteArrayInputStream(TEXT), CompressionUtil.CompressionType.GZIP);
        // The GZIP stream must be readable by the JDK's own GZIPInputStream.
        assertArrayEquals(TEXT, IOUtils.toByteArray(new GZIPInputStream(compressed)));
        ZipInputStream zipped = new ZipInputStream(CompressionUtil.getCompressedStream(new ByteArrayInputStream(TEXT), CompressionUtil.CompressionType.ZIP));
        // The ZIP stream must hold at least one entry, whose content is the original text.
        assertNotNull(zipped.getNextEntry());
        assertArrayEquals(TEXT, IOUtils.toByteArray(zipped));
    }

    @Test
    public void alphabetsStripWhatTheirModifierNames() {
        Charset iso = Charset.forName("ISO-8859-1");
        // For ISO-8859-1 the modified alphabet is the same as the plain one.
        assertArrayEquals(Alphabet.makeAlphabet(iso), Alphabet.getAlphabet(iso));
        Charset gsm = Charset.forName("x-gsm-03.38-2000");
        byte[] plain = Alphabet.makeAlphabet(gsm);
        byte[] modified = Alphabet.getAlphabet(gsm);
        assertTrue(Utils.ByteUtils.byteExists((byte) 9, plain));
        // Unlike the plain alphabet, the modified GSM alphabet has dropped byte 9.
        assertFalse(Utils.ByteUtils.byteExists((byte) 9, modified));
        assertFalse(Utils.ByteUtils.byteExists((byte) 27, modified));
        assertTrue(new Alphabet(gsm).byteExists((byte) 'A'));
    }

    @Test
    public void consolePrograms() throws Exception {
        assertTrue(stdout(new Runnable() {
            public void run() {
                xy4d.java.data.packet.crude.TestApp.main(new String[0]);
            }
        }).contains("Holy"));
        assertEquals("10000", stdout(new Runnable() {
            public void run() {
                xy4d.java.credits.TestApp.main(new String[0]);
            }
        }).trim());
        // CompressionUtil.main prints its result and the JVM exits.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "xy4d.java.zip.CompressionUtil").redirectErrorStream(true).start();
        // waitFor with a timeout returns false if the child is still running, so a hung child
        // fails the test instead of blocking it.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        // Standard error is merged into this stream, so any error text from the child breaks the
        // equality.
        assertEquals("test passed ? true", IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8).trim());
    }
}
