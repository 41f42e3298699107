/*
 * Stands in for libGDX's native library (libgdx.so, built for the phone's CPU and not loadable by
 * a desktop JVM). Part of the stand-in phone (shared/DESIGN.md); not game code. The natives the
 * game reaches are shadowed in plain Java: ShadowBufferUtils, ShadowGdx2DPixmap, ShadowMatrix4.
 */
package com.game.device;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GdxNativesLoader.class)
public class ShadowGdxNativesLoader {
	/** Nothing to load. */
	@Implementation
	protected static void load () {
	}
}
