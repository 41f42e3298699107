/*
 * Stands in for the Matrix4 functions of libGDX's native library (see ShadowGdxNativesLoader).
 * Part of the stand-in phone (shared/DESIGN.md); not game code. Plain Java, the same math on x86
 * and Arm. Matrices are 4x4, column major (index = row + 4 * column).
 */
package com.game.device;

import com.badlogic.gdx.math.Matrix4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Matrix4.class)
public class ShadowMatrix4 {
	/** mata = mata * matb. */
	@Implementation
	protected static void mul (float[] mata, float[] matb) {
		float[] tmp = new float[16];
		for (int r = 0; r < 4; r++)
			for (int c = 0; c < 4; c++)
				tmp[r + 4 * c] = mata[r] * matb[4 * c] + mata[r + 4] * matb[1 + 4 * c] + mata[r + 8] * matb[2 + 4 * c]
					+ mata[r + 12] * matb[3 + 4 * c];
		System.arraycopy(tmp, 0, mata, 0, 16);
	}

	/** Inverts values in place; false (values untouched) when it has no inverse. */
	@Implementation
	protected static boolean inv (float[] values) {
		Matrix4 m = new Matrix4(values);
		if (m.det() == 0) return false;
		System.arraycopy(m.inv().val, 0, values, 0, 16); // Matrix4.inv() is plain Java
		return true;
	}

	/** Projects numVecs 3-vectors (stride floats apart, from offset) with the matrix, dividing by w. */
	@Implementation
	protected static void prj (float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		for (int i = 0, o = offset; i < numVecs; i++, o += stride) {
			float x = vecs[o], y = vecs[o + 1], z = vecs[o + 2];
			float w = 1f / (x * mat[3] + y * mat[7] + z * mat[11] + mat[15]);
			vecs[o] = (x * mat[0] + y * mat[4] + z * mat[8] + mat[12]) * w;
			vecs[o + 1] = (x * mat[1] + y * mat[5] + z * mat[9] + mat[13]) * w;
			vecs[o + 2] = (x * mat[2] + y * mat[6] + z * mat[10] + mat[14]) * w;
		}
	}
}
