/*
 * Stands in for the phone's GPU (OpenGL ES through EGL), which a desktop JVM does not have.
 * Part of the stand-in phone (see shared/DESIGN.md, "The stand-in phone"); not game code.
 *
 * The phone reports OpenGL ES 1.x only, so libGDX takes its own GL10 path. The GL itself is a
 * proxy that draws nothing and answers 0, false or "". onSurfaceCreated does what libGDX does
 * there except asking EGL for the current context and the config's sizes (javax EGL lives in
 * com.google.android.gles_jni, which Robolectric does not instrument).
 */
package com.game.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.Display;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.WindowedMean;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@RealObject private AndroidGraphics real;

	/** The phone has no OpenGL ES 2.0. */
	@Implementation
	protected boolean checkGL20 () {
		// Always false here, whatever the host could offer; libGDX's own checkGL20 asks EGL
		// whether a config with OpenGL ES 2.0 exists.
		return false;
	}

	@Implementation
	protected void onSurfaceCreated (GL10 gl, EGLConfig config) {
		GraphicsReflector g = reflector(GraphicsReflector.class, real);
		g.setupGL(gl);
		g.updatePpi();
		AndroidApplication app = g.getApp();
		Mesh.invalidateAllMeshes(app);
		Texture.invalidateAllTextures(app);
		ShaderProgram.invalidateAllShaderPrograms(app);
		FrameBuffer.invalidateAllFrameBuffers(app);
		Display display = app.getWindowManager().getDefaultDisplay();
		g.setWidth(display.getWidth());
		g.setHeight(display.getHeight());
		g.setMean(new WindowedMean(5));
		g.setLastFrameTime(System.nanoTime());
		gl.glViewport(0, 0, display.getWidth(), display.getHeight());
	}

	/** A GL that draws nothing: every call answers 0, false, "" or nothing. */
	public static GL10 newGL () {
		return (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
			Class<?> t = method.getReturnType();
			switch (method.getName()) {
			case "toString": return "stand-in GL10";
			case "hashCode": return System.identityHashCode(proxy);
			case "equals": return proxy == args[0];
			}
			if (t == boolean.class) return false;
			if (t == int.class) return 0;
			if (t == float.class) return 0f;
			if (t == long.class) return 0L;
			if (t == String.class) return "";
			return null;
		});
	}

	@ForType(AndroidGraphics.class)
	interface GraphicsReflector {
		void setupGL (GL10 gl);

		void updatePpi ();

		@Accessor("app")
		AndroidApplication getApp ();

		@Accessor("width")
		void setWidth (int width);

		@Accessor("height")
		void setHeight (int height);

		@Accessor("mean")
		void setMean (WindowedMean mean);

		@Accessor("lastFrameTime")
		void setLastFrameTime (long time);
	}
}
