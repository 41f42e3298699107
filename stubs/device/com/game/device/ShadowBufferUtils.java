/*
 * Stands in for the BufferUtils functions of libGDX's native library (see ShadowGdxNativesLoader).
 * Part of the stand-in phone (shared/DESIGN.md); not game code. Plain Java.
 *
 * The natives copy raw bytes to the start of the destination buffer plus a byte offset, whatever
 * the buffer's position and limit. libGDX leaves a buffer's limit small between copies, so each
 * copy goes through a duplicate() that is clear()ed first.
 */
package com.game.device;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BufferUtils.class)
public class ShadowBufferUtils {
	@Implementation
	protected static ByteBuffer newDisposableByteBuffer (int numBytes) {
		return ByteBuffer.allocateDirect(numBytes);
	}

	/**
	 * Empty body, unlike libGDX's native freeMemory, which releases the memory it allocated; here
	 * newDisposableByteBuffer gives an ordinary allocateDirect buffer, which is left to the
	 * garbage collector.
	 */
	@Implementation
	protected static void freeMemory (ByteBuffer buffer) {
	}

	@Implementation
	protected static void clear (ByteBuffer buffer, int numBytes) {
		ByteBuffer d = buffer.duplicate();
		d.clear();
		for (int i = 0; i < numBytes; i++)
			d.put(i, (byte)0);
	}

	@Implementation
	protected static void copyJni (float[] src, Buffer dst, int numFloats, int offset) {
		copyJni(src, offset << 2, dst, 0, numFloats << 2);
	}

	@Implementation
	protected static void copyJni (float[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		if (dst instanceof FloatBuffer) {
			FloatBuffer d = (FloatBuffer)dst.duplicate();
			d.clear();
			d.position(dstOffset >> 2);
			d.put(src, srcOffset >> 2, numBytes >> 2);
			return;
		}
		ByteBuffer b = bytes(numBytes);
		b.asFloatBuffer().put(src, srcOffset >> 2, numBytes >> 2);
		write(b, dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (byte[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		write(ByteBuffer.wrap(src, srcOffset, numBytes).slice().order(ByteOrder.nativeOrder()), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (char[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		ByteBuffer b = bytes(numBytes);
		b.asCharBuffer().put(src, srcOffset >> 1, numBytes >> 1);
		write(b, dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (short[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		if (dst instanceof ShortBuffer) {
			ShortBuffer d = (ShortBuffer)dst.duplicate();
			d.clear();
			d.position(dstOffset >> 1);
			d.put(src, srcOffset >> 1, numBytes >> 1);
			return;
		}
		ByteBuffer b = bytes(numBytes);
		b.asShortBuffer().put(src, srcOffset >> 1, numBytes >> 1);
		write(b, dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (int[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		ByteBuffer b = bytes(numBytes);
		b.asIntBuffer().put(src, srcOffset >> 2, numBytes >> 2);
		write(b, dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (long[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		ByteBuffer b = bytes(numBytes);
		b.asLongBuffer().put(src, srcOffset >> 3, numBytes >> 3);
		write(b, dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (double[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		ByteBuffer b = bytes(numBytes);
		b.asDoubleBuffer().put(src, srcOffset >> 3, numBytes >> 3);
		write(b, dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (Buffer src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		ByteBuffer b = bytes(numBytes);
		if (src instanceof ByteBuffer) {
			ByteBuffer s = ((ByteBuffer)src).duplicate();
			s.clear();
			s.position(srcOffset).limit(srcOffset + numBytes);
			b.put(s);
		} else {
			int size = elementSize(src);
			Buffer s = src.duplicate();
			s.clear();
			s.position(srcOffset / size).limit((srcOffset + numBytes) / size);
			if (s instanceof FloatBuffer) b.asFloatBuffer().put((FloatBuffer)s);
			else if (s instanceof ShortBuffer) b.asShortBuffer().put((ShortBuffer)s);
			else if (s instanceof CharBuffer) b.asCharBuffer().put((CharBuffer)s);
			else if (s instanceof IntBuffer) b.asIntBuffer().put((IntBuffer)s);
			else if (s instanceof LongBuffer) b.asLongBuffer().put((LongBuffer)s);
			else b.asDoubleBuffer().put((DoubleBuffer)s);
		}
		b.clear();
		write(b, dst, dstOffset);
	}

	private static ByteBuffer bytes (int numBytes) {
		return ByteBuffer.allocate(numBytes).order(ByteOrder.nativeOrder());
	}

	private static int elementSize (Buffer b) {
		if (b instanceof ByteBuffer) return 1;
		if (b instanceof ShortBuffer || b instanceof CharBuffer) return 2;
		if (b instanceof IntBuffer || b instanceof FloatBuffer) return 4;
		return 8;
	}

	/** Writes all of src (native byte order, position 0) into dst at byte offset dstOffset from its start. */
	private static void write (ByteBuffer src, Buffer dst, int dstOffset) {
		int index = dstOffset / elementSize(dst);
		if (dst instanceof ByteBuffer) {
			ByteBuffer d = ((ByteBuffer)dst).duplicate();
			d.clear();
			d.position(index);
			d.put(src);
			return;
		}
		Buffer d = dst.duplicate();
		d.clear();
		d.position(index);
		if (d instanceof FloatBuffer) ((FloatBuffer)d).put(src.asFloatBuffer());
		else if (d instanceof ShortBuffer) ((ShortBuffer)d).put(src.asShortBuffer());
		else if (d instanceof CharBuffer) ((CharBuffer)d).put(src.asCharBuffer());
		else if (d instanceof IntBuffer) ((IntBuffer)d).put(src.asIntBuffer());
		else if (d instanceof LongBuffer) ((LongBuffer)d).put(src.asLongBuffer());
		else ((DoubleBuffer)d).put(src.asDoubleBuffer());
	}
}
