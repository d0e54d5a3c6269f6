/*
 * Collects all written bytes in memory; flush stamps the DEX header checksum into them, then sends
 * them to out in one write. out and buffer have no constructor to set them, so both must be
 * assigned before writing; flush nulls them, so an instance serves one flush.
 */
package app.dex;

import app.cloner.icon.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.Adler32;

public class DexChecksumOutputStream extends OutputStream
{
	public static final String TAG= DexChecksumOutputStream.class.getSimpleName();
	public OutputStream out;
	public ByteArrayOutputStream buffer;

	public static void setDexChecksum(byte[]bytes)
	{
		LogUtils.logInfo(TAG, "setDexChecksum; bytes.length: "+bytes.length);
		Adler32 adler=new Adler32();
		// Adler-32 covers everything after the 8-byte magic and the 4-byte checksum field, so the
		// checksum never includes itself.
		adler.update(bytes, 12/* skip magic, std ver, checksum */, bytes.length-12/* skip magic, std ver, checksum */);
		long value=adler.getValue();
		ByteBuffer wrap=ByteBuffer.wrap(bytes);
		wrap.order(ByteOrder.LITTLE_ENDIAN).putInt(8/* magic(8) */, (int)value/* int4 */);
	}

	@Override
	public void write(int oneByte)
	{
		buffer.write(oneByte);
	}

	@Override
	public void write(byte[]buffer)throws IOException
	{
		this.buffer.write(buffer); 
	}

	@Override
	public void write(byte[]buffer, int offset, int length)
	{
		this.buffer.write(buffer, offset, length); 
	}

	@Override
	public void flush()throws IOException
	{
		byte[]bytes=buffer.toByteArray();
		setDexChecksum(bytes);
		out.write(bytes);
		out.flush();
		out=null;
		buffer=null;
	}
}
