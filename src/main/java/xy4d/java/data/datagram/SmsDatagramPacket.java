/*
 * Wraps an outgoing message in a UDP datagram with a fixed length of 160 bytes and opens a
 * datagram socket for it; nothing here sends it yet.
 */
package xy4d.java.data.datagram;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class SmsDatagramPacket {

	private static final int size = 160;
	private DatagramPacket datagram;
	private DatagramSocket dgSocket;
	
	public SmsDatagramPacket(byte[] message) throws SocketException {
		this.datagram = new DatagramPacket(message, size);
		this.dgSocket = new DatagramSocket();
		
	}
	
	
	
}
