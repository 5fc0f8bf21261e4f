/*
 * Keeps at most one ConnectionThread. connect cancels the old thread before starting a new one,
 * and stop cancels it and reports state 0. The thread opens an RFCOMM socket, reports the name and
 * state 3, then loops on reads, splitting or trimming each read before posting it. The thread
 * field is guarded by this object's lock, while the socket I/O runs outside the lock.
 */
package com.braretia.android.hr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Serial (RFCOMM) link to a heart-rate strap. One thread connects and then reads; what it learns
 * goes to the handler (ManagerHandler): what 1 state (arg1 3 connected, 2 connecting, 0 none), 2
 * bytes read (obj, arg1 the length), 3 bytes written (obj), 4 the strap's name (data
 * "device_name"), 5 connection failed and 6 connection lost (data "message").
 */
class BluetoothConnection {

	/**
	 * The serial port profile the straps offer.
	 */
	static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final BluetoothAdapter adapter;
	private final Handler handler;
	/**
	 * Replaced on each connect and cleared by stop; write reads it under the lock so it sees the
	 * latest thread.
	 */
	private ConnectionThread thread = null;

	BluetoothConnection(BluetoothAdapter adapter, Handler handler) {
		this.adapter = adapter;
		this.handler = handler;
	}

	/**
	 * Drops any earlier link. With onePacketMode each read goes to the handler as it came (Polar
	 * frames are scanned out of it); otherwise a read holding several Zephyr messages goes out
	 * one message at a time.
	 */
	synchronized void connect(BluetoothDevice device, boolean onePacketMode, boolean secure) {
		if (thread != null) {
			thread.cancel();
		}
		// State 2 is queued before the thread starts, so the handler gets it ahead of any message
		// from the new thread.
		handler.obtainMessage(1, 2, -1).sendToTarget();
		thread = new ConnectionThread(device, onePacketMode, secure);
		thread.start();
	}

	void write(byte[] buffer) {
		ConnectionThread current;
		synchronized (this) {
			// Only the reference is taken under the lock; the blocking write runs outside it, so
			// connect and stop are not held up by it.
			current = thread;
		}
		if (current != null) {
			current.write(buffer);
		}
	}

	synchronized void stop(Context context) {
		if (thread != null) {
			thread.cancel();
			thread = null;
		}
		// State 0 is sent even when no thread was running.
		handler.obtainMessage(1, 0, -1).sendToTarget();
	}

	private void sendText(int what, String key, String text) {
		Message msg = handler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putString(key, text);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	private class ConnectionThread extends Thread {
		final BluetoothDevice device;
		final boolean onePacketMode;
		final boolean secure;
		private BluetoothSocket socket;
		private OutputStream out;
		/**
		 * Set before the socket is closed, so the IOException that the close causes in run is not
		 * reported as a failed or lost connection.
		 */
		private volatile boolean cancelled = false;

		ConnectionThread(BluetoothDevice device, boolean onePacketMode, boolean secure) {
			this.device = device;
			this.onePacketMode = onePacketMode;
			this.secure = secure;
		}

		@Override
		public void run() {
			InputStream in;
			try {
				socket = secure ? device.createRfcommSocketToServiceRecord(SERIAL_PORT)
						: device.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT);
				// Discovery slows a connection down.
				adapter.cancelDiscovery();
				// Blocks until the link is up or fails; a cancel from another thread closes the
				// socket and ends this call with an IOException.
				socket.connect();
				in = socket.getInputStream();
				out = socket.getOutputStream();
			} catch (IOException e) {
				if (!cancelled) {
					Log.e("HRConnection", "connect failed", e);
					sendText(5, "message", "Unable to connect device");
				}
				// After a failed connect the thread ends having sent only message 5, with no state
				// message.
				return;
			}
			sendText(4, "device_name", device.getName());
			handler.obtainMessage(1, 3, -1).sendToTarget();
			// One buffer is reused for every read; send copies each slice before posting it, so
			// later reads cannot change what the handler gets.
			byte[] buffer = new byte[1024];
			try {
				int length;
				while ((length = in.read(buffer)) >= 0) {
					deliver(buffer, length);
				}
				// End of stream (read returns -1) is turned into an IOException, so it takes the
				// same connection-lost path as a read error.
				throw new IOException("end of stream");
			} catch (IOException e) {
				if (!cancelled) {
					Log.e("HRConnection", "connection lost", e);
					sendText(6, "message", "Device connection was lost");
				}
			}
		}

		/**
		 * A Zephyr message ends with ETX (3) or, for a reply, ACK (6); an STX (2) right after that
		 * begins the next one. An HxM's data message (id 0x26) goes out without its STX, as
		 * HeartRateManager reads it; BioHarness messages keep theirs.
		 */
		private void deliver(byte[] buffer, int length) {
			int start = 0;
			// The loop starts at 1 because each test looks at the byte before. Trace: bytes 2 a 3
			// 2 b 3 match at i 3, so [0,3) and [3,6) go out separately. In onePacketMode the body
			// never runs and the whole read goes out as one message.
			for (int i = 1; i < length && !onePacketMode; i++) {
				if (buffer[i] == 2 && (buffer[i - 1] == 3 || buffer[i - 1] == 6)) {
					send(buffer, start, i);
					start = i;
				}
			}
			send(buffer, start, length);
		}

		private void send(byte[] buffer, int from, int to) {
			// The size check keeps buffer[from + 1] inside the slice. For example, a 60-byte slice
			// starting 2, 0x26 goes out as 59 bytes starting at 0x26.
			if (!onePacketMode && to - from > 1 && buffer[from] == 2 && buffer[from + 1] == 0x26) {
				from++;
			}
			// arg1 is the length actually posted, which is one less than the slice when the STX
			// was dropped.
			handler.obtainMessage(2, to - from, -1, Arrays.copyOfRange(buffer, from, to)).sendToTarget();
		}

		void write(byte[] bytes) {
			try {
				out.write(bytes);
				// Message 3 is posted only after the write returns, and it carries the caller's
				// own array.
				handler.obtainMessage(3, -1, -1, bytes).sendToTarget();
			} catch (Exception e) {
				Log.e("HRConnection", "write failed", e);
			}
		}

		void cancel() {
			cancelled = true;
			try {
				if (socket != null) {
					// socket is null until run creates it, so a cancel that comes before that only
					// sets the flag.
					socket.close();
				}
			} catch (IOException e) {
				Log.e("HRConnection", "close failed", e);
			}
		}
	}
}
