/*
 * Holds one collect goal: which piece kind, how many are needed, a running count starting at 0,
 * and a beforeTarget that the two-argument constructor sets equal to total.
 */
package com.game.data;

import com.game.screen.ElementAttr.eElementAttr;

/**
 * A collect target of a move level: total to reach, count collected so far.
 */
public class ElementTarget {
	public eElementAttr attr;
	public int total;
	public int count;
	private int beforeTarget;
	
	public ElementTarget(eElementAttr attr, int total){
		this(attr, total, total);
	}
	
	public ElementTarget(eElementAttr attr, int total, int beforeTarget){
		this.attr = attr;
		this.total = total;
		this.beforeTarget = beforeTarget;
	}
	
	public int getBeforeTarget(){
		return beforeTarget;
	}
}
