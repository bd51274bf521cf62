/**
 * Creates a new packet structure used by the link to buffer data for
 * communication.
 */
final class Packet {
	/** Data to communicate. */
	public int data;
	
	/**
	 * Constructs a new packet with some associated data.
	 * 
	 * @param v
	 *            Data for the packet.
	 */
	Packet(final int v) {
		// Holds one value, which the link reads and writes as a single byte.
		data = v;
	}
}
