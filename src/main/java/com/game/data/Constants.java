/*
 * Global mutable values: screen size, scale factors, showAD, and listSize, which sizes
 * MyLevelPre's per-level arrays.
 */
package com.game.data;

public class Constants {
	public static int SCREEN_W = 480;
	public static int SCREEN_H = 800;
	
	public static float SALE_X = 1f;
	public static float SALE_Y = 1f;
	
	public static int listSize = 418 ;
	
	public static int showAD = 0 ;
	
}
