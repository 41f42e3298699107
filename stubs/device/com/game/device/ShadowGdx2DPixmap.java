/*
 * Stands in for the Gdx2DPixmap functions of libGDX's native library (see ShadowGdxNativesLoader).
 * Part of the stand-in phone (shared/DESIGN.md); not game code. Plain Java: images are decoded
 * with javax.imageio into RGBA8888 pixels.
 */
package com.game.device;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Gdx2DPixmap.class)
public class ShadowGdx2DPixmap {
	private static final AtomicLong nextHandle = new AtomicLong(1);
	private static volatile String failureReason = "";

	/** Decodes an image file's bytes; nativeData gets handle, width, height and format. */
	@Implementation
	protected static ByteBuffer load (long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
		BufferedImage image;
		try {
			image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
		} catch (Exception e) {
			image = null;
			failureReason = e.toString();
		}
		if (image == null) {
			if (failureReason.isEmpty()) failureReason = "not an image javax.imageio can read";
			return null;
		}
		int w = image.getWidth(), h = image.getHeight();
		// requestedFormat is ignored, so every decoded image comes out RGBA8888, whereas libGDX's
		// native loader converts to the format asked for.
		ByteBuffer pixels = newPixmap(nativeData, w, h, Gdx2DPixmap.GDX2D_FORMAT_RGBA8888);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int argb = image.getRGB(x, y);
				pixels.put((byte)(argb >> 16)).put((byte)(argb >> 8)).put((byte)argb).put((byte)(argb >>> 24));
			}
		pixels.clear();
		return pixels;
	}

	/** A blank pixmap of the given format. */
	@Implementation
	protected static ByteBuffer newPixmap (long[] nativeData, int width, int height, int format) {
		int bytesPerPixel;
		switch (format) {
		case Gdx2DPixmap.GDX2D_FORMAT_ALPHA: bytesPerPixel = 1; break;
		case Gdx2DPixmap.GDX2D_FORMAT_RGB888: bytesPerPixel = 3; break;
		case Gdx2DPixmap.GDX2D_FORMAT_RGBA8888: bytesPerPixel = 4; break;
		default: bytesPerPixel = 2; break; // luminance-alpha, RGB565, RGBA4444
		}
		nativeData[0] = nextHandle.getAndIncrement();
		nativeData[1] = width;
		nativeData[2] = height;
		nativeData[3] = format;
		return ByteBuffer.allocateDirect(width * height * bytesPerPixel);
	}

	/**
	 * free, setBlend and setScale do nothing in this stub, where libGDX's natives release the
	 * pixmap's memory and keep the blend and scale settings for later drawing.
	 */
	@Implementation
	protected static void free (long pixmap) {
	}

	@Implementation
	protected static void setBlend (int blend) {
	}

	@Implementation
	protected static void setScale (int scale) {
	}

	@Implementation
	protected static String getFailureReason () {
		return failureReason;
	}
}
