/*
 * Reads Linux proc files of the current process to report two conditions. hasOpenTcpSocket parses
 * each IPv4 TCP row of /proc/net/tcp into a TcpEntry, then checks whether the port of a
 * wildcard-address listener is also used by a socket bound to a concrete address. isTracerAttached
 * scans /proc/self/status for a positive TracerPid. Both methods are static, share no state and
 * return false when reading or parsing throws.
 */
package app.net;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class DeviceIntegrity {

	/**
	 * Holds the local address and port of one /proc/net/tcp row, both decoded from hex; a local
	 * address of 0 means the wildcard address.
	 */
	public static class TcpEntry {
		/*
		 * sl  local_address rem_address   st tx_queue rx_queue tr tm->when retrnsmt   uid  timeout inode
		 * 0: 00000000:82C7 00000000:0000 0A 00000000:00000000 00:00000000 00000000   108        0 609396554 1 f5e68000 100 0 0 2 -1    
		 */

		public long localAddress;
		public int localPort;
		
		public TcpEntry(String slot, String localAddress, String localPort) {
			Integer.parseInt(slot, 16);
			this.localAddress = Long.parseLong(localAddress, 16);
			// For example, port 82C7 decodes to 33479.
			this.localPort = Integer.parseInt(localPort, 16);
		}
		
		public static TcpEntry parse(String[] values) {
			// Leading spaces make values[0] empty, so the slot sits at index 1, and the colon
			// inside each address splits address and port into separate tokens; a row with fewer
			// than 15 tokens throws ArrayIndexOutOfBoundsException.
			String slot = values[1];
			String localAddress = values[2];
			String localPort = values[3];
			String remoteAddress = values[4];
			String remotePort = values[5];
			String state = values[6];
			String txQueue = values[7];
			String rxQueue = values[8];
			String trGroup = values[9];
			String trTwo = values[10];
			String zeroTriTwoSixEightOne = values[11];
			String timeoutInode = values[12];
			String threeSixOneTwoEightZeroDivide = values[13];
			String inode = values[14];
			
			return new TcpEntry(slot, localAddress, localPort);
		}
		
	}

	public static boolean hasOpenTcpSocket() throws IOException {
		BufferedReader reader = null;
	
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/tcp")), 1000);
				reader.readLine(); //skip headers line
				String line;
				List<TcpEntry> tcpEntries = new ArrayList<TcpEntry>();
				
				while((line = reader.readLine()) != null) {
					
					String[] values = line.split("\\W+");
					tcpEntries.add(TcpEntry.parse(values));
					
				}
				
				reader.close();
				
				//take the port of the first socket bound to the wildcard address
				int localPort = -1;
				// Only the first wildcard row counts; wildcard listeners on other ports are never
				// examined.
				for(TcpEntry entry : tcpEntries) {
					if (entry.localAddress != 0) {
						continue;
					}
					
					localPort = entry.localPort;
					break;
				}
				
				boolean hasOpenConnection = false;
				
				if(localPort != -1) {
					for(TcpEntry entry : tcpEntries) {
						// True when any socket bound to a concrete address shares the listener's
						// port, such as a connection accepted on it.
						if(entry.localAddress != 0 && entry.localPort == localPort) {
							hasOpenConnection = true;
						}
					}
				}
				
				return hasOpenConnection;
			} catch (Exception e) {
			
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
			
			// Reached only when reading or parsing threw; the exception is discarded.
			return false;

	}
	
	public static boolean isTracerAttached() throws IOException {
		BufferedReader reader = null;
		
		                try {
		                        reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/status")), 1000);
		                        String line;
		                        while((line = reader.readLine()) != null) {
		                                // The key is matched case-insensitively on its first nine
		                                // characters, and substring(10) skips the colon after it
		                                // before Integer.decode reads the trimmed digits.
		                                if(line.length() > 9 && line.substring(0, 9).equalsIgnoreCase("TracerPid")) {
		                                                Integer tracerPid = Integer.decode(line.substring(10).trim());
		                                               
		                                                if (tracerPid > 0) {
		                                                        return true;
		                                                }
		                                                // Only the first TracerPid line is examined; a value
		                                                // of 0 means no tracer.
		                                                break;
		                                }
		                        }
		                } catch (Exception e) {
		                        e.printStackTrace();
		                } finally {
		                        if (reader != null) {
		                                reader.close();
		                        }
		                }
		                
		                // Also returned when no TracerPid line exists, or after a failure has
		                // printed its stack trace.
		                return false;
	}
	
}
