/*
 * Keeps the background music and effect sound switches, reads them once from the "set" preferences
 * and writes them back on each toggle.
 */
package com.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class MySetting {
	public static final String SET = "set" ;
	
	public static final String BGMUSIC = "bgmusci" ;
	public static final String EFFECTMUSIC = "effectmusic" ;
		
	private Preferences preSetting = Gdx.app.getPreferences(SET);
	
	private boolean bgMusic;
	private boolean effectMusic ;
	
	public MySetting(){
		// Both switches default to on when nothing has been saved.
		bgMusic = preSetting.getBoolean(BGMUSIC, true);
		effectMusic = preSetting.getBoolean(EFFECTMUSIC, true);
	}
	
	public boolean getBgMusic(){
		return bgMusic ;
	}
	 
	/**
	 * Flips the flag in memory, saves and flushes it, and returns the new value so callers can act
	 * on the result.
	 */
	public boolean changeBgMusic(){
		bgMusic = !bgMusic ;
		preSetting.putBoolean(BGMUSIC, bgMusic);
        preSetting.flush();
        return bgMusic ;
	}
	
	public boolean getEffectMusic(){
		return effectMusic ;
	}
	 
	public boolean changeEffectMusic(){
		effectMusic = !effectMusic ;
		preSetting.putBoolean(EFFECTMUSIC, effectMusic);
        preSetting.flush();
        return effectMusic ;
	}
}
