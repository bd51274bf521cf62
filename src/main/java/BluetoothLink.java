import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Creates a bluetooth communication link.
 */
public final class BluetoothLink implements Runnable {
	/** Link is ready or waiting for a connection. */
	static final int LINK_READY = 0;
	
	/** Link failed. */
	static final int LINK_FAILED = 2;
	
	/** Link is connected. */
	static final int LINK_CONNECTED = 3;
	
	/** Describes link status: ready, connected or failed. */
	public int status = LINK_READY;
	
	/**
	 * These locks are static, so every link instance shares them.
	 */
	private static final Object inboxLock = new Object();
	private static final Object outboxLock = new Object();
	private static final Object runLock = new Object();
	
	/** Thread running this instance. */
	private Thread thread = null;
	
	/**
	 * Service description for the asteroids game used to connect using blue
	 * tooth.
	 */
	private UUID[] uuids = { new UUID("2d26618601fb47c28d9f10b8ec891363",
	    false) };
	
	/** Server connection string to handle accepting clients. */
	private String url = "btspp://localhost:" + uuids[0].toString()
	    + ";name=Asteroids Server" + ";authorize=false";
	
	/** Is the thread running? */
	private boolean running = false;
	
	/** Describes game messages waiting to be consumed. */
	private Vector inbox = null;
	
	/** Describes game messages waiting to be sent. */
	private Vector outbox = null;
	
	/** Server connection handler. */
	private StreamConnectionNotifier server = null;
	
	/** Client connection handler. */
	private StreamConnection connection = null;
	
	/** Is this bluetooth connection a server (or client)? */
	private boolean serverMode;
	
	/** Stream used to read data. */
	private DataInputStream input = null;
	
	/** Stream used to send data. */
	private DataOutputStream output = null;
	
	/**
	 * Creates a new bluetooth connection link.
	 * 
	 * @param _serverMode
	 *            True for a server, false if not.
	 */
	public BluetoothLink(final boolean _serverMode) {
		// setup the server
		serverMode = _serverMode;
		// Connection work starts at once on its own thread, and the constructor returns before any
		// link exists.
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Handles the client/server code for the game.
	 */
	public final void run() {
		try {
			// connect to the server and then set all the streams
			if (serverMode) {
				// set discoverable and look for client connections
				LocalDevice.getLocalDevice().setDiscoverable(
				    DiscoveryAgent.GIAC);
				server = (StreamConnectionNotifier) Connector.open(url);
				status = LINK_READY;
				
				// now do the accept and open
				connection = (StreamConnection) server.acceptAndOpen();
			} else {
				// set all status connections
				status = LINK_READY;
				
				// look for the server service searching by services
				final String url = LocalDevice.getLocalDevice()
				    .getDiscoveryAgent().selectService(uuids[0],
				        ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
				// selectService returns null when no device offers the service.
				if (url == null) {
					status = LINK_FAILED;
				}
				
				// now make a client connection
				connection = (StreamConnection) Connector.open(url);
			}
			
			// set the streams
			input = connection.openDataInputStream();
			output = connection.openDataOutputStream();
			
			// start running
			synchronized (runLock) {
				running = true;
			}
			
			// create the queues
			synchronized (inboxLock) {
				// send and receive need the link to have reached this point; until then both
				// queues are null, so the link only shows as connected once they exist.
				inbox = new Vector();
			}
			synchronized (outboxLock) {
				outbox = new Vector();
			}
			status = LINK_CONNECTED;
			
			// do forever
			while (true) {
				int msg;
				
				// read data from the input stream and add it to the inbox
				if (input.available() > 0) {
					synchronized (inboxLock) {
						while (input.available() > 0) {
							msg = input.read();
							// Each byte read becomes its own packet, so messages are single values
							// from 0 to 255.
							inbox.addElement(new Packet(msg));
						}
					}
					continue;
				}
				
				// if data isn't available, then send out any data in the
				// outbox
				synchronized (outboxLock) {
					// At most one packet is written per pass, so queued sends leave roughly one
					// per 50 ms sleep.
					if (outbox.size() > 0) {
						final Packet out = (Packet) outbox.elementAt(0);
						outbox.removeElementAt(0);
						// write(int) sends only the low eight bits of the packet data.
						output.write(out.data);
					}
				}
				
				// check if we should stop running
				synchronized (runLock) {
					if (!running) {
						break;
					}
				}
				
				// sleep for a bit while waiting for input/output to catchup
				Thread.sleep(50);
			}
		} catch (Exception ex) {
			// something went wrong here
			running = false;
			// Any error, including an interrupt from close during the sleep, ends the thread and
			// marks the link failed.
			status = LINK_FAILED;
		}
	}
	
	/**
	 * Halts connections and closes off the link.
	 */
	public final void close() {
		// need to make sure things stop running
		synchronized (runLock) {
			running = false;
		}
		
		// a server still waiting for a client is not woken by the interrupt;
		// closing its notifier makes acceptAndOpen throw
		try {
			if (connection == null && server != null) {
				server.close();
			}
		} catch (Exception e) {
		}
		
		// assuming the thread is running, join it
		try {
			// Interrupting wakes the thread from its sleep so join need not wait out the interval.
			thread.interrupt();
			thread.join();
		} catch (InterruptedException e) {
		}
		
		// now close off the streams
		try {
			if (input != null) {
				input.close();
				input = null;
			}
			
			if (output != null) {
				// need to write out the quit signal to the other end; if that end has
				// closed already the write fails, and the rest is closed all the same
				try {
					output.write(0);
				} catch (Exception e) {
				}
				output.close();
				output = null;
			}
			
			// if client, then close connection
			if (connection != null) {
				connection.close();
				connection = null;
			}
			
			// if server, then close it
			if (server != null) {
				server.close();
				server = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sends a packet message to be transmitted along the link. Implements a
	 * queue for communications.
	 * 
	 * @param b
	 *            Byte to send.
	 */
	public final void send(final int b) {
		// transmits data over the link connection
		synchronized (outboxLock) {
			outbox.addElement(new Packet(b));
		}
	}
	
	/**
	 * Receives a packet from the link.
	 * 
	 * @return The next packet on the link queue. Returns -1 when none are
	 *         available.
	 */
	public final int receive() {
		// reads the next available packet from link queue
		synchronized (inboxLock) {
			// grab the first element in this list
			if (inbox.size() > 0) {
				final Packet in = (Packet) inbox.firstElement();
				inbox.removeElementAt(0);
				// -1 can stand for empty because received bytes are always 0 to 255.
				return in.data;
			}
		}
		
		// no packets available
		return -1;
	}
	
}
