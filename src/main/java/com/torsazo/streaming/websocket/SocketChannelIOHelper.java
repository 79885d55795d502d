/*
 * Moves bytes between a WebSocketImpl and a ByteChannel. read and readMore fill a caller-owned
 * buffer, pass end of stream to the socket through eot, and leave the buffer flipped so it is
 * ready to consume. batch drains the socket's outQueue without blocking, and writeBlocking writes
 * one queued buffer to a channel in blocking mode.
 */
package com.torsazo.streaming.websocket;

import org.java_websocket.WebSocketImpl;
import org.java_websocket.WrappedByteChannel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.spi.AbstractSelectableChannel;

public class SocketChannelIOHelper {
	/**
	 * Returns true only when bytes arrived; -1 means end of stream and 0 means nothing was
	 * available.
	 */
	public static boolean read(ByteBuffer buf, WebSocketImpl ws, ByteChannel channel) throws IOException {
		boolean hasData = false;
		buf.clear();
		int read = channel.read(buf);
		buf.flip();
		if (read == -1) {
      ws.eot();
		} else if(read != 0) {
			hasData = true;
		}
		return hasData;
	}

  /**
   * Returns whether the wrapped channel still reports pending input, so callers repeat until
   * false; end of stream gives false.
   */
  public static boolean readMore(ByteBuffer buf, WebSocketImpl ws, WrappedByteChannel channel) throws IOException {
    buf.clear();
    int read = channel.readMore(buf);
    buf.flip();
    boolean needRead;
    if (read == -1) {
      ws.eot();
      needRead = false;
    } else {
      needRead = channel.isNeedRead();
    }
    return needRead;
  }

	/**
	 * A partly written buffer stays at the head of outQueue and false is returned, so the next
	 * call resumes from its position.
	 */
	public static boolean batch(WebSocketImpl ws, ByteChannel sockchannel) throws IOException {
		ByteBuffer buffer = ws.outQueue.peek();
    WrappedByteChannel wrapped = null;

		// With nothing queued, a wrapped channel may still hold its own data, so writeMore gets a
		// chance to send it.
		if(buffer == null) {
			if(sockchannel instanceof WrappedByteChannel) {
				wrapped = (WrappedByteChannel) sockchannel;
				if(wrapped.isNeedWrite()) {
					wrapped.writeMore();
				}
			}
		} else {
			do {
				sockchannel.write( buffer );
				if( buffer.remaining() > 0) {
					return false;
				} else {
					ws.outQueue.poll(); // Buffer finished. Remove it.
					buffer = ws.outQueue.peek();
				}
			} while(buffer != null);
		}

		// Closing only once the queue is empty lets every frame queued before the close request go
		// out first.
		if( ws.outQueue.isEmpty() && ws.isFlushAndClose() ) {
			synchronized ( ws ) {
				ws.closeConnection();
			}
		}
		return wrapped == null || !((WrappedByteChannel)sockchannel).isNeedWrite();

	}
  public static void writeBlocking(WebSocketImpl ws, ByteChannel channel) throws InterruptedException , IOException {
    assert ( !( channel instanceof AbstractSelectableChannel ) || ( (AbstractSelectableChannel) channel ).isBlocking() );
    assert ( !( channel instanceof WrappedByteChannel ) || ( (WrappedByteChannel) channel ).isBlocking() );

    // take blocks until a buffer is queued, and one write call may not send every remaining byte.
    ByteBuffer buf = ws.outQueue.take();
    while( buf.hasRemaining() )
      channel.write( buf );
  }

}
