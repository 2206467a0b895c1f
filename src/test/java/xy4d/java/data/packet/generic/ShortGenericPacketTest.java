/*
 * Checks that a short-based generic packet writes its header as three big-endian shorts ahead of
 * its data, reads both back through fromByteArray, and can be found in a GenericDataPack by its
 * number. In both tests the size argument equals the 6 header bytes plus the data length.
 */
package xy4d.java.data.packet.generic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ShortGenericPacketTest {

    @Test
    public void packetAndHeaderSurviveTheirBytes() {
        ShortGenericPacket packet = new ShortGenericPacket(16, (short) 3, (short) 9);
        ((ShortGenericPacketHeader) packet.packetHeader()).setPacketNumber((short) 4);
        packet.setData(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        byte[] bytes = packet.toByteArray();
        // The header bytes are id 3, packet number 4 and total 9, each as two big-endian bytes.
        assertArrayEquals(new byte[]{0, 3, 0, 4, 0, 9}, java.util.Arrays.copyOf(bytes, 6));

        // The zeros given here are replaced by the parsed values, and the result is taken from the
        // return value.
        ShortGenericPacket back = (ShortGenericPacket) new ShortGenericPacket(16, (short) 0, (short) 0).fromByteArray(bytes);
        assertEquals(Short.valueOf((short) 3), back.packetHeader().getId());
        assertEquals(Short.valueOf((short) 4), back.packetHeader().getPacketNumber());
        assertEquals(Short.valueOf((short) 9), back.packetHeader().getTotalPackets());
        // The 10 data bytes follow the 6-byte header, filling the 16-byte packet.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, back.getData());

        // A pack finds a packet by the text of its number.
        GenericDataPack<ShortGenericPacket> pack = new GenericDataPack<ShortGenericPacket>(null);
        pack.add(back);
        assertSame(back, pack.get("4"));
    }

    @Test
    public void aNewPacketIsNumberZero() {
        ShortGenericPacket packet = new ShortGenericPacket(8, (short) 3, (short) 9);
        packet.setData(new byte[]{7, 7});
        // With no number set the middle short is 0, and size 8 leaves room for exactly the 2 data
        // bytes.
        assertArrayEquals(new byte[]{0, 3, 0, 0, 0, 9, 7, 7}, packet.toByteArray());
    }
}
