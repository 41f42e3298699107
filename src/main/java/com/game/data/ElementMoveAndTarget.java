/*
 * Holds one level's 0-based index, move count and an initially empty target list that MyLevelPre
 * fills from JSON.
 */
package com.game.data;

import java.util.ArrayList;

public class ElementMoveAndTarget {
	public ArrayList<ElementTarget> targets ;
	public int move ;
	public int level ;
	
	public ElementMoveAndTarget(int index ,int m){
		move = m ;
		level = index ;
		targets = new ArrayList<ElementTarget>();
	}
	
}
