package com.rsa.authmgr.internal.oa.download;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * This class is a wrapper around the given socket and buffer the socket input stream.
 * All other methods are delegated to the wrapped socket.
 */
public final class BufferedSocket extends Socket
{

	private Socket socket;
	private InputStream inputStream;
	/**
	 * Construct wrapper instance.
	 *
	 * @param socket The socket instance to wrap
	 */
	public BufferedSocket (Socket socket)
	{
		this.socket = socket;
	}

	/**
	 * Returns a buffered input stream for the socket stream.
	 *
	 * @return An InputStream instance wrapping the actual input stream.
	 *
	 * @throws IOException if the input stream can not be retrived
	 */
	@Override
	public InputStream getInputStream () throws IOException
	{
		if (this.inputStream == null)
		{
			this.inputStream = new BufferedInputStream(this.socket.getInputStream(), 256);
		}

		// Return the buffered stream
		return this.inputStream;
	}

	/**
	 * Delegates the method call to the wrapped socket instance.
	 *
	 * @return OutputStream for the wrapped socket instance
	 *
	 * @throws IOException if the output stream can not be retrived
	 */
	@Override
	public OutputStream getOutputStream () throws IOException
	{
		// Pass the call to the wrapped socket
		return this.socket.getOutputStream();
	}

	/**
	 * Delegates the method call to the wrapped socket instance.
	 *
	 * @return True if the socket is closed, otherwise false
	 */
	@Override
	public boolean isClosed ()
	{
		// Pass the call to the wrapped socket
		return this.socket.isClosed();
	}

	/**
	 * Delegates the method call to the wrapped socket instance.
	 *
	 * @return The socket timeout
	 *
	 * @throws SocketException if the socket timeout cannot be retrieved
	 */
	@Override
	public int getSoTimeout () throws SocketException
	{
		// Pass the call to the wrapped socket
		return this.socket.getSoTimeout();
	}

	/**
	 * Delegates the method call to the wrapped socket instance.
	 *
	 * @return Returns the IP address of the peer
	 */
	@Override
	public InetAddress getInetAddress ()
	{
		// Pass the call to the wrapped socket
		return this.socket.getInetAddress();
	}

	/**
	 * Delegates the method call to the wrapped socket instance.
	 *
	 * @return Returns the IP address of the local host
	 */
	@Override
	public InetAddress getLocalAddress ()
	{
		// Pass the call to the wrapped socket
		return this.socket.getLocalAddress();
	}
}
