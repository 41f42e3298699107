/*
 * Loads per-level board layouts and level goals from bundled JSON files into static arrays and a
 * list, and keeps each level's progress in libGDX preferences. The constructor does all of the
 * loading and also stores itself in instance, so getIntanse builds an object only when none exists
 * yet. Progress keys join an optional "co" prefix (the puzzle set), the level index and a field
 * name; getLevelItem reads them and the change methods write and flush them. initLevelItemArray
 * must run after construction to fill the two item arrays from those stored values.
 */
package com.game.data;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.game.screen.BoardElm;
import com.game.screen.ElementAttr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyLevelPre {
	private static final String TAG = "MyLevelPre";
	
	/**
	 * Shared by every instance and reopened by each construction; every read and write below goes
	 * through it.
	 */
	private static Preferences preSetting ;
	
	public static MyLevelPre instance ;
	
	public static final String LEVEL = "level" ;
	
	public static final String LOCK = "lock" ;
	public static final String SCORE = "score" ;
	public static final String BESTSCORE = "bestscore" ;
	public static final String STAR = "star" ;
	/**
	 * Indexed by level from 0, while the JSON key is "lv" plus level+1, so index 0 reads "lv1"; a
	 * level whose load fails stays null.
	 */
	public static int[][][] blockData = new int[Constants.listSize][][];
	public static int[][][] tileData = new int[Constants.listSize][][];
	
	
	/**
	 * Only filled for levels present in blockdataco.json; a cell becomes 3 when its source value
	 * is 6 or more, and every other cell stays 0.
	 */
	public static int[][][] animData = new int[Constants.listSize][][];
	public static int[][][] blockDataCo = new int[Constants.listSize][][];

	/**
	 * One entry per data row of candy star.json, in file order; each entry's level is one less
	 * than the row's first column.
	 */
	public ArrayList<ElementMoveAndTarget> collectsArray ;
	
	public LevelItem[] normalLevelItemArray = new LevelItem[Constants.listSize] ;
	public LevelItem[] puzzleLevelItemArray = new LevelItem[Constants.listSize] ;
	
	/**
	 * Works because the constructor assigns instance itself; once instance is set, no new object
	 * is built.
	 */
	public static  MyLevelPre getIntanse(){
		if(instance ==null)
			new MyLevelPre() ;
		return instance ;
	}
	
	public MyLevelPre(){
		preSetting = Gdx.app.getPreferences(LEVEL);
		instance = this;
		// Levels 0 to 2 of both sets are unlocked on every construction, whatever was saved
		// before.
		preSetting.putBoolean("0" + LOCK, false) ;
		preSetting.putBoolean("1" + LOCK, false) ;
		preSetting.putBoolean("2" + LOCK, false) ;
		preSetting.putBoolean("co0" + LOCK, false) ;
		preSetting.putBoolean("co1" + LOCK, false) ;
		preSetting.putBoolean("co2" + LOCK, false) ;
		preSetting.flush();
		Log.i(TAG, "MyLevelPre Begin");
		
		// Each file has its own try, so a failure stops only that file: levels before the failing
		// one keep their data, later ones stay null, and the other arrays still load.
		try{
			FileHandle fileHandle = Gdx.files.internal("data/blockdata.json");
	        int len = (int) fileHandle.length();
	        byte[] bytes = new byte[len + 1];
	        fileHandle.readBytes(bytes, 0, len);
	        String jstr = new String(bytes);
	        JSONObject levels = (JSONObject)new JSONTokener(jstr).nextValue();
	        for(int level =0 ;level<Constants.listSize;level++){
	        	JSONArray lv = levels.getJSONArray("lv"+(level+1)) ;
	        	blockData[level] = new int[lv.length()][];
	        	for(int i =0 ;i<lv.length();i++){
	        		JSONArray row = lv.getJSONArray(i) ;
	        		// Rows are stored upside down: JSON row 0 lands at index BoardElm.Row-1 and
	        		// the last JSON row at index 0; a level with more than Row rows throws here.
	        		blockData[level][BoardElm.Row-1-i] = new int[row.length()] ;
	        		for(int j=0;j<row.length();j++){
	        			Object o = row.get(j) ;
	        			blockData[level][BoardElm.Row-1-i][j] =(Integer) o ;
	        			
	        			
	        		}
	        	}
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Reads every cell up to Row by Column for each level; a null level or a short row throws,
		// and the exception is caught and printed.
		try{
			for(int level =0 ;level<Constants.listSize;level++){       
				for(int i=0;i<BoardElm.Row;i++){
					for(int j=0;j<BoardElm.Column;j++){
						int cell = blockData[level][i][j];
					}
				
	        	}
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		try{
			
			FileHandle fileHandle = Gdx.files.internal("data/tile.json");
	        int len = (int) fileHandle.length();
	        byte[] bytes = new byte[len + 1];
	        fileHandle.readBytes(bytes, 0, len);
	        String jstr = new String(bytes);
	        JSONObject levels = (JSONObject)new JSONTokener(jstr).nextValue();
	

			for(int level =0 ;level<Constants.listSize;level++){
	        	JSONArray lv = levels.getJSONArray("lv"+(level+1)) ;
	        	tileData[level] = new int[lv.length()][];
	        	for(int i =0 ;i<lv.length();i++){
	        		JSONArray row = lv.getJSONArray(i) ;
	        		tileData[level][BoardElm.Row-1-i] = new int[row.length()] ;
	        		for(int j=0;j<row.length();j++){
	        			Object o = row.get(j) ;
	        			// Any value of 1 or more is stored as 1, so the tile grid only records
	        			// present or absent; for example 2 becomes 1 and 0 stays 0.
	        			tileData[level][BoardElm.Row-1-i][j] =(((Integer) o >=1)?1:0) ;
	        			
	        			
	        		}
	        	}
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		try{
			for(int level =0 ;level<Constants.listSize;level++){       
				for(int i=0;i<BoardElm.Row;i++){
					for(int j=0;j<BoardElm.Column;j++){
						int cell = tileData[level][i][j];
						
					}
				
	        	}
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		
		try{
			FileHandle fileHandle = Gdx.files.internal("data/blockdataco.json");
	        int len = (int) fileHandle.length();
	        byte[] bytes = new byte[len + 1];
	        fileHandle.readBytes(bytes, 0, len);
	        String jstr = new String(bytes);
	        
	        JSONObject levels = (JSONObject)new JSONTokener(jstr).nextValue();
	        for(int level =0 ;level<Constants.listSize;level++){
	        	// Levels missing from this file are skipped, leaving their animData entry null.
	        	if(!levels.has("lv"+(level+1)))
	        		continue ;
	        	int hasani = 0 ;
	        	JSONArray lv = levels.getJSONArray("lv"+(level+1)) ;
	        	animData[level] = new int[lv.length()][];
	        	for(int i =0 ;i<lv.length();i++){
	        		JSONArray row = lv.getJSONArray(i) ;
	        		animData[level][BoardElm.Row-1-i] = new int[row.length()] ;
	        		for(int j=0;j<row.length();j++){
	        			Object o = row.get(j) ;
	        			
	        			// Values below 6 leave the cell at its default of 0.
	        			if((Integer) o >=6){
	        				animData[level][BoardElm.Row-1-i][j] = 3 ;
	        				hasani ++ ;
	        			}
	        			
	        		}
	        	}
	        }
		
			// Second pass over the same parsed object; it must follow the tile load because it
			// edits tileData.
			for(int level =0 ;level<Constants.listSize;level++){
	        	// Levels absent from this file keep a null blockDataCo entry, as in the pass above.
	        	if(!levels.has("lv"+(level+1)))
	        		continue ;
	        	JSONArray lv = levels.getJSONArray("lv"+(level+1)) ;
	        	blockDataCo[level] = new int[lv.length()][];
	        	for(int i =0 ;i<lv.length();i++){
	        		JSONArray row = lv.getJSONArray(i) ;
	        		blockDataCo[level][BoardElm.Row-1-i] = new int[row.length()] ;
	        		for(int j=0;j<row.length();j++){
	        			Object o = row.get(j) ;
	        			int tmp =(Integer) o ;
	        			// Values 6 to 8 are shifted down by 5 to 1 to 3, so 7 becomes 2, while 5
	        			// and 9 are kept unchanged.
	        			if(tmp <= 6 + 3 -1 && tmp >= 6){
	        				tmp = tmp - 5 ;
	        			}
	        			blockDataCo[level][BoardElm.Row-1-i][j] = tmp ;
	        			// Any nonzero cell clears the tile at the same spot; if tileData for this
	        			// level failed to load, this throws and the rest of the co data is not
	        			// loaded.
	        			if(tmp>0)
	        				tileData[level][BoardElm.Row-1-i][j] = 0 ;	        			
	        		}
	        	}
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		try{
			collectsArray = new ArrayList<ElementMoveAndTarget>() ;
			FileHandle fileHandle = Gdx.files.internal("data/candy star.json");
	        int len = (int) fileHandle.length();
	        byte[] bytes = new byte[len + 1];
	        fileHandle.readBytes(bytes, 0, len);
	        String jstr = new String(bytes);
	        JSONArray eles = new JSONArray(jstr) ;
	        // Starts at 1, skipping the file's first array entry; a non-integer cell throws
	        // ClassCastException and ends the parse, keeping the rows already added.
	        for(int i =1;i<eles.length();i++){
	        	JSONArray lv = eles.getJSONArray(i) ;
	        	// Column 0 holds the 1-based level, stored minus one; column 2 holds the move
	        	// count.
	        	ElementMoveAndTarget moveAndTarget = new ElementMoveAndTarget((Integer)lv.get(0) - 1,(Integer)lv.get(2)) ;
	        	// Columns 9 to 15 map to the seven enum constants right after BEGIN, so column 11
	        	// (j=2) maps to ordinal BEGIN+3; a cell equal to the string "null" adds no target.
	        	for(int j =0 ;j<7 ;j++){
	        		if(!lv.get(j+9).equals("null")){
	        			ElementAttr.eElementAttr attr = ElementAttr.eElementAttr.values()[ElementAttr.eElementAttr.BEGIN.ordinal() + j + 1] ;
	        			moveAndTarget.targets.add(new ElementTarget( attr, (Integer)lv.get(j + 9))) ;
	        		}
	        	}
	        	// Column 16 is the RABBIT target count.
	        	if(!lv.get(16).equals("null")){
        			moveAndTarget.targets.add(new ElementTarget( ElementAttr.eElementAttr.RABBIT, (Integer)lv.get(16))) ;
	        	}
	        	// Runs once, mapping column 17 to TILE1.
	        	for(int j =0 ;j<1 ;j++){
	        		if(!lv.get(j + 17).equals("null")){
	        			
	        			moveAndTarget.targets.add(new ElementTarget( ElementAttr.eElementAttr.values()[ElementAttr.eElementAttr.TILE1.ordinal() + j], (Integer)lv.get(j + 17))) ;
	        		}
	        	}
	        	collectsArray.add(moveAndTarget) ;
	        }
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		Log.i(TAG, "MyLevelPre end");
	}
	
	/**
	 * Fills each array up to and including the first locked level and stops, leaving the rest
	 * null; for example, if levels 0 to 4 are unlocked, indices 0 to 5 are filled and index 5 is
	 * locked.
	 */
	public void initLevelItemArray(){
		
		for(int i=0;i<Constants.listSize;i++){
			normalLevelItemArray[i] = getLevelItem(i, true);
			if(normalLevelItemArray[i].lock)
				break ;
		}
		
		for(int i=0;i<Constants.listSize;i++){
			puzzleLevelItemArray[i] = getLevelItem(i, false);
			if(puzzleLevelItemArray[i].lock)
				break ;
		}
	}
	
	public LevelItem[] getNormalLevelItemArray(){
		return normalLevelItemArray ;
	}
	public LevelItem[] getPuzzleLevelItemArray(){
		return puzzleLevelItemArray ;
	}
	public ArrayList<ElementMoveAndTarget> getElementMoveAndTarget(){
		
		return collectsArray ;
	}
	
	/**
	 * Builds keys such as "12score" for normal level 12 or "co12score" for the puzzle set.
	 */
	public LevelItem getLevelItem(int level, boolean normal){
		String s = normal ? "" : "co" ;
		LevelItem item = new LevelItem() ;
		item.level = level ;
		item.score = preSetting.getInteger(s+level+SCORE,0) ;
		item.bestscore = preSetting.getInteger(s+level+BESTSCORE,0) ;
		// A level with no saved lock reads as locked, which is what stops initLevelItemArray.
		item.lock = preSetting.getBoolean(s+level+LOCK, true) ;
		item.starNum = preSetting.getInteger(s+level+STAR,0) ;
		
		return item ;
	}
	
	/**
	 * Writes all four fields under the same prefixed keys getLevelItem reads, then flushes.
	 */
	public void changeLevelItem(LevelItem item, boolean normal){
		String s = normal ? "" : "co" ;
		preSetting.putInteger(s+item.level+SCORE,item.score) ;
		preSetting.putInteger(s+item.level+BESTSCORE,item.bestscore) ;
		preSetting.putBoolean(s+item.level+LOCK, item.lock) ;
		preSetting.putInteger(s+item.level+STAR,item.starNum) ;
		preSetting.flush() ;
		
	}
	
	
	/**
	 * The tag, such as LOCK, is appended to the prefix and level to form the key.
	 */
	public void changeLevelItemSingle(LevelItem item, String tag,boolean vaule, boolean normal){
		String s = normal ? "" : "co" ;
		preSetting.putBoolean(s+item.level+tag, vaule) ;
		preSetting.flush() ;
	}
	
	public void changeLevelItemSingle(LevelItem item, String tag,int vaule, boolean normal){
		String s = normal ? "" : "co" ;
		preSetting.putInteger(s+item.level+tag, vaule) ;
		preSetting.flush() ;
	}
	
	/**
	 * Kept under the single key "all", with no level prefix, and 0 when never saved.
	 */
	public int getAllScore(){
		return preSetting.getInteger("all",0) ;
	}
	
	/**
	 * Reads the stored total, adds to it, writes it back and flushes.
	 */
	public void addAllScore(int add){
		preSetting.putInteger("all",getAllScore() +add) ;
		preSetting.flush() ;
	}
	public void setAllScore(int all){
		preSetting.putInteger("all",all) ;
		preSetting.flush() ;
	}
}
