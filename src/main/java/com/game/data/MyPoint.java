/*
 * Mutable integer pair with public x and y, set by the constructor and freely changed after.
 */
package com.game.data;

public class MyPoint {
	public int x;
	public int y;
	
	public MyPoint(int x, int y){
		this.x = x;
		this.y = y;
	}
}
