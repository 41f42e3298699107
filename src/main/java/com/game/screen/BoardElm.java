/*
 * Runs a match-three board as a libGDX scene2d Group that also takes raw touch input, keeping a
 * Row by Column grid of Element actors both in elementArray and as children of elesMap, with row 0
 * drawn at the bottom. A press picks a resting cell and a drag onto an orthogonal neighbour starts
 * swapElePosition; doEleMoveFnsResponse then swaps the grid data and, when checkHasMove finds a
 * run of three, eliminationOpt collects runs, removeEles scores and discards them, and
 * elementsFallDown with showFallDownResponse drops and spawns pieces. doElesFallDownFnsResponse
 * settles finished falls and either cascades into another elimination or handles lightning hits,
 * kings, splashes, game status and reshuffles. Every element carries a numeric status shared by
 * all these methods (1 resting, 2 swapping, 4 falling, 8 removed, 16 hole counted, 32 newly
 * spawned, 64 tearing down, 128 rising), and nothing moves unless render is called each frame to
 * advance tweenManager.
 */
package com.game.screen;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.effect.MyFall;
import com.game.game.JewelsStarGame;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyAnimationActorPool;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyNumberCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Board group and input processor in one; touch coordinates are unprojected through the stage
 * camera and compared against the rectangle stored in touchX, touchY, touchWith and touchHeight.
 */
public class BoardElm extends Group implements InputProcessor{
	 private final static String TAG = "BoardElm";
	/**
	 * Set by the constructor, so it refers to the most recently built board; the collect-element
	 * fly callback in removeEles reaches the board through it.
	 */
	private static BoardElm instance = null;
	
	/**
	 * Number of colour attributes in play; crateEleAttrList takes this many enum values starting
	 * at index 1, and elementsFallDown caps it at END's ordinal when spawning.
	 */
	public int elementTypeNum = 7;
	/**
	 * Holds only Element actors: render, doRising, resume, stopTipShow and others cast every child
	 * to Element, so adding any other actor type here breaks those loops.
	 */
	private MyGroup elesMap;
	/**
	 * Created only for BlockGameScreen, NormalGameScreen and PuzzleGameScreen; for other screens
	 * it stays null, which is why every use is guarded by the same instanceof test.
	 */
	private MyGroup backMap;
	private BaseScreen baseScreen;
	/**
	 * Layer that removed elements are handed to through addActor2; it is drawn by render after the
	 * live elements.
	 */
	private MyFall destoryElesMap;
	/**
	 * Grid height; a static field shared by every board, and arrays built from it in the
	 * constructor do not follow later changes.
	 */
	public static int Row = 9;
	public static int Column = 7;
	/**
	 * Indexed [row][column], with row 0 at the bottom because each element's y is eleH times its
	 * row; every element's rowIndex and columnIndex must match its slot here.
	 */
	private Element[][] elementArray = null;

	/**最左边的缝隙*/
	public float leftGap = 0;
	/**最右边的缝隙*/
	public float rightGap = 0;
	/**最上边的缝隙*/
	public float topGap  = 40;
	/**最下边的缝隙*/
	public float bottomGap = 0;
	/**棋盘每个单元的宽度*/
	private float eleW;
	/**棋盘每个单元的高度*/
	private float eleH;
	
	/**
	 * Holds the corner pieces of the board outline; it is added after the border lines so the
	 * corners are drawn over them.
	 */
	public MyGroup pointGroup;
	/**
	 * Background tile images placed under the playable cells; the list only collects them.
	 */
	private ArrayList<MyImage> tileMap;
	
	/**
	 * Every tween and timeline in this class starts on this manager; render advances it, so
	 * callbacks such as fall completion, rising completion and fly-element arrival only fire while
	 * render runs.
	 */
	public TweenManager tweenManager;
	
	/**
	 * Raised by the fly-element arrival callback before it starts the splash phase; while set, the
	 * random lightning hits in doElesFallDownFnsResponse are skipped and that callback does not
	 * start another splash.
	 */
	private boolean bSplashTime = false;
	
	private eElementAttr[][] attrs = {
		{eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX},
		{eElementAttr.YELLOW_RECT, eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI, eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI, eElementAttr.GREEN_TRI, eElementAttr.RED_TRI},
		{eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_RECT, eElementAttr.YELLOW_RECT, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT},
		{eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_RECT, eElementAttr.YELLOW_HEX, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_RECT},
		{eElementAttr.GREEN_TRI, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX, eElementAttr.GREEN_TRI},
		{eElementAttr.YELLOW_HEX, eElementAttr.GREEN_TRI, eElementAttr.RED_TRI, eElementAttr.GREEN_TRI, eElementAttr.RED_TRI, eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT},
		{eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI, eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI},
		{eElementAttr.GREEN_TRI, eElementAttr.RED_TRI, eElementAttr.GREEN_TRI, eElementAttr.RED_TRI, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT},
		{eElementAttr.GREEN_TRI, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_RECT, eElementAttr.RED_TRI, eElementAttr.GREEN_TRI, eElementAttr.RED_TRI, eElementAttr.YELLOW_RECT}};
	
	/**
	 * Returns null until a board has been constructed.
	 */
	public static BoardElm getInstance(){
		return instance;
	}
	/**
	 * Bounds of the playable area, first taken from the constructor arguments and then replaced in
	 * initElement by the board position plus the elesMap offset and size.
	 */
	private float touchX;
	private float touchY;
	private float touchWith;
	private float touchHeight;
	
	private CreatedCallBackTask createdCallBackTask;
	
	/**
	 * Position and size must be set before initBoard, because the cell size is derived from
	 * getWidth and getHeight there. The animation actors are added after the board so they draw
	 * above the pieces.
	 */
	public BoardElm(JewelsStarGame game, BaseScreen baseScreen, float x, float y, float w, float h, int elementTypeNum){

		this.baseScreen = baseScreen;
		setPosition(x,y);
		setSize(w,h);
		touchX = x;
		touchY = y;
		this.elementTypeNum = elementTypeNum;
		instance = this;
		
		// Allocated before initBoard because initElement fills every slot while building the grid.
		elementArray = new Element[Row][Column];		
		tweenManager = new TweenManager();
		// Registers MoveTweenAccessor for the Actor class, which every Tween.to call here on
		// elements, images and groups depends on.
		Tween.registerAccessor(Actor.class, new MoveTweenAccessor());
		
		initBoard();
		
		
		// Two-frame focus marker, later centred on the selected cell by setFocus.
		focusFrames = new TextureRegion[] {
				Assets.Trtargeted,
				Assets.Trtargeted2
		};
		focusAni = new MyAnimationActor(0.5f, focusFrames, 0, 0, true);
		this.addActor(focusAni);
		
		// Column lightning played over a whole column when a range-2 piece goes off.
		thunderColAni = new MyAnimationActor(0.1f, Assets.TrthunderArray, 0, 0, false);
		this.addActor(thunderColAni);
		
		thunderRowAni = new MyAnimationActor(0.1f, Assets.TrthunderArray, 0, 0, false);
		// The row lightning reuses the column frames turned by 270 degrees around a point half a
		// frame width in on both axes and squashed to 0.8 height, so it lies along a row.
		thunderRowAni.setRotation(270);
		thunderRowAni.setRotationXY(Assets.TrthunderArray[0].getRegionWidth()/2, Assets.TrthunderArray[0].getRegionWidth()/2);
		thunderRowAni.setScaleY(0.8f);
		this.addActor(thunderRowAni);
		
		// One short lightning effect per column; the random-hit loop in doElesFallDownFnsResponse
		// uses at most this many of them.
		this.thunderColCombAni = new MyAnimationActor[Column];
		for(int i=0; i<thunderColCombAni.length; i++){
			this.thunderColCombAni[i] = new MyAnimationActor(0.2f, Assets.TrthunderArray, 0, 0, false);
			this.addActor(this.thunderColCombAni[i]);		
		}
		
		this.crossIconAni = new MyAnimationActor(0.1f, Assets.Trjg, 0, 0, false);	
		// Pooled effect animations built around a template actor; starbombAniPool is taken from in
		// checkNewList, and the firebomb and starbomb pools are cleared in destoryPre.
		this.crossIconAniPool =  new MyAnimationActorPool(this.crossIconAni, 6, 20);	
		
		this.thumbIconAni = new MyAnimationActor(0.1f, Assets.Trlight, 0, 0, false);
		this.thumbIconAniPool =  new MyAnimationActorPool(this.thumbIconAni, 6, 20);		
		
		this.bombIconAni = new MyAnimationActor(0.1f, Assets.Trbomb, 0, 0, false);	
		this.bombIconAniPool =  new MyAnimationActorPool(this.bombIconAni, 6, 20);		
		
		this.firebombAni = new MyAnimationActor(0.1f, Assets.TrebombArray, 0, 0, false);	
		this.firebombAniPool =  new MyAnimationActorPool(this.firebombAni, 6, 20);	
		
		this.starbombAni = new MyAnimationActor(0.15f, Assets.TrebombArray, 0, 0, false);	
		this.starbombAniPool =  new MyAnimationActorPool(this.starbombAni, 1, 3);			
	}
	
	/**
	 * Builds the grid, the outline, the removal layer and, for the three block-capable screens,
	 * the tile and back-block layers, then creates the listener that counts down king spawns.
	 */
	public void initBoard(){
		// Given to every BackBlock as its show-finished listener, so a block that finishes its
		// last stage is removed through backBlockDestoryedCallBack.
		backBlockShowFinishListener = new BackBlock.BackBlockDestoriedListener() {
			@Override
			public void onDestoriedComplete(BackBlock b) {
				backBlockDestoryedCallBack(b);
			}
		};
		// Resets the number of king pieces still waiting to be spawned.
		bShowKingElement = 0;
		elesMap = new MyGroup();
		// Cells are made square with the smaller of the two fits, e.g. width 560 and height 670
		// give 560/7 = 80 and (670 - 40)/9 = 70, so both become 70 and the grid is 490 by 630 with
		// the spare width left on the right.
		eleW = (this.getWidth() - leftGap - rightGap)/Column;
		eleH = (this.getHeight() - topGap - bottomGap)/Row;
		eleW = eleH = Math.min(eleW, eleH);

		// The grid sits at the bottom-left gaps; topGap is space kept above it.
		elesMap.setPosition(leftGap, bottomGap);				
		elesMap.setSize(eleW * Column, eleW * Row);
		
		this.addActor(elesMap);
		// Must come after elesMap is sized and added, since initElement reads its position and
		// size for the touch rectangle and adds the elements to it.
		this.initElement();
		
		
		
		// Covers the whole board so pieces being discarded can be drawn anywhere on it.
		destoryElesMap = new MyFall(0, 0, this.getWidth(), this.getHeight());
		this.addActor(destoryElesMap);
		
		// Only these screen types get tiles and back blocks, so backMap and tileMap stay null
		// otherwise.
		if(baseScreen instanceof BlockGameScreen || baseScreen instanceof NormalGameScreen 
			|| baseScreen instanceof PuzzleGameScreen){
			backMap = new MyGroup();
			backMap.setPosition(elesMap.getSrcX(), elesMap.getSrcY());				
			backMap.setSize(elesMap.getWidth(), elesMap.getHeight());	
			backMap.setBackBlockSize(Row, Column);
			
			tileMap = new ArrayList<MyImage>();
			
			// The level number indexes MyLevelPre tables; a tileData value of 0 marks a playable
			// cell.
			int level = baseScreen.getCurrentLevel().level;
			int[][][] tmpBlockData;
			// Normal mode reads blockData, the other mode blockDataCo, both indexed
			// [level][row][col].
			if(MainMenuScreen.getNormalGameMode()){
				tmpBlockData = MyLevelPre.blockData;
			}else{
				tmpBlockData = MyLevelPre.blockDataCo;
			}
			// A level missing from the tables throws inside this loop; the exception is only
			// logged, leaving the tiles and blocks built so far in place.
			try{
				for(int i=0; i<Row; i++){
					float eleY = eleW * i;
					for(int j=0; j<Column; j++){	
						// Tiles and back blocks are created only under playable cells.
						if(MyLevelPre.tileData[level][i][j] == 0){
							float eleX = eleW * j;
							
							MyImage tile = new MyImage(Assets.Trtile);
							tile.setPosition(eleX, eleY);
							tileMap.add(tile);
							// Inserted just before elesMap so tiles are drawn beneath the pieces.
							addActorBefore(elesMap, tile);	
							
							// The block value selects the starting state: 2 gives 5, 1 gives 10, 3
							// gives 0, and any other non-zero value keeps the block's own default.
							if(tmpBlockData[level][i][j] != 0){
								BackBlock back = new BackBlock(Assets.Trwhite, i, j);
								back.setPosition(eleX, eleY);
								back.setOnShowFinishedCompleteListener(backBlockShowFinishListener);
								if(tmpBlockData[level][i][j] == 2){
									back.setBlockState(5);
								}else if(tmpBlockData[level][i][j] == 1){
									back.setBlockState(10);						
								}else if(tmpBlockData[level][i][j] == 3){
									back.setBlockState(0);																					
								}
								// Registered by row and column so removeEles can find the block
								// under a removed piece.
								backMap.setBackBlockIndexValue(i, j, back);
								backMap.addActor(back);							
							}
						}
					}
				}
			}catch(Exception e){
				Log.e(TAG, e.toString());
			}
			
			// Inserted after the tiles but still before elesMap, so blocks are drawn over tiles
			// and under pieces.
			addActorBefore(elesMap, backMap);		
		}	
		
		// Attached to a back block only when a piece above it is removed; when the last block
		// goes, the number of kings to spawn is set by level, e.g. level 15 gives 2 and level 25
		// gives 3.
		backBlockDestoriedListener = new BackBlock.BackBlockDestoriedListener() {
			@Override
			public void onDestoriedComplete(BackBlock b) {	
				backMap.removeBackBlock(b.row, b.col);
				if(bBackMapEmpty()){
					if(baseScreen.getCurrentLevel().level > 20){
						setShowKingElement(3);
					}else if(baseScreen.getCurrentLevel().level > 10){
						setShowKingElement(2);
					}else{
						setShowKingElement(1);
					}			
				}				
			}
		};
	}
	
	private BackBlock.BackBlockDestoriedListener backBlockShowFinishListener = null;
	
	/**
	 * Drops the finished block from the back layer; outside normal mode each one also counts as
	 * one collected TILE1.
	 */
	public void backBlockDestoryedCallBack(BackBlock b){	
		backMap.removeActor(b);
		b.clear();
		b.remove();
		if(!MainMenuScreen.getNormalGameMode()){
			baseScreen.addCollectElement(eElementAttr.TILE1, 1);
		}
	}
	
	private BackBlock.BackBlockDestoriedListener backBlockDestoriedListener = null;
	
	/**
	 * Cells are square, so this width also serves as the row height when touch points are turned
	 * into cell indices.
	 */
	public float getEleWidth(){
		return eleW;
	}
	
	public void setElementTypeNum(int n) {
		this.elementTypeNum = n;
	}
	
	/**
	 * True when the two cells to the left hold the same attribute or the two cells below do, e.g.
	 * at (0,2) with (0,0) and (0,1) both GREEN_TRI. It relies on those cells being filled already,
	 * which holds because grids are filled left to right, bottom to top.
	 */
	public boolean bCheck2Line(Element[][] arrayEle, int rowIndx, int columnIndex){
		return ((columnIndex > 1 && (arrayEle[rowIndx][columnIndex-1].getAttr() == arrayEle[rowIndx][columnIndex-2].getAttr()))
				|| (rowIndx > 1 && (arrayEle[rowIndx-1][columnIndex].getAttr() == arrayEle[rowIndx-2][columnIndex].getAttr())));
	}
	
	/**
	 * Works on a copy of the candidate list and removes at most one entry for the horizontal
	 * pair's attribute and one for the vertical pair's. With five colours, a BLUE left pair and a
	 * GREEN lower pair leave three; if both pairs share a colour, only one entry goes.
	 */
	public List<eElementAttr> filterSpeAttr(Element[][] arrayEle, int rowIndx, int columnIndex, List<eElementAttr> lists ){
		List<eElementAttr> tmpList = new ArrayList<eElementAttr>(lists);
		int i;
		if(columnIndex > 1 && (arrayEle[rowIndx][columnIndex-1].getAttr() == arrayEle[rowIndx][columnIndex-2].getAttr()) ){
			for(i=0; i<tmpList.size(); i++){
				eElementAttr tmp = tmpList.get(i);
				if(arrayEle[rowIndx][columnIndex-1].getAttr().ordinal() == tmp.ordinal()){
					tmpList.remove(i);
					break;
				}
			}
		}
		
		if(rowIndx > 1 && (arrayEle[rowIndx-1][columnIndex].getAttr() == arrayEle[rowIndx-2][columnIndex].getAttr())){
			for(i=0; i<tmpList.size(); i++){
				eElementAttr tmp = tmpList.get(i);
				if(arrayEle[rowIndx-1][columnIndex].getAttr().ordinal() == tmp.ordinal()){
					tmpList.remove(i);
					break;
				}
			}			
		}
		return tmpList;
	}
	
	/**
	 * Takes enum values from index 1 upward, skipping index 0, so a typeNum of 5 yields the values
	 * at indices 1 to 5; typeNum must stay below the number of enum values.
	 */
	private List<eElementAttr> crateEleAttrList(int typeNum){
		List<eElementAttr> list = new ArrayList<eElementAttr>();
		for(int i=0; i<typeNum; i++){
			list.add(eElementAttr.values()[i+1]);
		}	
		return list;
	}
	
	/**
	 * 第一次开始启动的时候起作用,
	 * 保证出现的消除不能大于等于3个
	 */
	private void initElement(){
		// The touch rectangle is the board position plus the grid offset, so touches in the gaps
		// around the grid are ignored.
		touchX = elesMap.getX() + getX();
		touchY = elesMap.getY() + getY();
		touchWith = elesMap.getWidth();
		touchHeight = elesMap.getHeight();
		
		// Built once and shared by every cell; filterSpeAttr returns a new list, so this one is
		// never changed.
		List<eElementAttr> list = crateEleAttrList(elementTypeNum);
		int level = baseScreen.getCurrentLevel().level;
		for(int i=0; i<Row; i++){
			float eleY = eleH * i;
			for(int j=0; j<Column; j++){
				float eleX = eleW * j;
				
				eElementAttr attr = eElementAttr.BLUE_RECT;
				List<eElementAttr> eachList = list;
				
				// Checks only neighbours already placed on the left and below, which is enough to
				// keep any starting run shorter than three.
				boolean ret = bCheck2Line(elementArray, i, j);								
				if(ret){
					eachList = filterSpeAttr(elementArray, i, j, eachList);
				}
				int ran = MathUtils.random(0, eachList.size()-1);
				attr = eachList.get(ran);				
				
				// Outside normal mode, a positive animData entry places a RABBIT and rewrites that
				// cell's tileData to 0, changing the shared level table so the cell counts as
				// playable from here on.
				if(!MainMenuScreen.getNormalGameMode() && MyLevelPre.animData[level] != null && MyLevelPre.animData[level][i][j] > 0){
					attr = eElementAttr.RABBIT;
					MyLevelPre.tileData[level][i][j] = 0;
				}
				
				// Cells that are not playable become NOTILE whatever colour was drawn.
				if(MyLevelPre.tileData[level][i][j] != 0){
					attr = eElementAttr.NOTILE;		
				}
				Log.i("BoardElm", ""+ i + j + ret + ran);

				Element ele = new Element(i, j, attr, eleX , eleY, eleW, eleH);
				// The animData value becomes the rabbit's counter, lowered by doRabbit whenever a
				// neighbour is removed; at zero or below the rabbit is removed in
				// doElesFallDownFnsResponse.
				if(!MainMenuScreen.getNormalGameMode() && MyLevelPre.animData[level] != null && MyLevelPre.animData[level][i][j] > 0){
					ele.setRabbitRef(MyLevelPre.animData[level][i][j]);
				}
				
				
				elementArray[i][j] = ele;	
				elesMap.addActor(elementArray[i][j]);			
			}	
		}
		
		// Collects the corner pieces of the outline so they can be added above the straight border
		// lines.
		pointGroup = new MyGroup();
		pointGroup.setSize(getWidth(), getHeight());
		
		// The width of the vertical border texture, also used to offset horizontal lines so they
		// sit inside the cell edge.
		float lineW = Assets.Trshu.getRegionWidth();
		// Border images are stretched by this factor along their length.
		float scanl = 7.7f;
		// Second pass over the level's tile table to draw the outline, with separate rules for
		// playable and non-playable cells.
		for(int row=0; row<Row; row++){
			float eleY = eleH * row;
			for(int col=0; col<Column; col++){	
				float eleX = eleW * col;
				
				// An exception from a cell only prints a stack trace; the remaining cells are
				// still drawn.
				try{
					// A playable cell draws border lines only where it lies on the outer edge of
					// the whole board.
					if(MyLevelPre.tileData[level][row][col] == 0){
						//横线
						{
							if( row == 0 ){
								MyImage line = new MyImage(Assets.Trheng1);								
								line.setPosition(eleX, eleY-lineW+1);
								line.setScaleX(scanl);
								this.addActor(line);
							}
							else if( row == Row -1){
								MyImage line = new MyImage(Assets.Trheng);								
								line.setPosition(eleX, eleH+eleY-1);
								line.setScaleX(scanl);
								this.addActor(line);							
							}		
						}
						//竖线
						{
							if( col == 0){
								MyImage line = new MyImage(Assets.Trshu);								
								line.setPosition(eleX-6, eleY);
								line.setScaleY(scanl);
								this.addActor(line);						
							}
							else if( col == Column -1){
								MyImage line = new MyImage(Assets.Trshu1);
								line.setPosition(eleW+eleX-2, eleY);
								line.setScaleY(scanl);
								this.addActor(line);								
							}			
						}
						
						
						// Neighbours off the board count as 1, the same as a non-playable cell, so
						// outer corners of the board get corner pieces.
						int left = 1, right = 1, top = 1, buttom = 1;
						int left_top = 1, left_buttom = 1, right_top = 1, right_buttom = 1;
						
						
						// Row + 1 is the cell above because rows count upward; these reads fill
						// the four orthogonal and four diagonal neighbours.
						if(col > 0){
							left = MyLevelPre.tileData[level][row][col-1];
						}
						if(col < Column-1){
							right = MyLevelPre.tileData[level][row][col+1];							
						}
						if(row < Row-1){
							top = MyLevelPre.tileData[level][row+1][col];							
						}
						if(row > 0){
							buttom = MyLevelPre.tileData[level][row-1][col];														
						}
						if(col > 0 && row < Row-1){
							left_top = MyLevelPre.tileData[level][row+1][col-1];														
						}
						if(col > 0 && row > 0){
							left_buttom = MyLevelPre.tileData[level][row-1][col-1];							
						}
						if(col < Column-1 && row < Row-1){
							right_top = MyLevelPre.tileData[level][row+1][col+1];														
						}
						if(col < Column-1 && row > 0){
							right_buttom = MyLevelPre.tileData[level][row-1][col+1];														
						}							
						
						// A corner piece is added when the three neighbours around that corner sum
						// to 3, e.g. the bottom-left cell of the board has left, bottom and
						// left-bottom all defaulted to 1 and so gets the left-bottom piece.
						if(left + top + left_top == 3){
							MyImage line = new MyImage(Assets.Trleft_top);
							line.setPosition(eleX-9, eleH+eleY-4);
							pointGroup.addActor(line);						
						}						
						if(left + buttom + left_buttom == 3){
							MyImage line = new MyImage(Assets.Trleft_bottom);
							line.setPosition(eleX-8, eleY-8);
							pointGroup.addActor(line);						
						}	
						if(right + buttom + right_buttom == 3){
							MyImage line = new MyImage(Assets.Trright_bottom);
							line.setPosition(eleW+eleX-3, eleY-9);
							pointGroup.addActor(line);						
						}
						if(right + top + right_top == 3){
							MyImage line = new MyImage(Assets.Trright_top);
							line.setPosition(eleW+eleX-4, eleH+eleY-4);
							pointGroup.addActor(line);						
						}		
					}else{
						// A non-playable cell gets the filler tile when fillTile2 finds playable
						// cells in all four directions.
						if(fillTile2(level, row, col)){
							MyImage line = new MyImage(Assets.Trtile2);								
							line.setPosition(eleX, eleY);
							this.addActor(line);						
						}
						
						//横线
						if( row == 0 ){
							// On the bottom row only the cell above is checked, and a line is
							// drawn on the side that faces a playable cell.
							if(MyLevelPre.tileData[level][row+1][col] == 0){
								MyImage line = new MyImage(Assets.Trheng1);								
								line.setPosition(eleX, eleH+eleY-lineW+1);
								line.setScaleX(scanl);
								this.addActor(line);								
							}
						}
						else if( row == Row -1){
							if(MyLevelPre.tileData[level][row-1][col] == 0){
								MyImage line = new MyImage(Assets.Trheng);								
								line.setPosition(eleX, eleY-1);
								line.setScaleX(scanl);
								this.addActor(line);							
							}
						}else{
							if(MyLevelPre.tileData[level][row+1][col] == 0){
								MyImage line = new MyImage(Assets.Trheng);								
								line.setPosition(eleX, eleH+eleY-lineW+1);
								line.setScaleX(scanl);
								this.addActor(line);													
							}
							if(MyLevelPre.tileData[level][row-1][col] == 0){
								MyImage line = new MyImage(Assets.Trheng1);								
								line.setPosition(eleX, eleY);
								line.setScaleX(scanl);
								this.addActor(line);								
							}
						}							
						
						//竖线
						if( col == 0){
							if(MyLevelPre.tileData[level][row][col+1] == 0){
								MyImage line = new MyImage(Assets.Trshu);								
								line.setPosition(eleW+eleX-lineW+1, eleY);
								line.setScaleY(scanl);
								this.addActor(line);													
							}
						}
						else if( col == Column -1){
							if(MyLevelPre.tileData[level][row][col-1] == 0){
								MyImage line = new MyImage(Assets.Trshu1);
								line.setPosition(eleX-2, eleY);
								line.setScaleY(scanl);
								addActor(line);									
							}
						}else{
							if(MyLevelPre.tileData[level][row][col+1] == 0){
								MyImage line = new MyImage(Assets.Trshu1);
								line.setPosition(eleW+eleX-lineW, eleY);
								line.setScaleY(scanl);
								addActor(line);													
							}
							if(MyLevelPre.tileData[level][row][col-1] == 0){
								MyImage line = new MyImage(Assets.Trshu);								
								line.setPosition(eleX, eleY);
								line.setScaleY(scanl);
								this.addActor(line);										
							}								
						}		
						
						//角
						if(row < Row-1 && col > 0 && MyLevelPre.tileData[level][row][col-1] + MyLevelPre.tileData[level][row+1][col] == 0){
							// Inner corner: when the two orthogonal neighbours on one side of a
							// non-playable cell are both playable (sum 0), a corner piece covers
							// the joint.
							MyImage line = new MyImage(Assets.Trleft_top);
							line.setPosition(eleX-3, eleH+eleY-9);
							pointGroup.addActor(line);						
						}						
						if(row > 0 && col > 0 && MyLevelPre.tileData[level][row][col-1] + MyLevelPre.tileData[level][row-1][col] == 0){
							MyImage line = new MyImage(Assets.Trleft_bottom);
							line.setPosition(eleX-3, eleY-3);
							pointGroup.addActor(line);						
						}	
						if(row > 0 && col < Column-1  && MyLevelPre.tileData[level][row][col+1] + MyLevelPre.tileData[level][row-1][col] == 0){
							MyImage line = new MyImage(Assets.Trright_bottom);
							line.setPosition(eleW + eleX - 11, eleY-2);
							pointGroup.addActor(line);						
						}
						if(row < Row-1 && col < Column-1 && MyLevelPre.tileData[level][row][col+1] + MyLevelPre.tileData[level][row + 1][col] == 0){
							MyImage line = new MyImage(Assets.Trright_top);
							line.setPosition(eleW+eleX - 12, eleH+eleY - 11);
							pointGroup.addActor(line);						
						}						
					}							
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		this.addActor(pointGroup);
	}
	
	/**
	 * Scans from the cell outward in each of the four directions, counting a direction once it
	 * meets a playable cell, and returns true only when all four do. A hole at (4,3) with playable
	 * cells somewhere above, below, left and right counts 4 and is filled; a notch open to the
	 * board edge counts 3 and is not.
	 */
	private boolean fillTile2(int level, int row, int col){
		int round = 0;
		int i;
		for(i=row; i>=0; i--){
			if(MyLevelPre.tileData[level][i][col] == 0){
				round++;
				break;
			}
		}
		for(i=row; i<Row; i++){
			if(MyLevelPre.tileData[level][i][col] == 0){
				round++;
				break;
			}
		}
		for(i=col; i>=0; i--){
			if(MyLevelPre.tileData[level][row][i] == 0){
				round++;
				break;
			}
		}
		for(i=col; i<Column; i++){
			if(MyLevelPre.tileData[level][row][i] == 0){
				round++;
				break;
			}
		}	
		
		return (round == 4);
	}
	
	/**
	 * Needs backMap, which exists only for the three block-capable screens; it is called from
	 * backBlockDestoriedListener, which is attached only to blocks in that layer.
	 */
	public boolean bBackMapEmpty(){
		return (backMap.backBlockArray.size() == 0);
	}
	
	/**
	 * Shakes the grid, and the back-block layer when present, through four diagonal offsets of 2.5
	 * pixels four times and then back home: 17 steps of 0.04 s, 0.68 s in all.
	 */
	public void showShake(){		
		float timegap = 0.04f;
		float coordinategap = 2.5f;
		Timeline.createSequence()       
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY()+ coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY()+ coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY()- coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY()- coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY()+ coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY()+ coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY()- coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY()- coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY()+ coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY()+ coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY()- coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY()- coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY()+ coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY()+ coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY()- coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY()- coordinategap))
			.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX(), elesMap.getSrcY()))	
		  .start(tweenManager);	
		// The same sequence is run on backMap so blocks stay under their pieces while shaking.
		if(baseScreen instanceof BlockGameScreen || baseScreen instanceof NormalGameScreen
			|| baseScreen instanceof PuzzleGameScreen){
			Timeline.createSequence()       
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
				.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX(), backMap.getSrcY()))				
			  .start(tweenManager);				
		}
	}
	
	/**
	 * Number of king pieces still to spawn; elementsFallDown turns one new piece into a king and
	 * lowers the counter each time it is above zero in normal mode.
	 */
	private int bShowKingElement = 0;
	private void setShowKingElement(int ret){
		bShowKingElement = ret;
	}
	
	/**
	 * Brings a new king in from 10 times scale, fully transparent, bottom-centre, to its target
	 * cell at normal scale and full alpha while turning 359 degrees over 0.7 s. The start pose is
	 * set after start() but before the next tweenManager.update in render, which is when the
	 * tweens begin advancing.
	 */
	private void showKingElementAni(Element king){
		float t = 0.7f;
		Timeline.createParallel()
			.beginParallel()
			.push(Tween.to(king, MoveTweenAccessor.XY, t).target(king.getMoveToX(), king.getMoveToY()))
			.push(Tween.to(king, MoveTweenAccessor.SCALE, t).target(1.0f, 1.0f) ) 
			.push(Tween.to(king, MoveTweenAccessor.ROTATION, t).target(359f) ) 
			.push(Tween.to(king, MoveTweenAccessor.ALPHA, t).target(1.0f) ) 
			.setUserData(king)
			.setCallback(new TweenCallback(){
				// On arrival the king gets its own fall time, a sound plays, and on level 0 the
				// screen shows its tip about bringing pieces down.
				@Override
				public void onEvent(int arg0, BaseTween<?> arg1) {						
					((Element)arg1.getUserData()).setFallTime(Element.kingFallTime);
					
					AudioMng.getInstance().playAudio("sfx_blitz.ogg", false);	
					if(baseScreen.getCurrentLevel().level == 0){
						baseScreen.showBringDownWormsTips();
					}					
				}
			})
		.start(tweenManager);
			
		king.setOrigin(king.getWidth() / 2f, king.getHeight() / 2f);
		king.setScale(10f);
		Color c = king.getColor();
		c.a = 0;
		king.setColor(c);
		king.setPosition((elesMap.getWidth()-king.getWidth()) / 2f, 0);
		
		// The shake is started together with the king's entry.
		this.showShake();
	}
	
	/**
	 * Returns the up, down, left and right neighbours that exist on the grid; a rabbit itself gets
	 * an empty list.
	 */
	private List<Element> getUpBtLeftRight(Element ele){
		List<Element> list = new ArrayList<Element>();
		if(ele.getAttr() != eElementAttr.RABBIT){
			if(ele.rowIndex < Row-1){
				list.add(elementArray[ele.rowIndex+1][ele.columnIndex]);							
			}
			if(ele.rowIndex > 0){
				list.add(elementArray[ele.rowIndex-1][ele.columnIndex]);														
			}
			if(ele.columnIndex > 0){
				list.add(elementArray[ele.rowIndex][ele.columnIndex-1]);							
			}
			if(ele.columnIndex < Column-1){
				list.add(elementArray[ele.rowIndex][ele.columnIndex+1]);														
			}	
		}
		return list;
	}
	
	
	/**
	 * Each rabbit next to a removed piece loses one from its counter, e.g. a rabbit at 2 with two
	 * neighbours removed in one pass drops to 0 and is collected on the next settle.
	 */
	private void doRabbit(Element ele){
		List<Element> list = this.getUpBtLeftRight(ele);
		for(int i=0; i<list.size(); i++){
			Element tmp = list.get(i);
			if(tmp.getAttr() == eElementAttr.RABBIT){
				tmp.setRabbitRef( tmp.getRabbitRef() - 1);
			}
		}
	}
	
	 /**
	  * Used for a horizontal pair starting at ele: the target is the cell to its left, which must
	  * be swappable, and the candidates are the cells above and below that target and the one
	  * further left. A candidate of the pair's colour there can be swapped into the target to make
	  * three.
	  */
	 private List<Element> getUpBtLeft(Element ele){
		 List<Element> list = new ArrayList<Element>();
		 if( ele.columnIndex >= 1 
				 && ele.getAttr() != eElementAttr.EMPTY && ele.getAttr() != eElementAttr.NOTILE
				 && elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.EMPTY
				 && elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.BLOCK
				 && elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.NOTILE
				 && elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.RABBIT){
			 if(ele.rowIndex >= 1 && elementArray[ele.rowIndex-1][ele.columnIndex-1].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex-1][ele.columnIndex-1]);
			 }	
			 if(ele.rowIndex <= elementArray.length-2 && elementArray[ele.rowIndex+1][ele.columnIndex-1].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex+1][ele.columnIndex-1]);
			 }			
			 if(ele.columnIndex >= 2 && elementArray[ele.rowIndex][ele.columnIndex-2].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex][ele.columnIndex-2]);
			 }			
		 }
		 return list;
	 }
	 
	 /**
	  * Mirror of getUpBtLeft for the right end of a pair, where ele is the right piece: the target
	  * is one cell right, and the candidates are above and below it and one cell further right.
	  */
	 private List<Element> getUpBtRight(Element ele){
		 List<Element> list = new ArrayList<Element>();
		 if( ele.columnIndex < elementArray[0].length-1 
				 && ele.getAttr() != eElementAttr.EMPTY && ele.getAttr() != eElementAttr.NOTILE
				 && elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.EMPTY
				 && elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.BLOCK
				 && elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.NOTILE
				 && elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.RABBIT){
			 if(ele.rowIndex >= 1 && elementArray[ele.rowIndex-1][ele.columnIndex+1].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex-1][ele.columnIndex+1]);
			 }	
			 if(ele.rowIndex <= elementArray.length-2 && elementArray[ele.rowIndex+1][ele.columnIndex+1].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex+1][ele.columnIndex+1]);
			 }
			 if(ele.columnIndex < elementArray[0].length-2 && elementArray[ele.rowIndex][ele.columnIndex+2].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex][ele.columnIndex+2]);
			 }			
		 }
		 return list;
	 }	 
	 
	 /**
	  * Used with the upper piece of a vertical pair: the target is the cell above it, and the
	  * candidates are two above and the cells left and right of the target.
	  */
	 private List<Element> getUpLeftRight(Element ele){
		 List<Element> list = new ArrayList<Element>();
		 if( ele.rowIndex < elementArray.length -1
				 && ele.getAttr() != eElementAttr.EMPTY && ele.getAttr() != eElementAttr.NOTILE
				 && elementArray[ele.rowIndex+1][ele.columnIndex].getAttr() != eElementAttr.EMPTY
				 && elementArray[ele.rowIndex+1][ele.columnIndex].getAttr() != eElementAttr.BLOCK
				 && elementArray[ele.rowIndex+1][ele.columnIndex].getAttr() != eElementAttr.NOTILE
				 && elementArray[ele.rowIndex+1][ele.columnIndex].getAttr() != eElementAttr.RABBIT){
			 if(ele.rowIndex < elementArray.length-2 && elementArray[ele.rowIndex+2][ele.columnIndex].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex+2][ele.columnIndex]);
			 }	
			 if(ele.columnIndex > 0 && elementArray[ele.rowIndex+1][ele.columnIndex-1].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex+1][ele.columnIndex-1]);
			 }	
			 if(ele.columnIndex < elementArray[0].length-1 && elementArray[ele.rowIndex+1][ele.columnIndex+1].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex+1][ele.columnIndex+1]);
			 }	
		 }
		 return list;
	 }	

	 /**
	  * Used with the lower piece of a vertical pair: the target is the cell below, and the
	  * candidates are two below and the cells left and right of the target. With the piece on row
	  * 0 the list is empty.
	  */
	 private List<Element> getBtLeftRight(Element ele){
		 List<Element> list = new ArrayList<Element>();
		 if( ele.rowIndex > 0
				 && ele.getAttr() != eElementAttr.EMPTY && ele.getAttr() != eElementAttr.NOTILE
				 && elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.EMPTY
				 && elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.BLOCK
				 && elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.NOTILE
				 && elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.RABBIT){
			 if(ele.rowIndex > 1 && elementArray[ele.rowIndex-2][ele.columnIndex].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex-2][ele.columnIndex]);
			 }	
			 if(ele.columnIndex > 0 && elementArray[ele.rowIndex-1][ele.columnIndex-1].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex-1][ele.columnIndex-1]);
			 }	
			 if(ele.columnIndex < elementArray[0].length-1 && elementArray[ele.rowIndex-1][ele.columnIndex+1].getAttr() != eElementAttr.NOTILE){
				 list.add(elementArray[ele.rowIndex-1][ele.columnIndex+1]);
			 }	
		 }
		 return list;
	 }	
	 
	 /**
	  * Returns the below, left and right neighbours that are neither NOTILE nor RABBIT;
	  * checkBlockList uses it to find BLOCK cells touching a match.
	  */
	 private List<Element> getBtLeftRightSide(Element ele){
		 List<Element> list = new ArrayList<Element>();
		 if( ele.rowIndex > 0
				 && elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.NOTILE
				 && elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.RABBIT){
			 list.add(elementArray[ele.rowIndex-1][ele.columnIndex]);
		 }	
		 if( ele.columnIndex > 0
				 && elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.NOTILE
				 && elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.RABBIT){
			 list.add(elementArray[ele.rowIndex][ele.columnIndex-1]);
		 }	
		 if( ele.columnIndex < elementArray[0].length-1
				 && elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.NOTILE
				 && elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.RABBIT){
			 list.add(elementArray[ele.rowIndex][ele.columnIndex+1]);
		 }			 
		 return list;
	 }	 
	 
	 /**
	  * 
	  * @param elementArray
	  * @return if have not find any, then return null, otherwise return three element but need to check the elements have the same attr
	  */
	 private synchronized Element[] getChangeHitEles(Element[][] elementArray){
		 Element[][] tmpArray = elementArray;
		 Element[] retEles = new Element[3];
		 retEles[0] = retEles[1] = null;
		 Element tmp;
		 int i,j;
		 //row
		 for(i=0; i<tmpArray.length; i++){
			 // Row scan for two equal neighbours that a single swap could extend to three at
			 // either end; the first hit is returned, with the piece to move in the third slot.
			 retEles[0] = retEles[1] = null;
			 for(j=0; j<tmpArray[0].length-1; j++){
				 tmp = tmpArray[i][j];
				 if(tmp != null && tmp.getAttr() == tmpArray[i][j+1].getAttr() 
						 && tmp.getAttr() != eElementAttr.EMPTY
						 && tmp.getAttr() != eElementAttr.BLOCK
						 && tmp.getAttr() != eElementAttr.NOTILE
						 && tmp.getAttr() != eElementAttr.RABBIT
						 && tmp.getAttr() != eElementAttr.KING
						 ){
					 List<Element> list = this.getUpBtLeft(tmp);
					 //left
					 for(int k=0; k<list.size(); k++){
						 // The candidate list is non-empty only when ele is in column 1 or higher,
						 // so reading the cell at columnIndex - 1 here stays in range.
						 Element item = list.get(k);
						 if(item.getAttr() == tmp.getAttr() 
								 && item.getAttr() != eElementAttr.EMPTY && tmpArray[tmp.rowIndex][tmp.columnIndex-1].getAttr() != eElementAttr.EMPTY
								 && item.getAttr() != eElementAttr.BLOCK && tmpArray[tmp.rowIndex][tmp.columnIndex-1].getAttr() != eElementAttr.BLOCK
								 && item.getAttr() != eElementAttr.NOTILE && tmpArray[tmp.rowIndex][tmp.columnIndex-1].getAttr() != eElementAttr.NOTILE
								 && item.getAttr() != eElementAttr.RABBIT && tmpArray[tmp.rowIndex][tmp.columnIndex-1].getAttr() != eElementAttr.RABBIT
								 ){
							 retEles[0] = tmp;
							 retEles[1] = tmpArray[i][j+1];
							 retEles[2] = item;
							 printEle("getUpBtLeft retEles[0]", retEles[0]);
							 printEle("getUpBtLeft retEles[1]", retEles[1]);
							 return retEles;
						 }
					 }
					 // The right-end check needs column j + 2 to exist, which this guard ensures.
					 if(j < tmpArray[0].length-2){
						 list = this.getUpBtRight(tmpArray[i][j+1]);
						 for(int k=0; k<list.size(); k++){
							 Element item = list.get(k);
							 if(item.getAttr() == tmp.getAttr() 
									 && item.getAttr() != eElementAttr.EMPTY && tmpArray[i][j+1+1].getAttr() != eElementAttr.EMPTY
									 && item.getAttr() != eElementAttr.BLOCK && tmpArray[i][j+1+1].getAttr() != eElementAttr.BLOCK
									 && item.getAttr() != eElementAttr.NOTILE && tmpArray[i][j+1+1].getAttr() != eElementAttr.NOTILE
									 && item.getAttr() != eElementAttr.RABBIT && tmpArray[i][j+1+1].getAttr() != eElementAttr.RABBIT
									 ){
								 retEles[0] = tmp;
								 retEles[1] = tmpArray[i][j+1];
								 retEles[2] = item;
								 printEle("getUpBtRight retEles[0]", retEles[0]);
								 printEle("getUpBtRight retEles[1]", retEles[1]);
								 return retEles;
							 }
						 }				
					 }					 
				 }
			 }
		 }
		 //column
		 for(i=0; i<tmpArray[0].length; i++){
			 // Column scan, the same idea for vertical pairs: first the cell above the pair is
			 // tried as the target, then the cell below.
			 retEles[0] = retEles[1] = null;
			 for(j=0; j<tmpArray.length-1; j++){
				 tmp = tmpArray[j][i];
				 if(tmp != null && tmp.getAttr() == tmpArray[j+1][i].getAttr() 
						 && tmp.getAttr() != eElementAttr.EMPTY
						 && tmp.getAttr() != eElementAttr.BLOCK
						 && tmp.getAttr() != eElementAttr.NOTILE
						 && tmp.getAttr() != eElementAttr.RABBIT
						 && tmp.getAttr() != eElementAttr.KING
						 ){
					 // getUpLeftRight returns candidates only when the upper piece is below the
					 // top row, so row j + 2 read in the test below exists whenever the loop runs.
					 List<Element> list = this.getUpLeftRight(tmpArray[j+1][i]);
					 //up
					 for(int k=0; k<list.size(); k++){
						 Element item = list.get(k);
						 if(item.getAttr() == tmp.getAttr() 
								 && item.getAttr() != eElementAttr.EMPTY && tmpArray[j+1+1][i].getAttr() != eElementAttr.EMPTY
								 && item.getAttr() != eElementAttr.BLOCK && tmpArray[j+1+1][i].getAttr() != eElementAttr.BLOCK
								 && item.getAttr() != eElementAttr.NOTILE && tmpArray[j+1+1][i].getAttr() != eElementAttr.NOTILE
								 && item.getAttr() != eElementAttr.RABBIT && tmpArray[j+1+1][i].getAttr() != eElementAttr.RABBIT
								 ){
							 retEles[0] = tmp;
							 retEles[1] = tmpArray[j+1][i];
							 retEles[2] = item;
							 printEle("getUpLeftRight retEles[0]", retEles[0]);
							 printEle("getUpLeftRight retEles[1]", retEles[1]);
							 return retEles;
						 }
					 }
					 //down
					 list = this.getBtLeftRight(tmpArray[j][i]);
					 // getBtLeftRight returns nothing when the lower piece is on row 0, so row j -
					 // 1 is only read for j of 1 or more.
					 for(int k=0; k<list.size(); k++){
						 Element item = list.get(k);
						 if(item.getAttr() == tmp.getAttr() 
								 && item.getAttr() != eElementAttr.EMPTY && tmpArray[j-1][i].getAttr() != eElementAttr.EMPTY
								 && item.getAttr() != eElementAttr.BLOCK && tmpArray[j-1][i].getAttr() != eElementAttr.BLOCK
								 && item.getAttr() != eElementAttr.NOTILE && tmpArray[j-1][i].getAttr() != eElementAttr.NOTILE
								 && item.getAttr() != eElementAttr.RABBIT && tmpArray[j-1][i].getAttr() != eElementAttr.RABBIT
								 ){
							 retEles[0] = tmp;
							 retEles[1] = tmpArray[j+1][i];
							 retEles[2] = item;
							 printEle("getBtLeftRight retEles[0]", retEles[0]);
							 printEle("getBtLeftRight retEles[1]", retEles[1]);
							 return retEles;
						 }
					 }
				 }
			 }
		 }
		 
		 //row, gap in the middle
		 for(i=0; i<tmpArray.length; i++){
			 // Row scan for the split pattern X?X, where the middle cell can be replaced by a
			 // same-coloured piece from just above or below it. E.g. row 2 holding RED, BLUE, RED
			 // with RED at (3,1) returns (2,0), (2,2) and (3,1).
			 retEles[0] = retEles[1] = null;
			 for(j=0; j<tmpArray[0].length-2; j++){
				 tmp = tmpArray[i][j];
				 if(tmp != null && tmp.getAttr() == tmpArray[i][j+2].getAttr() 
						 && tmp.getAttr() != eElementAttr.EMPTY
						 && tmp.getAttr() != eElementAttr.BLOCK
						 && tmp.getAttr() != eElementAttr.NOTILE
						 && tmp.getAttr() != eElementAttr.RABBIT
						 && tmp.getAttr() != eElementAttr.KING
					 
						 && tmpArray[i][j+1].getAttr() != eElementAttr.EMPTY
						 && tmpArray[i][j+1].getAttr() != eElementAttr.BLOCK
						 && tmpArray[i][j+1].getAttr() != eElementAttr.NOTILE
						 && tmpArray[i][j+1].getAttr() != eElementAttr.RABBIT
						 && tmpArray[i][j+1].getAttr() != eElementAttr.KING					 
						 ){
					if(i < tmpArray.length-1 && tmpArray[i+1][j+1].getAttr() == tmp.getAttr() 
							 && tmpArray[i+1][j+1].getAttr() != eElementAttr.EMPTY
							 && tmpArray[i+1][j+1].getAttr() != eElementAttr.BLOCK
							 && tmpArray[i+1][j+1].getAttr() != eElementAttr.NOTILE
							 && tmpArray[i+1][j+1].getAttr() != eElementAttr.RABBIT					 
							 ){
						 retEles[0] = tmp;
						 retEles[1] = tmpArray[i][j+2];
						 retEles[2] = tmpArray[i+1][j+1];
						 printEle("", retEles[0]);
						 printEle("", retEles[1]);
						 return retEles;
					 }
					else if(i > 0 && tmpArray[i-1][j+1].getAttr() == tmp.getAttr() 
							 && tmpArray[i-1][j+1].getAttr() != eElementAttr.EMPTY
							 && tmpArray[i-1][j+1].getAttr() != eElementAttr.BLOCK
							 && tmpArray[i-1][j+1].getAttr() != eElementAttr.NOTILE
							 && tmpArray[i-1][j+1].getAttr() != eElementAttr.RABBIT) {
						 retEles[0] = tmp;
						 retEles[1] = tmpArray[i][j+2];
						 retEles[2] = tmpArray[i-1][j+1];			
						 printEle("", retEles[0]);
						 printEle("", retEles[1]);
						 return retEles;
					}					 
				 }				 
			 }
		 }
		 
		 //column, gap in the middle
		 for(j=0; j<tmpArray[0].length; j++){
			 // Column scan for the split pattern, with the third piece taken from the left or
			 // right of the middle cell.
			 retEles[0] = retEles[1] = null;
			 for(i=0; i<tmpArray.length-2; i++){
				 tmp = tmpArray[i][j];
				 if(tmp != null && tmp.getAttr() == tmpArray[i+2][j].getAttr() 
						 && tmp.getAttr() != eElementAttr.EMPTY
						 && tmp.getAttr() != eElementAttr.BLOCK
						 && tmp.getAttr() != eElementAttr.NOTILE
						 && tmp.getAttr() != eElementAttr.RABBIT
						 && tmp.getAttr() != eElementAttr.KING
						 
						 && tmpArray[i+1][j].getAttr() != eElementAttr.EMPTY
						 && tmpArray[i+1][j].getAttr() != eElementAttr.BLOCK
						 && tmpArray[i+1][j].getAttr() != eElementAttr.NOTILE
						 && tmpArray[i+1][j].getAttr() != eElementAttr.RABBIT
						 && tmpArray[i+1][j].getAttr() != eElementAttr.KING					 
						 ){
					if(j>0 && tmpArray[i+1][j-1].getAttr() == tmp.getAttr() 
							 && tmpArray[i+1][j-1].getAttr() != eElementAttr.EMPTY
							 && tmpArray[i+1][j-1].getAttr() != eElementAttr.BLOCK
							 && tmpArray[i+1][j-1].getAttr() != eElementAttr.NOTILE
							 && tmpArray[i+1][j-1].getAttr() != eElementAttr.RABBIT					 
							 ){
						 retEles[0] = tmp;
						 retEles[1] = tmpArray[i+2][j];
						 retEles[2] = tmpArray[i+1][j-1];
						 printEle("", retEles[0]);
						 printEle("", retEles[1]);
						 return retEles;
					 }				
					else if(j<tmpArray[0].length-1 && tmpArray[i+1][j+1].getAttr() == tmp.getAttr() 
							 && tmpArray[i+1][j+1].getAttr() != eElementAttr.EMPTY
							 && tmpArray[i+1][j+1].getAttr() != eElementAttr.BLOCK
							 && tmpArray[i+1][j+1].getAttr() != eElementAttr.NOTILE
							 && tmpArray[i+1][j+1].getAttr() != eElementAttr.RABBIT					 
							 ){
						 retEles[0] = tmp;
						 retEles[1] = tmpArray[i+2][j];
						 retEles[2] = tmpArray[i+1][j+1];
						 printEle("", retEles[0]);
						 printEle("", retEles[1]);
						 return retEles;
					 }	
				}				 
			 }
		 }		 
		 
		 return null;
	 }
	 
	/**
	 * True as soon as any row or column holds three equal, resting, matchable pieces in a row; n
	 * counts consecutive equal pairs, so n reaching 2 means three pieces. E.g. GREEN at columns 2,
	 * 3 and 4 gives n = 1 then 2. The labelled block ends both scans at the first hit.
	 */
	private synchronized boolean checkHasMove(Element[][] elementArray){
		boolean ret = false;
		Element[][] tmpArray = elementArray;
		Element tmp;
		int i,j,n;
		outer:
		{
			for(i=0; i<tmpArray.length; i++){
				n = 0;
				for(j=0; j<tmpArray[0].length-1; j++){
					tmp = tmpArray[i][j];
					if(tmp != null 
							&& tmpArray[i][j+1] != null 
							&& tmp.getAttr() == tmpArray[i][j+1].getAttr() 
							&& tmp.getAttr() != eElementAttr.EMPTY
							&& tmp.getAttr() != eElementAttr.BLOCK
							&& tmp.getAttr() != eElementAttr.NOTILE
							&& tmp.getAttr() != eElementAttr.RABBIT
							&& tmp.getAttr() != eElementAttr.KING
							&& 1 == tmpArray[i][j].getElementStatus()
							&& 1 == tmpArray[i][j+1].getElementStatus()
							){
						n++;
						if(n >= 2){
							ret = true;
							break outer;
						}
					}else{
						n = 0;
					}
				}
			}
			
			for(i=0; i<tmpArray[0].length; i++){
				n = 0;
				for(j=0; j<tmpArray.length-1; j++){
					tmp = tmpArray[j][i];
					if(tmp != null 
							&& tmpArray[j+1][i] != null 							
							&& tmp.getAttr() == tmpArray[j+1][i].getAttr() 
							&& tmp.getAttr() != eElementAttr.EMPTY
							&& tmp.getAttr() != eElementAttr.BLOCK
							&& tmp.getAttr() != eElementAttr.NOTILE
							&& tmp.getAttr() != eElementAttr.RABBIT					
							&& tmp.getAttr() != eElementAttr.KING
							&& 1 == tmpArray[j][i].getElementStatus()
							&& 1 == tmpArray[j+1][i].getElementStatus()
							){
						n++;
						if(n >= 2){
							ret = true;
							break outer;
						}
					}else{
						n = 0;
					}
				}
			}				
		}
		
		return ret;
	}
	
	
	/**
	 * Starts the idle timer that bShowTips compares against.
	 */
	public void show(){
		tipBeginTime = System.currentTimeMillis();
	}
	
	/**
	 * Number of whole ticks risingTime must exceed before the board may rise.
	 */
	private final static float risingGapTime = 10;
	
	private float risingTime = 0;
	private long risingDelaTime = 0;
	
	/**
	 * Called from render only for BlockGameScreen with the current time. Each call more than 1000
	 * ms after the last tick adds one tick, so the board rises on the first check after the count
	 * passes 10, and the first call always ticks because risingDelaTime starts at 0.
	 */
	public void renderRisingTime(long delaTime){
		if(delaTime > risingDelaTime + 1000){
			risingDelaTime = System.currentTimeMillis();
			risingTime += 1;
		}
		// The counter is reset only when a rise actually happens, so a busy board rises at the
		// first moment every piece is resting.
		if(bdoRising()){
			doRising();
			risingTime = 0;		
		}
	}
	
	/**
	 * 是否可以进行上升
	 * @return
	 */
	public boolean bdoRising(){
		// All pieces must be resting; any swap, fall or removal in progress postpones the rise.
		if(risingTime > risingGapTime){
			SnapshotArray<Actor> array = elesMap.getChildren();
			for(int i=0; i<array.size; i++){
				Element ele = ((Element)array.get(i));
				if(ele.getElementStatus() != 1){
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Pushes the whole board up one row and adds a fresh row of BLOCK pieces at the bottom, ending
	 * the game when blocks reach the top-right cells.
	 */
	public void doRising(){

		SnapshotArray<Actor> array = elesMap.getChildren();
		// Pieces on the top row are dropped; the index steps back after each removal because the
		// child array shifts down.
		for(int i=0; i<array.size; i++){
			Element ele = ((Element)array.get(i));
			if(ele.rowIndex == Row-1){
				elesMap.removeActor(ele);
				ele.dispose();
				i--;
			}
		}		
		
		array = elesMap.getChildren();
		for(int i=0; i<array.size; i++){
			final Element ele = ((Element)array.get(i));
			// Status 128 keeps each piece out of swaps, matches and the rise check until its 1 s
			// upward tween finishes and the callback sets it back to 1.
			ele.setElementStatus(128);
			
			Timeline.createParallel()
			.beginParallel()
			.push(Tween.to(ele, MoveTweenAccessor.Y, 1f)
			.target(ele.getY() + eleH))
			.setUserData(ele)
			.setCallback(new TweenCallback(){
				@Override
				public void onEvent(int arg0, BaseTween<?> arg1) {						
					((Element)arg1.getUserData()).setElementStatus(1);
				}
			})
			.start(tweenManager);					
			// The row index moves at once, before the tween ends, so the grid data is already in
			// its new state.
			ele.rowIndex++;
		}
		// Copies each column upward from the top down, so no slot is overwritten before it has
		// been copied.
		for(int col=0; col<elementArray[0].length; col++){
			for(int row=elementArray.length-1; row>0; row--){
				elementArray[row][col] = elementArray[row-1][col];
			}
		}
		
		for(int j=0; j<Column; j++){
			Element ele = new Element(0, j, eElementAttr.BLOCK, eleW*j, 0, eleW, eleH);
			elementArray[0][j] = ele;		
			// Inserted at the front of the child list.
			elesMap.addActorAt(j, elementArray[0][j]);				
		}
		Log.i(TAG, "after doRising");
		printEle();
		
		// Game over when a BLOCK now sits in the top row's last or second-to-last column.
		if(elementArray[Row-1][Column-1].getAttr() == eElementAttr.BLOCK
			|| elementArray[Row-1][Column-2].getAttr() == eElementAttr.BLOCK){
			baseScreen.timeoutTaskPre(GameStatus.OVER);
		}
		
		// Rising counts as activity, so the hint timer restarts and any hint pulses stop.
		tipBeginTime = System.currentTimeMillis();	
		stopTipShow();
	
		baseScreen.addTimeStyle2(20);	
	}
	
	/**
	 * Settles one piece whose fall time is up: it returns to resting, is snapped to its grid
	 * position when either coordinate differs in whole pixels, has its fall data cleared, and is
	 * tested for reaching the bottom as a king.
	 */
	public void doEachEleFalldown(Element ele){
		int fallToDstRow = ele.getFalldownSpanceNum();
		printEle(ele);
		Log.i(TAG, "fallToDstRow = " + fallToDstRow);
		if(fallToDstRow >= 0){	
			ele.setElementStatus(1);
			printEle("cleanFallDownData", elementArray[ele.rowIndex][ele.columnIndex]);			
			float y = ele.rowIndex * eleW;
			float x = ele.columnIndex * eleW;
			if((int)x != (int)ele.getX()
					|| (int)y != (int)ele.getY()){
				Log.e(TAG, "doEachEleFalldown ele.rowIndex = " + ele.rowIndex + ", columnIndex = " 
						+ ele.columnIndex + "" + x  + ""+ y + "" + ele.getX() + "" + ele.getY());
				ele.setPosition(x,y);
			}
			ele.cleanFallDownData();		
			
			checkKingElement(ele);
		}
				
	}
	
	/**
	 * A king counts as arrived when no playable cell lies below it. With at most one king on the
	 * board the level completes; with several, only when their row indices sum to 0, e.g. rows 0
	 * and 0 complete but rows 0 and 3 do not.
	 */
	public void checkKingElement(Element ele){
		if(ele.getAttr() == eElementAttr.KING){
				if(this.bButtom(ele)){
					List<Element> kingList = getKingExsitNum();
					if(kingList.size() <= 1){
						baseScreen.timeoutTaskPre(GameStatus.COMPLETE);												
					}else{
						int row = 0;
						for(int i=0; i<kingList.size(); i++){
							row += kingList.get(i).rowIndex; 
						}
						if(row < 1){
							baseScreen.timeoutTaskPre(GameStatus.COMPLETE);																				
						}
					}
				}
		}		
	}
	
	/**
	 * Scans the rows below the piece in its column for a playable tile; row 0 is always bottom,
	 * and so is a piece above only non-playable cells. If the level table throws, the stack trace
	 * is printed and the value found so far is returned.
	 */
	public boolean bButtom(Element ele){
		boolean ret = true;
		try{
			for(int row=ele.rowIndex-1; row>=0; row--){
				if(MyLevelPre.tileData[baseScreen.getCurrentLevel().level][row][ele.columnIndex] == 0){
					ret = false;
					break;
				}
			}
			if(ret == true){
				Log.i(TAG,"bButtom = " + ret);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Per-frame settle step, given the current time. It first settles every falling piece whose
	 * time is up, then cascades into another elimination if a run exists; otherwise it handles
	 * lightning hits and pieces waiting to leave, and when nothing is left to remove it decides
	 * between game check, splash and reshuffle.
	 */
	synchronized public void doElesFallDownFnsResponse(long dtime){

		Log.i(TAG, "doElesFallDownFnsResponse begin");
		printEle();
		SnapshotArray<Actor> array = elesMap.getChildren();
		if(array.size != Column*Row){
			
		}
		for(int i=0; i<array.size; i++){
			final Element ele = ((Element)array.get(i));
			if(ele.getElementStatus() == 4 && ele.bFallDownTimeout(dtime)){
				doEachEleFalldown(ele);
			}
		}	
		printEle();
		Log.i(TAG, "doElesFallDownFnsResponse end");
		if( checkHasMove(elementArray)){
			Log.i(TAG, "checkHasMove() = true");
			eliminationOpt(elementArray);
		}else{
			List<Element> list = new ArrayList<Element>();
			// Lightning strikes randomHitCount cells taken by pairing distinct random rows with
			// distinct random columns by index; kings, moving pieces, EMPTY, NOTILE and RABBIT
			// cells are passed over.
			if(bRandomHit && !bSplashTime){
				// RandomNum needs a count no larger than its range; the counts set in
				// removeRepeatEle and checkNewList stay between 1 and Column - 1, which fits both
				// Column and Row.
				int[] col = RandomNum(randomHitCount, Column);
				int[] row = RandomNum(randomHitCount, Row);
				// Also bounded by the number of per-column lightning actors.
				for(int i=0; i<randomHitCount && i<thunderColCombAni.length; i++){
					if(elementArray[row[i]][col[i]].getAttr() != eElementAttr.KING
							&& elementArray[row[i]][col[i]].getElementStatus() == 1
							&& elementArray[row[i]][col[i]].getAttr() != eElementAttr.EMPTY 
							&& elementArray[row[i]][col[i]].getAttr() != eElementAttr.NOTILE
							&& elementArray[row[i]][col[i]].getAttr() != eElementAttr.RABBIT){
						Log.w(TAG, "row["+i+"]" + row[i] + " , col[" + i + "]" +  col[i]);
						list.add(elementArray[row[i]][col[i]]);				
						thunderColCombAni[i].setPosition(elementArray[row[i]][col[i]].getX() + elesMap.getSrcX() - 20, elementArray[row[i]][col[i]].getY() + elesMap.getSrcY() - 30);
						thunderColCombAni[i].play();
						AudioMng.getInstance().playAudio("lightning.ogg", false);	
					}
				}	
				bRandomHit = false;
				randomHitCount = 0;
			}
			// Resting EMPTY and KING pieces leave once they are on the bottom, and rabbits leave
			// once their counter reaches 0.
			for(int i=0; i<array.size; i++){
				Element ele = ((Element)array.get(i));
				if(ele.getElementStatus() == 1 && (ele.getAttr() == eElementAttr.EMPTY || ele.getAttr() == eElementAttr.KING)
					&& bButtom(ele)){
					list.add(ele);
				}	
				else if(ele.getAttr() == eElementAttr.RABBIT && ele.getRabbitRef() <= 0){
					list.add(ele);
				}
			}
			// Removal is followed by a fall, which calls back here through the tweens until the
			// board is stable.
			if(list.size() > 0){
				Log.i("devtrace", "thunderColCombAni removeEles");
				Log.i(TAG, "thunderColCombAni removeEles");
				removeEles(list);	
				elementsFallDown();						
			}else{
				// With no moves left the screen checks game status; with the collection goal met
				// and moves left the splash phase runs (this branch casts baseScreen to
				// NormalGameScreen); with no possible move left the colours are reshuffled.
				if(baseScreen.getMoveCount() == 0){
					Log.i("devtrace", "1");
					baseScreen.doCheckGameStatus();
				}else if(((NormalGameScreen)baseScreen).bCollectFinish() && baseScreen.getMoveCount() > 0){
					Log.i("devtrace", "2");
					doSplashStatus();
				}
				else if(this.getChangeHitEles(elementArray) != null){

				}else{
					Log.i("devtrace", "3");
					refreshElement();	
				}
			}
			
				
		}
	
		// Every settle restarts the hint timer.
		tipBeginTime = System.currentTimeMillis();
	}
	
	/**
	 * Spends at most one remaining move per call: a random resting colour piece is hit by a splash
	 * that turns it into a row or column clearer and sets it off at once.
	 */
	void doSplashStatus(){
		int moveCount = Math.min(baseScreen.getMoveCount(), 1);
		
		Element[][] tmpArray = elementArray;
		ArrayList<Element> list = new ArrayList<Element>();
		Element tmp;
		for(int col=0; col<tmpArray[0].length; col++){
			for(int row=0; row<tmpArray.length; row++){
				tmp = tmpArray[row][col];
				// Only pieces whose attribute lies strictly between BEGIN and END are targets,
				// which keeps out EMPTY, KING and the other special values outside that range.
				if(tmp.getElementStatus() == 1 
						&& tmp.getAttr().ordinal() > eElementAttr.BEGIN.ordinal() 
						&& tmp.getAttr().ordinal() < eElementAttr.END.ordinal()){
					list.add(tmp);
				}			
			}
		}		
		
		int i;
		for(i=0; i<moveCount && list.size()>0; i++){
			Element ele = list.get(MathUtils.random(list.size()-1));
			list.remove(ele);
			
			final Texture tex = new Texture(Gdx.files.internal("data/ngame/splash.png"));
			MyImage splashImage = new MyImage(tex);
			splashImage.setOrigin(tex.getWidth()/2, tex.getHeight());
			splashImage.setPosition( getWidth() / 2 - 10, getHeight() - splashImage.getHeight() - 40);		
			// The image is turned to point at the piece; a piece 100 px across and 300 px down
			// from it gives atan(100/300), about 18.4 degrees, mirrored to about 341.6 when the
			// piece is on the left.
			float rota = (float) 
					(Math.atan(Math.abs(ele.getX()-splashImage.getX())/Math.abs(ele.getY()-splashImage.getY())) * 180/Math.PI);
			if(ele.getX() < splashImage.getX()){
				rota = 360 - rota;
			}
			splashImage.setRotation(rota);
			splashImage.setVisible(false);
			float time = 0.3f;
			// After 0.3 s the piece gets range 1 or 2 at random, and checkNewList, removeEles and
			// elementsFallDown run on it.
			Tween.to(splashImage, MoveTweenAccessor.XY, time)
				.target(ele.getX(), ele.getY())
					.setUserData(ele)
					.setCallback(new TweenCallback(){
						@Override
						public void onEvent(int arg0, BaseTween<?> arg1) {
							Element ele = ((Element)arg1.getUserData());
							ele.setRange(1+ MathUtils.random(0, 1));
							
							List<Element> removeList = checkNewList(ele);	
							removeEles(removeList);	
							elementsFallDown();
						}
					}).start(tweenManager);
			
			// A zero-length tween delayed by 0.01 s removes the image and disposes the texture
			// loaded for this splash.
			Tween.to(splashImage, MoveTweenAccessor.XY, 0)
				.target(ele.getX(), ele.getY())		
				.delay(0.01f)
				.setUserData(splashImage)
					.setCallback(new TweenCallback(){
						@Override
						public void onEvent(int arg0, BaseTween<?> arg1) {
							MyImage ele = ((MyImage)arg1.getUserData());
							ele.remove();
							tex.dispose();
						}
					})
				.start(tweenManager)
				;			
			this.addActor(splashImage);			
		}
		
		// Moves are lowered by the number of splashes launched, 0 or 1.
		baseScreen.setMoveCount(baseScreen.getMoveCount() - i);
	}
	
	/**
	 * Starts the fall tweens for pieces collected by elementsFallDown and writes each piece into
	 * the grid slot named by its new row index. Pieces already at status 4 were re-targeted by
	 * elementsFallDown and only get their slot written.
	 */
	private void showFallDownResponse(List<Element> fallDownList){
		Long t = System.currentTimeMillis();
		for(int i=0; i<fallDownList.size(); i++){
			final Element ele = fallDownList.get(i);
			final int spaceNum = ele.getFalldownSpanceNum();
			int state = ele.getElementStatus();
			printEle("showFallDownResponse", ele);
			float y ;
			float x ;
			
			if(state != 4){
				// New pieces (status 32) already have their target and row set; kings get the
				// entry animation, the rest drop with a bounce that takes four fifths of their
				// fall time after a delay of one fifth.
				if(state == 32){
					if(ele.getAttr() == eElementAttr.KING){
						ele.setFallTime(Element.kingFallTime);
						showKingElementAni(ele);
					}else{
						Tween.to(ele, MoveTweenAccessor.XY, ele.fallTime * 4 / 5).ease(Bounce.OUT)
						.delay(ele.fallTime * 1 / 5)
						.target(ele.getMoveToX(), ele.getMoveToY())
						.start(tweenManager);
					}
				}else{
					// Cells that cannot be entered in the path add to the drop. E.g. a piece at
					// row 5 with two holes below and none of those cells gives y = 5 * eleH - 2 *
					// eleW, which is row 3, and rowIndex becomes 3, clamped to the grid.
					int notilenum = getNotileNum(ele.rowIndex, ele.rowIndex - spaceNum, ele.columnIndex);
					ele.setFalldownSpanceNum(spaceNum + notilenum);	
					final int rate = ele.getFalldownSpanceNum();
						ele.setMoveToPosition(ele.getX(), ele.rowIndex * eleH - rate * eleW);
						
							ele.rowIndex = ele.rowIndex - rate;	
							if(ele.rowIndex < 0)	ele.rowIndex = 0;			
							if(ele.rowIndex >= Row) ele.rowIndex = Row-1;	
						
						Tween.to(ele, MoveTweenAccessor.XY, ele.fallTime * 4 / 5).ease(Bounce.OUT).
						delay(ele.fallTime * 1 / 5).
						target(ele.getMoveToX(), ele.getMoveToY())
						.start(tweenManager);		
				}
				
				// Mismatches between the expected grid position and the tween target are only
				// logged.
				y = ele.rowIndex * eleW;
				x = ele.columnIndex * eleW;
				
				if((int)x != (int)ele.getX()
						|| (int)y != (int)ele.getMoveToY()){
					printEleError("showFallDownResponse", ele);
					Log.e(TAG, "showFallDownResponse ->to desElement ele.rowIndex=" + ele.rowIndex + ", columnIndex = " 
							+ ele.columnIndex + ""+ x  + ""+ y + ", tmp.getX() = " + ele.getX() + ", getMoveToY = " + ele.getMoveToY());								
				}
				
				// Status 4 and the shared start time t are what doElesFallDownFnsResponse uses to
				// decide when each fall is over.
				ele.setElementStatus(4);
				ele.setFallFromTime(t);
				
			}
			// Indices outside the grid skip the write instead of throwing.
			try{
				if(ele.rowIndex >= 0 && ele.rowIndex < Row && ele.columnIndex >= 0 && ele.columnIndex < Column){
					elementArray[ele.rowIndex][ele.columnIndex] = ele;					
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Log.i(TAG, "showFallDownResponse end");
	}
	
	/**
	 * Counts NOTILE and RABBIT cells from rowSrc down to row inclusive, then looks further down by
	 * that many rows, because each skipped cell pushes the landing spot one lower. E.g. from 5 to
	 * 3 with NOTILE at row 4 counts 1, then checks row 2 alone; a second NOTILE there adds 1 and
	 * row 1 is checked next.
	 */
	private int getNotileNum(int rowSrc, int row, int col){
		int tileNum = 0;
		Element tmp;
		// The index >= 0 test stops the scan, and the recursion, at the bottom row.
		for(int index=rowSrc; index>=row && index >=0; index--){
			tmp = elementArray[index][col];
			if(tmp.getAttr() == eElementAttr.NOTILE
				|| tmp.getAttr() == eElementAttr.RABBIT){
				tileNum++;
			}
		}
		
		if(tileNum > 0){
			tileNum += getNotileNum(row-1, row-tileNum, col);
		}
		
		return tileNum;
	}
	
	/**
	 * Turns the cells marked removed (status 8) into falls: each column is scanned bottom to top,
	 * the pieces above the holes are given their drop, pieces already falling are re-targeted, and
	 * one new piece per hole is created above the board. Everything is then passed to
	 * showFallDownResponse.
	 */
	private void elementsFallDown(){
		Element tmp;
		Element[][] tmpArray = elementArray;
		int showKingFlag = 0;
		int i;
		eElementAttr ordinal;
		List<Element> fallDownList = new ArrayList<Element>();
		List<Element> tmpList = new ArrayList<Element>();
		
		// E.g. a column with rows 1 and 3 removed: row 1 becomes a hole with spaceNum 1, row 2
		// gets a drop of 1, row 3 makes spaceNum 2, row 4 gets a drop of 2, and two new pieces are
		// spawned into the top rows.
		for(int col=0; col<tmpArray[0].length; col++){
			int beforeSpaceNum = 0;
			int spaceNum = 0;
			int destoryingRowIndex = 255;
			tmpList.clear();
			for(int row=0;row<tmpArray.length; row++){
				tmp = tmpArray[row][col];
				// NOTILE and RABBIT cells never fall or count as holes; getNotileNum adds them to
				// the drop of pieces passing over them.
				if(tmp.getAttr() != eElementAttr.NOTILE
					&& tmp.getAttr() != eElementAttr.RABBIT){
					// Status 16 marks the hole as counted, so a later pass does not count it
					// again; the lowest hole row is kept to find which falling pieces sit above
					// it.
					if(tmp.getElementStatus() == 8){ 
						tmp.setElementStatus(16);
						if(destoryingRowIndex == 255){
							destoryingRowIndex = row;
						}
						spaceNum++;
					}else if(tmp.getElementStatus() == 4){
						beforeSpaceNum = Math.max(beforeSpaceNum, tmp.getFalldownSpanceNum());
					}else{	
						// Pieces above at least one hole fall by the number of holes seen below
						// them so far.
						if(tmp.getElementStatus() != 16 && spaceNum > 0){
							this.printEle(tmp, spaceNum);
							tmp.setFalldownSpanceNum(spaceNum);
							tmpList.add(tmp);
						}
					}						
				}

			}	
			Log.i(TAG, "col = " + col + ", spaceNum = " + spaceNum + ", beforeSpaceNum = " + beforeSpaceNum);
			// Columns with no new holes are left alone, including pieces still falling from an
			// earlier pass.
			if(spaceNum > 0){
					for(i=0; i<tmpList.size(); i++){
						fallDownList.add(tmpList.get(i));
					}
					for(int row=0; row<tmpArray.length; row++){
						tmp = tmpArray[row][col];
						// A piece still falling from an earlier pass and above the lowest new hole
						// gets the new holes added to its drop and its tween replaced by one aimed
						// at the lower target.
						if(tmp.getElementStatus() == 4 && tmp.rowIndex > destoryingRowIndex){
							// A drop that would go below row 0 is cut to the piece's row; the
							// smaller spaceNum then also applies to the rest of this column,
							// including how many new pieces are spawned.
							if(tmp.rowIndex - spaceNum < 0){
								try{
									Log.e(TAG, "ele.rowIndex = " + tmp.rowIndex + ", spaceNum = " + spaceNum);
									spaceNum = tmp.rowIndex;
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							int notilenum = getNotileNum(tmp.rowIndex, tmp.rowIndex - spaceNum, col);
							
							tmp.setFalldownSpanceNum(tmp.getFalldownSpanceNum() + spaceNum + notilenum);							
							Log.i(TAG, "Before toY = " + tmp.getMoveToY() +""+  (tmp.getMoveToY() - spaceNum * eleW));
							
							tmp.setMoveToPosition(tmp.getMoveToX(), tmp.getMoveToY() - (spaceNum+notilenum) * eleW);
							
							// Kings fall without the bounce and have their animation set to its
							// last frame.
							if(tmp.getAttr() != eElementAttr.KING){
								Tween.to(tmp, MoveTweenAccessor.XY, tmp.fallTime)
								.ease(Bounce.OUT)
								.target(tmp.getMoveToX(), tmp.getMoveToY())
								.start(tweenManager);					
							}else{
								Tween.to(tmp, MoveTweenAccessor.XY, tmp.fallTime)
								.target(tmp.getMoveToX(), tmp.getMoveToY())
								.start(tweenManager);								
								((MyAnimationActor)tmp.show).setLast2CurrentKeyFrame();
							}
							tmp.setFallFromTime(System.currentTimeMillis());
							// The row index is lowered at once and clamped to the grid, before the
							// tween finishes.
							tmp.rowIndex -= (spaceNum+notilenum);
							if(tmp.rowIndex < 0){
								tmp.rowIndex = 0;
							}
							if(tmp.rowIndex >= Row){
								tmp.rowIndex = Row-1;
							}
							
							if(tmp.rowIndex * eleH != tmp.getMoveToY()){
								Log.e(TAG, "" + tmp.getMoveToY());
							}
							fallDownList.add(tmp);
							printEle("changeBefore falldown Ele", tmp);
						}
					}
					// One new piece per hole; the drawn attribute runs from just after BEGIN up to
					// elementTypeNum, capped at END's ordinal, through randomdiff.
					for(i=0;i<spaceNum;i++){
						int min = Math.min(this.elementTypeNum, eElementAttr.END.ordinal());
						ordinal = eElementAttr.values()[randomdiff(eElementAttr.BEGIN.ordinal()+1, min)];
						
						int notilenum = getNotileNum(Row - 1, Row - 1 - i, col);
						// Each new piece starts above the board at elesMap.getSrcY() plus the
						// board height and targets the i-th row from the top, lowered past any
						// NOTILE or RABBIT cells there.
						Element newElement = new Element(Row-1 - i - notilenum, col, ordinal, eleW*col, elesMap.getSrcY() + getHeight(), eleW, eleW);
						newElement.setMoveToPosition(newElement.getX(), eleW*(Row-1 - i - notilenum));
						newElement.setElementStatus(32);
						newElement.setFalldownSpanceNum(i + notilenum);
						// A king takes the place of the first new piece of the first column with
						// holes in this pass, only in normal mode and while kings are owed.
						if(bShowKingElement > 0 && i==0 && showKingFlag == 0 && MainMenuScreen.getNormalGameMode()){	
							showKingFlag = 1;
							newElement.setAttr(eElementAttr.KING, Assets.TrKingStar1);
							setShowKingElement(--bShowKingElement);
						}
						else{
							// Other new pieces roll 1 to level * 2 + 80: 10, 11 or 13 give a timer
							// bonus of 5 in normal mode, 21 or 22 add ice, and 3 makes the piece
							// EMPTY. At level 10 the roll is out of 100, so the chances are 3, 2
							// and 1 in 100.
							int flag = MathUtils.random(1, baseScreen.getCurrentLevel().level * 2 + 80);
							if(MainMenuScreen.getNormalGameMode() && (flag == 10 || flag == 11 || flag == 13)){
								newElement.setTimeAttr(5);
							}
							if(flag == 21 || flag == 22){
								newElement.addIceAttr();							
							}
							if(flag == 3){
								newElement.setAttr(eElementAttr.EMPTY);							
							}
							
							
						}
						elesMap.addActor(newElement);	
						fallDownList.add(newElement);
						
						if(newElement.rowIndex * eleH != newElement.getMoveToY()){
							Log.e(TAG, "" + newElement.getMoveToY());
						}					
						
						printEle("elementsFallDown -> newElement", newElement);
					}
			}
		}
		showFallDownResponse(fallDownList);
		
		printEle();
	}
	
	/**
	 * The last two values returned by randomdiff, with -1 meaning not yet filled.
	 */
	int[] randomArray = {-1, -1};
	/**
	 * Draws a value in [start, end] that never makes three equal values in a row: with history 4,
	 * 4 a new 4 is redrawn recursively, while a 2 shifts the history to 4, 2.
	 */
	public int randomdiff(int start, int end){
		int value = MathUtils.random(start, end);
		if(randomArray[0] == -1 ){
			randomArray[0] = value;
		}
		else if(randomArray[1] == -1){
			randomArray[1] = value;
		}else if(randomArray[0] == randomArray[1] && randomArray[1] == value){
			value = randomdiff(start, end);
		}else{
			randomArray[0] = randomArray[1];
			randomArray[1] = value;	
		}
		
		Log.i(TAG, "randomdiff - > value" + value);
		return value;
	}
	
	/**
	 * Scores and discards each listed piece still present under this group, starting its flight,
	 * spin and bonus effects, marks its grid slot removed for elementsFallDown, and shows the
	 * total score as a floating number.
	 */
	private void removeEles(List<Element> list){	
		int score = 0;
		for(int j=0; j<list.size(); j++){
			Element tmp = list.get(j);
			Log.i(TAG, "removeEles -> " +", j = " + j + " ,tmp.rowIndex = " + tmp.rowIndex + " ,tmp.columnIndex = " + tmp.columnIndex + " ,tmp.getName() = " + tmp.getName() );

			// findActor searches this group's descendants by name; pieces not found are only
			// logged and add no score.
			if(null != findActor(tmp.getName())){
				score += tmp.getScore();
				baseScreen.setScore(baseScreen.getScore() + tmp.getScore());
				baseScreen.addPercent(tmp.getScore());
				tmp.setElementStatus(8);		
				// Status 8 marks the piece removed for the fall step; neighbouring rabbits lose
				// one from their counters.
				this.doRabbit(tmp);
				if(tmp.getAttr() != eElementAttr.KING){
					if(MainMenuScreen.getNormalGameMode()){
						
					}else if(true == ((NormalGameScreen)(baseScreen)).isCollectElement(tmp.getAttr())){
						
						// In collection mode, a piece of a wanted kind sends a flying copy to the
						// screen's counter, and the count of copies in flight goes up by one until
						// it lands.
						FlyElement dImage = new FlyElement(tmp);
						dImage.setX(dImage.getX() + elesMap.getX());
						this.addActor(dImage);
						dImage.setPosition(dImage.getX(), dImage.getY());
						
						((NormalGameScreen)(baseScreen)).addFlyElementCount(1);
										
						float x = baseScreen.getTargetCollectElementX(tmp.attribute);
						float y = baseScreen.getTargetCollectElementY(tmp.attribute);

						float x_src = baseScreen.localToStageCoordinates(dImage, new Vector2()).x;
						float y_src = baseScreen.localToStageCoordinates(dImage, new Vector2()).y;	
										
						// Flight time grows with distance at 0.0025 s per pixel, e.g. 400 pixels
						// away takes 1 s.
						float t = (float) (0.0025f * Math.sqrt(Math.abs(x - x_src) * Math.abs(x - x_src) + Math.abs(y - y_src) * Math.abs(y - y_src)));
	
						dImage.setFlyToPoint((tmp.getX() + (x-x_src)), (tmp.getY() + (y-y_src)));
						
						dImage.setOrigin(dImage.getWidth() / 2f, dImage.getHeight() / 2f);
						Timeline.createParallel().beginParallel()
						.push(Tween.to(dImage, MoveTweenAccessor.XY, t)
						.target((tmp.getX() + (x-x_src)), (tmp.getY() + (y-y_src)))
						.ease(Cubic.IN)
						.delay(dImage.getFlyDelayTime())
						)
						.setUserData(dImage)
						.setCallback(new TweenCallback(){
							@Override
							public void onEvent(int arg0, BaseTween<?> arg1) {						
								FlyElement tmpObject = ((FlyElement)arg1.getUserData());
								((NormalGameScreen)(baseScreen)).addFlyElementCount(-1);
								
								baseScreen.addCollectElement(tmpObject.getAttr(), 1);
								BoardElm.getInstance().removeActor(tmpObject);		
								// When the last needed piece lands with moves left, the splash
								// phase starts once; bSplashTime keeps later landings from
								// starting it again.
								if(!bSplashTime){
									if(((NormalGameScreen)(baseScreen)).bCollectFinish() && baseScreen.getMoveCount() > 0){
										bSplashTime = true;
										doSplashStatus();
									}									
								}
							}
						})
						.start(tweenManager);
						
						// The flying copy grows to 1.2 over the first third of the flight and
						// shrinks to 0.6 over the rest.
						ScaleToAction scaleBig = Actions.scaleTo(1.2f, 1.2f, 1 * t / 3);
						ScaleToAction scaleSmall = Actions.scaleTo(0.6f, 0.6f, 2 * t / 3);
						SequenceAction se = Actions.sequence(scaleBig, scaleSmall);	
						dImage.addAction(se);					
					}	
				}
				
				tmp.dispose();
				destoryElesMap.addActor2(tmp);
				// Discarded pieces spin toward 720 degrees over 2 s, clockwise or
				// counter-clockwise by whether row plus column is even or odd, so neighbours turn
				// opposite ways.
				tmp.addAction(Actions.forever(Actions.rotateTo(( (tmp.rowIndex+tmp.columnIndex) % 2 == 0 ? 1 : -1) * 720, 2.0f)));
				tmp.setOrigin(tmp.getWidth()/2, tmp.getHeight()/2);
								
				// Pieces with a timer bonus add their time at the piece's position in stage terms.
				if(tmp.timeAttr != null){
					baseScreen.addTime(tmp.getX()+elesMap.getSrcX()+getX(), tmp.getY()+elesMap.getSrcY()+getY(), tmp.getTimeValue());
				}
				elesMap.removeActor(tmp);		
				
				// The grid slot still holds this same piece, so the status set here is what
				// elementsFallDown reads as a hole.
				elementArray[tmp.rowIndex][tmp.columnIndex].setElementStatus(8);
				// The back block under the piece, if any, gets the listener that counts the last
				// block and moves a stage through upgrade.
				if(baseScreen instanceof BlockGameScreen
					|| baseScreen instanceof NormalGameScreen 
					|| baseScreen instanceof PuzzleGameScreen){
					BackBlock backBlock = backMap.getBackBlock(tmp.rowIndex, tmp.columnIndex);
					if(backBlock != null){
						if(backBlockDestoriedListener != null){
							backBlock.setOnDestoriedCompleteListener(backBlockDestoriedListener);						
						}
						backBlock.upgrade();
					}				
				}
				if(tmp.getAttr() == eElementAttr.KING){
					showKingDestoryToLeft(tmp);
				}
				
				// A removed rabbit has its attribute changed to YELLOW_RECT after it has left the
				// board.
				if(tmp.getAttr() == eElementAttr.RABBIT){
					tmp.setAttr(eElementAttr.YELLOW_RECT);
				}
			}else{
				Log.e(TAG, "\ufffd\ufffd\ufffd\u06bd\ufffd\ufffd\ufffd\ufffd  null == findActor(tmp.getName())");
			}
		}	
		// The total for this call floats up 100 pixels and fades over 1 s with a short scale
		// pulse, then is removed.
		if(score>0){
	        MyNumberCombination number = new MyNumberCombination(0, (TextureAtlas.AtlasRegion) Assets.Trscorefont, 8, this.getWidth()/2-40, this.getHeight()/2, 120, Assets.Trscorefont.getRegionHeight(), false);
	        number.setNumber(score);	    
	
			Timeline.createParallel().beginParallel()
			.push(Tween.to(number, MoveTweenAccessor.Y, 1)
			.target((number.getY() + 100)))
			.push(Tween.to(number, MoveTweenAccessor.ALPHA, 1)
			.target(0)) 
			
			.beginSequence()
			.push(Tween.to(number, MoveTweenAccessor.SCALE, 0.2f).target(1.2f, 1.2f) ) 
			.delay(0.2f)
			.push(Tween.to(number, MoveTweenAccessor.SCALE, 0.6f).target(1, 1) ) 
			.end()
					
			.setUserData(number)
			.setCallback(new TweenCallback(){		
				@Override
				public void onEvent(int arg0, BaseTween<?> arg1) {						
					removeActor((Actor)arg1.getUserData());
				}
			})
			.start(this.tweenManager);	 
			
			addActor( number );	
		}
		
		AudioMng.getInstance().playAudio("sfx_combo.ogg", false);
		
	}
	
	/**
	 * Promoted pieces are upgraded in place and lose their fly delay.
	 */
	private void optRepeatEle(List<Element> repeatList){
		for(Element ele : repeatList){
			ele.upgrade();
			ele.setFlyDelayTime(0);
		}
	}
	
	/**
	 * Flattens all runs and flags every later occurrence of a piece already seen, which is the
	 * shared cell of an L, T or cross shape; flags from earlier calls are cleared first. The
	 * flagged copies are returned.
	 */
	private List<Element> setOverlappingEleFlag(List<List<Element>> list){
		List<Element> all = new ArrayList<Element>();
		List<Element> repeatList = new ArrayList<Element>();
		
		int i,j;
		for(i=0; i<list.size(); i++){
			List<Element> tmpLsit = list.get(i);
			for(j=0;j<tmpLsit.size(); j++){
				tmpLsit.get(j).setOverlappingEleFlag(false);
				all.add(tmpLsit.get(j));
			}
		}
		for(i=0; i<all.size()-1; i++){
			for(j=i+1; j<all.size(); j++){
				if(all.get(i).equals(all.get(j))){
					all.get(j).setOverlappingEleFlag(true);
					repeatList.add(all.get(j));
				}
			}		
		}	
		return repeatList;
	}
	
	/**
	 * Finds pieces shared by two runs. A shared piece with no disappear mark is taken out of the
	 * removal list by deleting both copies; if it had no range it gets range 5 and is upgraded,
	 * otherwise random lightning is armed with 1 to Column*2/3 hits (1 to 4 with 7 columns). E.g.
	 * a T of 3 + 3 entries sharing a corner leaves 4 pieces to remove, with the corner kept as a
	 * range-5 piece.
	 */
	private List<Element> removeRepeatEle(List<List<Element>> list){
		List<Element> all = new ArrayList<Element>();
		List<Element> repeatList = new ArrayList<Element>();
		
		int i,j;
		for(i=0; i<list.size(); i++){
			List<Element> tmpLsit = list.get(i);
			for(j=0;j<tmpLsit.size(); j++){
				all.add(tmpLsit.get(j));
			}
		}
		for(i=0; i<all.size()-1; i++){
			for(j=i+1; j<all.size(); j++){
				if(all.get(i).equals(all.get(j)) && all.get(j).getDisappear() == 0){
					if(all.get(j).getRange() == 0){
						all.get(j).setRange(5);	
						printEle("removeRepeatEle", all.get(j));
						repeatList.add(all.get(j));
					}else{
						bRandomHit = true;
						randomHitCount = MathUtils.random(1, Column*2/3);
					}						
					all.remove(j);
					all.remove(i);
					// The index steps back after both removals so the entry now at position i is
					// checked too.
					i--;
					break;
				}
			}		
		}	
		
		this.optRepeatEle(repeatList);
		return all;
	}
	
	/**
	 * Picks one piece from each run longer than three whose first piece has no disappear mark,
	 * preferring the flagged shared cell and otherwise the middle at size / 2. It gets range 1 for
	 * a horizontal run, 2 for a vertical one, and 3 for five or more; e.g. a horizontal run of
	 * four promotes index 2 to range 1.
	 */
	private List<Element> removeThan4Ele(List<List<Element>> list){
		List<Element> repeatList = new ArrayList<Element>();
		
		for(int i=0; i<list.size(); i++){
			List<Element> tmplist = list.get(i);
			if(tmplist.size() > 3 && tmplist.get(0).getDisappear() == 0){
				int index = tmplist.size() / 2;
				int j;
				for(j=0; j<tmplist.size(); j++){
					if(tmplist.get(j).getOverlappingEleFlag()){
						index = j;
						break;
					}
				}
				if(tmplist.get(0).rowIndex == tmplist.get(1).rowIndex){
					tmplist.get(index).setRange(1);	
				}else{
					tmplist.get(index).setRange(2);
				}
				if(tmplist.size() > 4){
					tmplist.get(index).setRange(3);
				}
				printEle("", tmplist.get(index));
				repeatList.add(tmplist.get(index));
			}	
		}
		
		
		this.optRepeatEle(repeatList);
		return repeatList;
	}
	
	/**
	 * Adds each BLOCK cell below, left or right of a matched piece, flagging it so it is added
	 * only once; the list grows while it is scanned, and the added blocks are skipped as sources
	 * because they are BLOCK.
	 */
	private List<Element> checkBlockList(List<Element> list){
		for(int i=0; i<list.size(); i++){
			Element ele = list.get(i);
			if(ele.getAttr() != eElementAttr.BLOCK){
				List<Element> sideList = this.getBtLeftRightSide(ele);
				for(Element sideEle : sideList){
					if(sideEle.getAttr() == eElementAttr.BLOCK && !sideEle.getOverlappingEleFlag() ){
						sideEle.setOverlappingEleFlag(true);
						list.add(sideEle);
					}
				}
			}
		}	
		return list;
	}
	
	/**
	 * Runs the range expansion for a single piece, as the splash hit does.
	 */
	private List<Element> checkNewList(Element ele){
		ArrayList<Element> tmpArrayList = new ArrayList<Element>();
		tmpArrayList.add(ele);
		return checkNewList(tmpArrayList);
	}
	
	/**
	 * Gives each listed piece a staggered fly delay of 0.1 s per position and, for each piece with
	 * a range, adds the pieces its effect covers. Because added pieces are scanned later in the
	 * same loop, a covered piece with its own range goes off too, in a chain.
	 */
	private List<Element> checkNewList(List<Element> list){
		try{

			for(int i=0; i<list.size(); i++){
				list.get(i).setFlyDelayTime(i * 0.1f);
				// Ranges used here: 1 clears the row, 2 the column, 3 both, 4 the four neighbours,
				// 5 the eight surrounding cells; only resting pieces that are not KING or NOTILE
				// are taken, and RABBIT is also skipped except in range 3.
				if(list.get(i).getRange() > 0){
					Element ele = list.get(i);
					switch(ele.getRange()){
						// Every piece in the list so far, not only the new ones, gets the
						// disappear code of the effect that ran last.
						case 1:
						{
							int row = ele.rowIndex;
							for(int n=0; n<elementArray[0].length; n++){
								if(!list.contains(elementArray[row][n]) 
										&& 1 == elementArray[row][n].getElementStatus()
										&& elementArray[row][n].getAttr() != eElementAttr.KING
										&& elementArray[row][n].getAttr() != eElementAttr.NOTILE
										&& elementArray[row][n].getAttr() != eElementAttr.RABBIT
										){
									list.add(elementArray[row][n]);		
								}
							}
							for(int j=0; j<list.size(); j++){							
								list.get(j).setDisappear(1);
							}
							// The row lightning starts 40 pixels left of the board at the row's
							// height.
							thunderRowAni.setPosition(-40, elementArray[row][0].getY() + elesMap.getSrcY());
							thunderRowAni.play();
							AudioMng.getInstance().playAudio("lightning.ogg", false);
						}
							break;
						// The column clear also resets the fly delays so pieces leave one after
						// another up the list.
						case 2:
						{
							int col = ele.columnIndex;
							for(int n=0; n<elementArray.length; n++){									
								if(!list.contains(elementArray[n][col])
										&& 1 == elementArray[n][col].getElementStatus()
										&& elementArray[n][col].getAttr() != eElementAttr.KING
										&& elementArray[n][col].getAttr() != eElementAttr.NOTILE
										&& elementArray[n][col].getAttr() != eElementAttr.RABBIT
										){
									list.add(elementArray[n][col]);
								}
							}					
						
							for(int j=0; j<list.size(); j++){
								list.get(j).setDisappear(2);	
								list.get(j).setFlyDelayTime(j*0.1f);
							}	
							thunderColAni.setPosition(elementArray[0][col].getX() + elesMap.getSrcX() - 20, elementArray[0][col].getY() + elesMap.getSrcY() - 20);
							thunderColAni.play();
							AudioMng.getInstance().playAudio("lightning.ogg", false);
						}
							break;
						// The cross clear blinks a horizontal laser image twice and a vertical one
						// three times at 0.1 s per step, removing each image when its sequence
						// ends.
						case 3:
						{
							int index = ele.rowIndex;
							int n;
							for(n=0; n<elementArray[0].length; n++){
								if(!list.contains(elementArray[index][n])
										&& 1 == elementArray[index][n].getElementStatus()
										&& elementArray[index][n].getAttr() != eElementAttr.KING
										&& elementArray[index][n].getAttr() != eElementAttr.NOTILE
										){
									list.add(elementArray[index][n]);
								}
							}
							MyImage imgRow = new MyImage(Assets.TrLaserW);
							imgRow.setPosition(-20, elementArray[index][0].getY()+elesMap.getSrcY()-10);
							this.addActor(imgRow);	
							
							Timeline.createSequence()  
							.push(Tween.to(imgRow, MoveTweenAccessor.ALPHA, 0.1f)
									.target( 0.1f)) 
							.push(Tween.to(imgRow, MoveTweenAccessor.ALPHA, 0.1f)
									.target( 1)) 							
							.push(Tween.to(imgRow, MoveTweenAccessor.ALPHA, 0.1f)
									.target( 0.1f)) 
							.push(Tween.to(imgRow, MoveTweenAccessor.ALPHA, 0.1f)
									.target( 1)) 								
									.setUserData(imgRow)
									.setCallback(new TweenCallback(){
										@Override
										public void onEvent(int arg0, BaseTween<?> arg1) {
											((MyImage)arg1.getUserData()).remove();
										}
									})
							.start(tweenManager);
							
							index = ele.columnIndex;
							for(n=0; n<elementArray.length; n++){
								if(!list.contains(elementArray[n][index])
										&& 1 == elementArray[n][index].getElementStatus()
										&& elementArray[n][index].getAttr() != eElementAttr.KING
										&& elementArray[n][index].getAttr() != eElementAttr.NOTILE
										){
									list.add(elementArray[n][index]);
								}							
							}					
							
							for(int j=0; j<list.size(); j++){
								list.get(j).setDisappear(3);							
							}		
							MyImage imgCol = new MyImage(Assets.TrLaserH);
							imgCol.setX(elementArray[0][index].getX()+elesMap.getSrcX()-20);
							this.addActor(imgCol);	
							
							Timeline.createSequence()  
							.push(Tween.to(imgCol, MoveTweenAccessor.ALPHA, 0.1f)
									.target( 0.1f)) 
							.push(Tween.to(imgCol, MoveTweenAccessor.ALPHA, 0.1f)
									.target( 1)) 							
							.push(Tween.to(imgCol, MoveTweenAccessor.ALPHA, 0.1f)
									.target( 0.1f)) 
							.push(Tween.to(imgCol, MoveTweenAccessor.ALPHA, 0.1f)
									.target( 1)) 
							.push(Tween.to(imgCol, MoveTweenAccessor.ALPHA, 0.1f)
									.target( 0.1f)) 
							.push(Tween.to(imgCol, MoveTweenAccessor.ALPHA, 0.1f)
									.target( 1)) 									
									.setUserData(imgCol)
									.setCallback(new TweenCallback(){
										@Override
										public void onEvent(int arg0, BaseTween<?> arg1) {
											((MyImage)arg1.getUserData()).remove();
										}
									})
							.start(tweenManager);									
							
							AudioMng.getInstance().playAudio("lightning.ogg", false);
						}
							break;
						// The four-neighbour blast adds only the orthogonal cells that exist on
						// the grid.
						case 4:
						{
							if(ele.rowIndex < elementArray.length-1
									&& !list.contains(elementArray[ele.rowIndex+1][ele.columnIndex])
									&& 1 == elementArray[ele.rowIndex+1][ele.columnIndex].getElementStatus()
									&& elementArray[ele.rowIndex+1][ele.columnIndex].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex+1][ele.columnIndex].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex+1][ele.columnIndex].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex+1][ele.columnIndex]);
							}
							if(ele.rowIndex > 0
									&& !list.contains(elementArray[ele.rowIndex-1][ele.columnIndex])
									&& 1 == elementArray[ele.rowIndex-1][ele.columnIndex].getElementStatus()
									&& elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex-1][ele.columnIndex]);
							}
							if(ele.columnIndex > 0
									&& !list.contains(elementArray[ele.rowIndex][ele.columnIndex-1])
									&& 1 == elementArray[ele.rowIndex][ele.columnIndex-1].getElementStatus()
									&& elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex][ele.columnIndex-1]);
							}	
							if(ele.columnIndex < elementArray[0].length-1
									&& !list.contains(elementArray[ele.rowIndex][ele.columnIndex+1])
									&& 1 == elementArray[ele.rowIndex][ele.columnIndex+1].getElementStatus()
									&& elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex][ele.columnIndex+1]);
							}							
							for(int j=0; j<list.size(); j++){
								list.get(j).setDisappear(4);
							}	
							AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);
						}
							break;
						// The eight-cell blast uses a star-bomb animation from the pool, centred
						// on the piece, and shakes the board.
						case 5:
						{
							if(ele.rowIndex < elementArray.length-1
									&& !list.contains(elementArray[ele.rowIndex+1][ele.columnIndex])
									&& 1 == elementArray[ele.rowIndex+1][ele.columnIndex].getElementStatus()
									&& elementArray[ele.rowIndex+1][ele.columnIndex].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex+1][ele.columnIndex].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex+1][ele.columnIndex].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex+1][ele.columnIndex]);
							}
							if(ele.rowIndex > 0
									&& !list.contains(elementArray[ele.rowIndex-1][ele.columnIndex])
									&& 1 == elementArray[ele.rowIndex-1][ele.columnIndex].getElementStatus()
									&& elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex-1][ele.columnIndex].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex-1][ele.columnIndex]);
							}
							if(ele.columnIndex > 0
									&& !list.contains(elementArray[ele.rowIndex][ele.columnIndex-1])
									&& 1 == elementArray[ele.rowIndex][ele.columnIndex-1].getElementStatus()
									&& elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex][ele.columnIndex-1].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex][ele.columnIndex-1]);
							}	
							if(ele.columnIndex < elementArray[0].length-1
									&& !list.contains(elementArray[ele.rowIndex][ele.columnIndex+1])
									&& 1 == elementArray[ele.rowIndex][ele.columnIndex+1].getElementStatus()
									&& elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex][ele.columnIndex+1].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex][ele.columnIndex+1]);
							}			

							if(ele.columnIndex > 0 && ele.rowIndex > 0
									&& !list.contains(elementArray[ele.rowIndex-1][ele.columnIndex-1])
									&& 1 == elementArray[ele.rowIndex-1][ele.columnIndex-1].getElementStatus()
									&& elementArray[ele.rowIndex-1][ele.columnIndex-1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex-1][ele.columnIndex-1].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex-1][ele.columnIndex-1].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex-1][ele.columnIndex-1]);
							}
							if(ele.columnIndex > 0 && ele.rowIndex < elementArray.length-1
									&& !list.contains(elementArray[ele.rowIndex+1][ele.columnIndex-1])
									&& 1 == elementArray[ele.rowIndex+1][ele.columnIndex-1].getElementStatus()
									&& elementArray[ele.rowIndex+1][ele.columnIndex-1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex+1][ele.columnIndex-1].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex+1][ele.columnIndex-1].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex+1][ele.columnIndex-1]);
							}
							if(ele.columnIndex < elementArray[0].length-1 && ele.rowIndex > 0
									&& !list.contains(elementArray[ele.rowIndex-1][ele.columnIndex+1])
									&& 1 == elementArray[ele.rowIndex-1][ele.columnIndex+1].getElementStatus()
									&& elementArray[ele.rowIndex-1][ele.columnIndex+1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex-1][ele.columnIndex+1].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex-1][ele.columnIndex+1].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex-1][ele.columnIndex+1]);
							}
							if(ele.columnIndex < elementArray[0].length-1 && ele.rowIndex < elementArray.length-1
									&& !list.contains(elementArray[ele.rowIndex+1][ele.columnIndex+1])
									&& 1 == elementArray[ele.rowIndex+1][ele.columnIndex+1].getElementStatus()
									&& elementArray[ele.rowIndex+1][ele.columnIndex+1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex+1][ele.columnIndex+1].getAttr() != eElementAttr.NOTILE
									&& elementArray[ele.rowIndex+1][ele.columnIndex+1].getAttr() != eElementAttr.RABBIT
									){
								list.add(elementArray[ele.rowIndex+1][ele.columnIndex+1]);
							}													
							for(int j=0; j<list.size(); j++){
								list.get(j).setDisappear(5);		
								list.get(j).setFlyDelayTime(j*0.05f);
							}	
							MyAnimationActor ani = starbombAniPool.obtain();
							ani.setCenterPointPosition( ele.getX() + elesMap.getSrcX() + ele.getWidth()/2, ele.getY() + elesMap.getSrcY() + ele.getHeight()/2);
							ani.play();
							this.addActor(ani);	
							this.showShake();
							AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);
							break;
						}
						default:
							break;
					}
					// After any ranged effect there is a chance of arming random lightning with 1
					// to Column - 1 hits: a draw from 0 to level + 10 must equal 1, e.g. 1 in 11
					// on level 0.
					if(MathUtils.random(0, baseScreen.getCurrentLevel().level + 10) == 1){
						bRandomHit = true;
						randomHitCount = MathUtils.random(1, Column-1);					
					}
				}
		}				
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}

		return list;
	}
	
	/**
	 * Works on the elementArray field, not the parameter. It collects every run of three or more
	 * into its own list, expands each through checkBlockList and checkNewList, handles promotions
	 * and shared cells, strips ice, then removes the rest and starts the fall.
	 */
	synchronized private void eliminationOpt(Element[][] elementArray){
		Element[][] tmpArray = this.elementArray;
		Element tmp;
		List<List<Element>> list = new ArrayList<List<Element>>();
		List<Element> rowList = new ArrayList<Element>();
		int i,j,n;
		{
			for(i=0; i<tmpArray.length; i++){
				n = 0;
				rowList.clear();
				for(j=0; j<tmpArray[0].length-1; j++){
					tmp = tmpArray[i][j];
					// n counts equal neighbouring pairs in the current run, so n of 2 or more
					// means three pieces; e.g. GREEN at columns 1 to 3 followed by BLUE grows the
					// list to three and closes it at the BLUE.
					if(tmp != null
						&& tmpArray[i][j+1] != null 
						&& tmp.getAttr() == tmpArray[i][j+1].getAttr() 
						&& tmp.getAttr() != eElementAttr.EMPTY
						&& tmp.getAttr() != eElementAttr.BLOCK
						&& tmp.getAttr() != eElementAttr.KING
						&& tmp.getAttr() != eElementAttr.NOTILE
						&& tmp.getAttr() != eElementAttr.RABBIT
						&& 1 == tmpArray[i][j].getElementStatus()
						&& 1 == tmpArray[i][j+1].getElementStatus()
						){
						n++;
						// The first piece of a run is added only when the list is empty, so each
						// piece appears once.
						if(rowList.size() == 0){
							if(tmpArray[i][j].getAttr() != eElementAttr.EMPTY 
									&& tmpArray[i][j].getAttr() != eElementAttr.BLOCK
									&& tmpArray[i][j].getAttr() != eElementAttr.NOTILE
									&& tmpArray[i][j].getAttr() != eElementAttr.RABBIT){
								rowList.add(tmpArray[i][j]);
							}
						}
						if(tmpArray[i][j+1].getAttr() != eElementAttr.EMPTY
								&& tmpArray[i][j+1].getAttr() != eElementAttr.BLOCK
								&& tmpArray[i][j+1].getAttr() != eElementAttr.NOTILE
								&& tmpArray[i][j+1].getAttr() != eElementAttr.RABBIT	){
								rowList.add(tmpArray[i][j+1]);
							}
						// A run reaching the last column is closed here, because no later mismatch
						// would close it.
						if(n >= 2 && j==tmpArray[0].length-2){
							List<Element> checkList = new ArrayList<Element>(rowList);
							checkList = checkBlockList(checkList);
							checkList = checkNewList(checkList);		
							list.add(checkList);	
							
							rowList.clear();
							n = 0;
						}
					}else{
						if(n>=2){
							List<Element> checkList = new ArrayList<Element>(rowList);
							checkList = checkBlockList(checkList);
							checkList = checkNewList(checkList);
							list.add(checkList);	
						}
						rowList.clear();
						n = 0;
					}
				}
			}		
			rowList.clear();
			// Same collection down each column, bottom to top.
			for(i=0; i<tmpArray[0].length; i++){
				n = 0;
				rowList.clear();
				for(j=0; j<tmpArray.length-1; j++){
					tmp = tmpArray[j][i];
					if(tmp != null
						&& tmpArray[j+1][i] != null 
						&& tmp.getAttr() == tmpArray[j+1][i].getAttr() 
						&& tmp.getAttr() != eElementAttr.EMPTY
						&& tmp.getAttr() != eElementAttr.BLOCK
						&& tmp.getAttr() != eElementAttr.KING
						&& tmp.getAttr() != eElementAttr.NOTILE	
						&& tmp.getAttr() != eElementAttr.RABBIT				
						&& 1 == tmpArray[j][i].getElementStatus()
						&& 1 == tmpArray[j+1][i].getElementStatus()
						){
						n++;
						if(rowList.size() == 0){
							if(tmpArray[j][i].getAttr() != eElementAttr.EMPTY
									&& tmpArray[j][i].getAttr() != eElementAttr.BLOCK
									&& tmpArray[j][i].getAttr() != eElementAttr.NOTILE
									&& tmpArray[j][i].getAttr() != eElementAttr.RABBIT){
								rowList.add(tmpArray[j][i]);
							}
						}
						if(tmpArray[j+1][i].getAttr() != eElementAttr.EMPTY
								&& tmpArray[j+1][i].getAttr() != eElementAttr.BLOCK
								&& tmpArray[j+1][i].getAttr() != eElementAttr.NOTILE
								&& tmpArray[j+1][i].getAttr() != eElementAttr.RABBIT){
								rowList.add(tmpArray[j+1][i]);
							}
						if(n >= 2 && j==tmpArray.length-2){
							List<Element> checkList = new ArrayList<Element>(rowList);
							checkList = checkBlockList(checkList);
							checkList = checkNewList(checkList);	
							list.add(checkList);	
							rowList.clear();
							n = 0;
						}
					}else{
						if(n>=2){
							List<Element> checkList = new ArrayList<Element>(rowList);
							checkList = checkBlockList(checkList);
							checkList = checkNewList(checkList);	
							list.add(checkList);	
						}
						rowList.clear();
						n = 0;
					}
				}
			}				
		}		
		
		// Shared-cell flags must be set before removeThan4Ele, which prefers the flagged piece as
		// the one to promote.
		this.setOverlappingEleFlag(list);
		List<Element> repeat4List = this.removeThan4Ele(list);
		List<Element> removeList = this.removeRepeatEle(list);
		// Pieces promoted by removeThan4Ele are taken out of the removal list so they stay on the
		// board.
		for(i=0; i<repeat4List.size(); i++){
			for(j=0; j<removeList.size(); j++){
				if(repeat4List.get(i).equals(removeList.get(j))){
					removeList.remove(j);
					break;
				}
			}
		}
		// An iced piece loses its ice and stays; the index steps back after each removal.
		for(j=0; j<removeList.size(); j++){
			if(removeList.get(j).bHaveIceAttr()){
				removeList.get(j).removeIceAttr();
				removeList.remove(j);
				j--;
				AudioMng.getInstance().playAudio("", false);
			}
		}
		removeEles(removeList);	
		elementsFallDown();
	}
	
	/**
	 * Returns m distinct values from [0, n) in random order by drawing until an unused value comes
	 * up; m must not exceed n or the loop never ends.
	 */
	int[] RandomNum(int m, int n){
        int[] v = new int[m];
        boolean[] b = new boolean[n];
        int x;
        Random r = new Random();
        do{
            x = r.nextInt(n);
            if(!b[x]){
                v[--m] = x;
                b[x] = true;
            }
        }while(m > 0);
        return v;
	}
	
	/**
	 * Armed by removeRepeatEle and checkNewList and used once by doElesFallDownFnsResponse, which
	 * then clears it and the count.
	 */
	public boolean bRandomHit = false;
	public int randomHitCount = 0;
	/**
	 * ele1 位置移动到ele2
	 * @param row1
	 * @param co1
	 * @param row2
	 * @param co2
	 */
	synchronized public void doEleMoveFnsResponse(int row1, int co1, int row2, int co2, boolean bBack){	
		Log.i(TAG, "doEleMoveFnsResponse row1 = " + row1 + "" + co1 + " ,row2 = " + row2 + "" + co2);
		// A null slot ends the response without touching either piece.
		if(elementArray[row1][co1] == null || elementArray[row2][co2] == null) return;
		elementArray[row1][co1].setElementStatus(1);
		elementArray[row2][co2].setElementStatus(1);	

		elementArray[row1][co1].setSwapBack(false);
		elementArray[row2][co2].setSwapBack(false);
		
		// Data is swapped before the check, so checkHasMove sees the board as the player left it.
		swapEleData(row1, co1, row2, co2);
		printEle();
		if(checkHasMove(elementArray)){
			Log.i(TAG, "checkHasMove() = true");
			eliminationOpt(elementArray);
			checkKingElement(elementArray[row1][co1]);
			checkKingElement(elementArray[row2][co2]);				
			if(!MainMenuScreen.getNormalGameMode()){
				baseScreen.setMoveCount(baseScreen.getMoveCount() - 1);
			}
		}else{
			Log.i(TAG, "row1 = " +row1 + "" + ele1[0] + "" + co1 + "" + ele1[1]);
			if(bBack){
				Log.i(TAG, "");
				// The return swap passes back = false, so a swap that still makes no run is not
				// reversed a second time.
				swapElePosition(row2, co2, row1, co1, false);
			}else{
				clearFocus();
			}
			
			// Clearing x1 disarms touchDragged until the next press.
			x1 = 0;
			setUnFocus();
		}
			
		
		Log.i(TAG, " doEleMoveFnsResponse -> END1");
		printEle();
		Log.i(TAG, " doEleMoveFnsResponse -> END2");
	}
	
	/**
	 * Exchanges both the grid slots and the pieces' own indices so each piece's rowIndex and
	 * columnIndex still name its slot.
	 */
	private synchronized void swapEleData(int row1, int co1, int row2, int co2){
		Element ele1 = elementArray[row1][co1];
		Element ele2 = elementArray[row2][co2];
		Element tmp = ele1;
		elementArray[row1][co1] = ele2;
		elementArray[row2][co2] = tmp;
		
		int row;

		row = ele1.rowIndex;
		ele1.rowIndex = ele2.rowIndex;
		ele2.rowIndex = row;

		int col;
		col = ele1.columnIndex;
		ele1.columnIndex = ele2.columnIndex;
		ele2.columnIndex = col;
	}
	
	private synchronized void swapEleData(Element ele1, Element ele2){
		
	}
	
	/**
	 * Both pieces must be resting and of a swappable kind, and no piece on the board may have bit
	 * 2 set in its status; of the statuses this class sets, only 2 has that bit, so one swap at a
	 * time is allowed.
	 */
	public boolean bSwap(int row1, int co1, int row2, int co2){
		boolean ret = true;
		if(elementArray[row1][co1].getElementStatus() != 1 
			|| elementArray[row1][co1].getAttr() == eElementAttr.EMPTY
			|| elementArray[row1][co1].getAttr() == eElementAttr.BLOCK
			|| elementArray[row1][co1].getAttr() == eElementAttr.NOTILE
			|| elementArray[row1][co1].getAttr() == eElementAttr.RABBIT
			|| elementArray[row2][co2].getElementStatus() != 1
			|| elementArray[row2][co2].getAttr() == eElementAttr.EMPTY
			|| elementArray[row2][co2].getAttr() == eElementAttr.BLOCK
			|| elementArray[row2][co2].getAttr() == eElementAttr.NOTILE
			|| elementArray[row2][co2].getAttr() == eElementAttr.RABBIT){
			return false;
		}	
		
		Element tmp;
		for(int i=0; i<elementArray.length; i++){
			for(int j=0; j<elementArray[0].length; j++){
				tmp = elementArray[i][j];
				if( (tmp.getElementStatus() & 2) == 2){
					printEle("bSwap", tmp);
					return false;				
				}			
			}
		}

		return ret;
	}

	/**
	 * ele1 位置移动到ele2
	 * @param row1
	 * @param co1
	 * @param row2
	 * @param co2
	 */
	public void swapElePosition(int row1, int co1, int row2, int co2, boolean back){
		Log.i(TAG, "row1 = " +row1 + "" + co1 + " ,row2 = " + row2 + "" + co2);
		printEle();
		if(bSwap(row1, co1, row2, co2)){
			float x1 = elementArray[row2][co2].getX();
			float y1 = elementArray[row2][co2].getY();
			x1 = co2 * eleW;
			y1 = row2 * eleH;
			elementArray[row1][co1].setMoveFromPosition(elementArray[row1][co1].getX(), elementArray[row1][co1].getY());
			MoveToAction move1 = Actions.moveTo( x1, y1, Element.moveTime);
			elementArray[row1][co1].addAction(move1);	
			
			float x2 = elementArray[row1][co1].getX();
			float y2 = elementArray[row1][co1].getY();
			x2 = co1 * eleW;
			y2 = row1 * eleH;
			MoveToAction move2 = Actions.moveTo( x2, y2, Element.moveTime);
			
			elementArray[row1][co1].setElementStatus(2);
			elementArray[row2][co2].setElementStatus(2);			

			elementArray[row2][co2].setMoveRowCol(row1, co1, row2, co2);
			elementArray[row2][co2].setMoveFromPosition(elementArray[row2][co2].getX(), elementArray[row2][co2].getY());
			elementArray[row2][co2].addAction(move2);		
			
			long moveF = System.currentTimeMillis();
			elementArray[row2][co2].setmoveFromTime(moveF);
			elementArray[row2][co2].setSwapBack(back);
			
			
			printEle("swapElePosition", elementArray[row2][co2]);
		}		
		// The hint timer restarts and hint pulses stop even when bSwap refuses the swap.
		tipBeginTime = System.currentTimeMillis();	
		stopTipShow();
	}

	public void stopTipShow(){
		SnapshotArray<Actor> array = this.elesMap.getChildren();
		for(int i=0; i<array.size; i++){
			Element ele = ((Element)array.get(i));
			ele.stopScaleAni();
		}
	}
	//限制一个时间段只能提示一次
	private long tipBeginTime = 0;
	/**
	 * Shows a hint once 6000 ms pass without the timer being reset; a timer of 0, before show or
	 * start, disables hints.
	 */
	public boolean bShowTips(){
		boolean ret = false;
		if(tipBeginTime != 0 && System.currentTimeMillis() - tipBeginTime > 6000){
			tipBeginTime = System.currentTimeMillis();
			showTips();
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Returns null for any index outside the grid.
	 */
	public Element getElementByRowCol(int row, int col){
		if(row < 0 || row >= Row || col < 0 || col >= Column){
			return null;
		}	
		return elementArray[row][col];
	}
	
	/**
	 * 给出提示，并返回提示点是否存在
	 */
	public boolean showTips(){
		// When no move is found, the board is recoloured through refreshElement and false is
		// returned.
		boolean ret = true;
		Element[] twins = getChangeHitEles(elementArray);
		if(twins != null){
			for(int i=0; i<twins.length; i++){
				twins[i].startScaleAni();
			}
		}else{
			refreshElement();
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Re-rolls the colour of every colour piece in place with the same no-three rule as the first
	 * fill. Pieces whose attribute is not strictly between BEGIN and END keep it, and the rule
	 * reads left and lower neighbours that have already been re-rolled.
	 */
	public void refreshElement(){
		for(int i=0; i<Row; i++){
			float eleY = eleH * i;
			for(int j=0; j<Column; j++){
				float eleX = eleW * j;		
				
				eElementAttr attr = eElementAttr.BLUE_RECT;
				List<eElementAttr> list = crateEleAttrList(this.elementTypeNum);
				List<eElementAttr> eachList = list;
				
				boolean ret = bCheck2Line(elementArray, i, j);
				if(ret){
					eachList = filterSpeAttr(elementArray, i, j, eachList);
				}
				int ran = MathUtils.random(0, eachList.size()-1);
				attr = eachList.get(ran);				
				Log.i(TAG, ""+ i + j + ret + ran);

				if(elementArray[i][j].getAttr().ordinal() <= eElementAttr.BEGIN.ordinal()
					|| elementArray[i][j].getAttr().ordinal() >= eElementAttr.END.ordinal() ){
					continue;
				}
				
				elementArray[i][j].refresh(attr);
			}	
		}		
	}
	

	
	/**
	 * Also serves as the armed flag for dragging: 0 means no active press.
	 */
	private float x1;
	private float y1;
	private float x2;
	private float y2;
	/**
	 * Cell selected by the press, while ele2 is the cell under the drag.
	 */
	private int[] ele1 = {0,0};
	private int[] ele2 = {0,0}; 

	private TextureRegion[] focusFrames;
	private MyAnimationActor focusAni;
	
	/**
	 * Only resting pieces of a swappable kind get the focus marker, centred on the cell in board
	 * coordinates.
	 */
	public void setFocus(int row, int col){
		if(elementArray[row][col].getElementStatus() != 1 
				|| elementArray[row][col].getAttr() == eElementAttr.EMPTY
				|| elementArray[row][col].getAttr() == eElementAttr.BLOCK
				|| elementArray[row][col].getAttr() == eElementAttr.NOTILE
				|| elementArray[row][col].getAttr() == eElementAttr.RABBIT){
				return;	
			}
		focusAni.play();
		
		float x = elementArray[row][col].getX() + elesMap.getSrcX();
		float y = elementArray[row][col].getY() + elesMap.getSrcY();
		focusAni.setCenterPointPosition(eleW/2 + x, eleH/2 + y);
	}
	
	public void setUnFocus(){
		focusAni.stop();
	}
	
	public void clearFocus(){
		// With every index at -4, the distance to any real cell is at least 8, so a drag cannot
		// start a swap until a new press selects a cell.
		this.ele1[1] = this.ele1[0] = this.ele2[1] = this.ele2[0] = -4;
	}
	
	private MyAnimationActor thunderColAni;
	private MyAnimationActor thunderRowAni;
	private MyAnimationActor[] thunderColCombAni;
	
	private MyAnimationActor crossIconAni;
	public MyAnimationActorPool crossIconAniPool;
	private MyAnimationActor thumbIconAni;
	public MyAnimationActorPool thumbIconAniPool;
	private MyAnimationActor bombIconAni;
	public MyAnimationActorPool bombIconAniPool;
	private MyAnimationActor firebombAni;
	public MyAnimationActorPool firebombAniPool;
	private MyAnimationActor starbombAni;
	public MyAnimationActorPool starbombAniPool;	
	
	/**
	 * Must run each frame: it advances every tween by the frame time, ticks rising on block
	 * screens, and gives each swapping or falling piece its own render call with the current time.
	 * The loop stops at the first piece whose render returns true, and the removal layer is drawn
	 * last.
	 */
	synchronized public void render(SpriteBatch batch){
		long time = System.currentTimeMillis();
		tweenManager.update(Gdx.graphics.getDeltaTime());
		if(baseScreen instanceof BlockGameScreen){
			renderRisingTime(time);
		}
		
		SnapshotArray<Actor> array = elesMap.getChildren();
		if(array.size != Column*Row){
			
		}
		for(int i=0; i<array.size; i++){
			Element tmp = ((Element)array.get(i));
			if(tmp != null
					&& (tmp.getElementStatus() == 2 || tmp.getElementStatus() == 4)){
				if(tmp.render(time)){
					break;	
				}	
			}	
		}
		if(destoryElesMap != null)destoryElesMap.render(batch);
	}
	
	@Override
	public void act(float arg0) {
		try{
			super.act(arg0);
			bShowTips();
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}

	} 
	
	public static interface CreatedCallBackTask{
		public void createdCallBackTaskRunnable();
	}
	
	public void setCreateCallBack(CreatedCallBackTask task){
		createdCallBackTask = task;
	}
	
	/**
	 * Runs the creation callback if one was set.
	 */
	public void create(){
		if(createdCallBackTask != null){
			createdCallBackTask.createdCallBackTaskRunnable();
		}		
	}
	/**
	 * Clears any owed kings and starts the hint timer.
	 */
	public void start(){
		bShowKingElement = 0;		
		tipBeginTime = System.currentTimeMillis();
	}
	public void pause(){
		
	}
	
	/**
	 * Hands the current time to every piece's resume.
	 */
	public void resume(){
		SnapshotArray<Actor> array = elesMap.getChildren();
		long dtime = System.currentTimeMillis();
		for(int i=0; i<array.size; i++){
			Element ele = ((Element)array.get(i));
			ele.resume(dtime);
		}	
	}	
	
	/**
	 * Bounds are strict, so a point exactly on an edge is outside; with touchX 20 and width 490, x
	 * = 20 and x = 510 fail while x = 21 passes.
	 */
	public boolean checkAvailablePoint(float x, float y){
		boolean b1 = x>touchX ? true:false;
		boolean b2 = x<touchX + touchWith ? true:false;
		
		boolean b3 = y>touchY ? true:false;
		boolean b4 = y<touchY + touchHeight ? true:false;
		if(b1 && b2 && b3 && b4){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Keys are reported as handled; mouse moves and scrolling are not.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return true;
	}
	@Override
	public boolean keyTyped(char arg0) {
		return true;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		return true;
	}
	
	@Override
	public boolean mouseMoved(int arg0, int arg1) {
		return false;
	}
	@Override
	public boolean scrolled(int arg0) {
		return false;
	}
	
	@Override
	public float getHeight() {
		return super.getHeight();
	}
	
	@Override
	public float getWidth() {
		return super.getWidth();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 tmp =  new Vector3(screenX, screenY, 0);
		try{
	        this.getStage().getCamera().unproject(tmp);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		try{
			
			x1 = tmp.x;
			y1 = tmp.y;	
			// Only a resting piece under this press is selected, never the last swap's.
			clearFocus();
			
			Log.i(TAG, "getGameStatus() = " +baseScreen.getGameStatus().ordinal() );
			
			if(checkAvailablePoint(x1, y1)   
				&& baseScreen.getGameStatus() == GameStatus.START
				&& baseScreen.getMoveCount() > 0){
				
				Log.i(TAG, "touchDown ->   x1 = " + x1 + "" + y1);
				// The cell comes from the offset inside the grid divided by the square cell size,
				// e.g. 215 pixels up with cells of 70 gives row 3.
				int tmpR = (int) ((y1 - getY() - elesMap.getSrcY()) / getEleWidth());
				int tmpC = (int) ((x1 - getX() - elesMap.getSrcX()) / getEleWidth());
				
				Log.i(TAG, "tmpR = " + tmpR + ", tmpC = " + tmpC);
				int level = this.baseScreen.getCurrentLevel().level;			
				
				// Only a resting piece on a playable tile can be selected.
				if(elementArray[tmpR][tmpC].getElementStatus() == 1 && MyLevelPre.tileData[level][tmpR][tmpC] == 0){
					ele1[0] = tmpR;
					ele1[1] = tmpC;
					Log.i(TAG, ele1[0] + "" +ele1[1] );
					setFocus(ele1[0], ele1[1]);
				}	
			}		
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}
		return true;
	} 
	

	/**
	 * 将该点设为待移动点
	 * 调用该函数前必须先调用touchDown()，保证ele1为待移动点
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {	
		if(x1 == 0){
			return false;
		}
		
		Vector3 tmp =  new Vector3(screenX, screenY, 0);
		try{
	        this.getStage().getCamera().unproject(tmp);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		x2 = tmp.x;
		y2 = tmp.y;			
	
		if(checkAvailablePoint(x2, y2) && baseScreen.getGameStatus() == GameStatus.START){
			int tmpR = (int) ((y2 - getY() - elesMap.getSrcY()) / getEleWidth());
			int tmpC = (int) ((x2 - getX() - elesMap.getSrcX()) / getEleWidth());
			ele2[0] = tmpR;
			ele2[1] = tmpC;
			
			if(Math.abs(ele1[0] - ele2[0]) + Math.abs(ele1[1] - ele2[1]) == 1){
				swapElePosition(ele1[0], ele1[1], ele2[0], ele2[1], true);
				x1 = 0;
				setUnFocus();
				Log.i(TAG, ele2[0] + "" +ele2[1] );
			}					
		}					

		return false;
	}
	
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Releasing disarms the drag.
		x1 = 0;
		return true;
	}
	
	/**
	 * Clears all children and tweens and drops the grid, after which no method that reads the grid
	 * may be called.
	 */
	public void destory(){
		this.clear();
		this.tweenManager.killAll();
		
		SnapshotArray<Actor> array = destoryElesMap.getChildren();
		if(array.size != Column*Row){
			
		}
		
		this.destoryElesMap.clear();
			
		this.elementArray = null;
	}
	
	/**
	 * Collects the KING pieces among the live elements.
	 */
	public List<Element> getKingExsitNum(){
		List<Element> king = new ArrayList<Element>();
		SnapshotArray<Actor> array = elesMap.getChildren();
		for(int i=0; i<array.size; i++){
			if(((Element)((Element)array.get(i))).getAttr() == eElementAttr.KING){
				king.add((Element) array.get(i));
			}
		}
		return king;
	}
	
	/**
	 * A copy of the king's last frame flies to x = -220 at a quarter of the board height, doubling
	 * in size and making a full turn over 1 s, and is then removed.
	 */
	public void showKingDestoryToLeft(Element king){
		 float toX = -220;
		 float toY = getHeight() / 4;
		 float scale = 2;		 
		 final MyImage k = new MyImage(((MyAnimationActor)king.show).getLastKeyFrame());
		Timeline.createParallel().push(Tween.to(k, MoveTweenAccessor.XY, 1)
	         .target(toX, toY))
	        .push(Tween.to(k, MoveTweenAccessor.SCALE, 1)
	         .target(scale, scale) ) 
	        .push(Tween.to(k, MoveTweenAccessor.ROTATION, 1)
	         .target(360f) )  
	        .setUserData(k)
	        .setCallback(new TweenCallback(){	        	
				@Override
				public void onEvent(int arg0, BaseTween<?> arg1) {
					((MyImage)arg1.getUserData()).remove();
				}	        	
	        })
	        .start(tweenManager);
		 
		k.setOrigin(k.getWidth() / 2f, k.getHeight() / 2f);
	    k.setPosition(king.getX(), king.getY());
	    this.addActor(k);			
	}	
	
	/**
	 * Same as showKingDestoryToLeft but toward a third of the width and four times the size.
	 */
	public void showKingDestoryToMid(Element king){
		 float toX = getWidth() / 3;
		 float toY = getHeight() / 4;
		 float scale = 4;		 
		 final MyImage k = new MyImage(((MyAnimationActor)king.show).getLastKeyFrame());
		Timeline.createParallel().push(Tween.to(k, MoveTweenAccessor.XY, 1)
	         .target(toX, toY))
	        .push(Tween.to(k, MoveTweenAccessor.SCALE, 1)
	         .target(scale, scale) ) 
	        .push(Tween.to(k, MoveTweenAccessor.ROTATION, 1)
	         .target(360f) )  
	        .setUserData(k)
	        .setCallback(new TweenCallback(){	        	
				@Override
				public void onEvent(int arg0, BaseTween<?> arg1) {
					((MyImage)arg1.getUserData()).remove();
				}	   
			})
	        .start(tweenManager);
		 
		k.setOrigin(k.getWidth() / 2f, k.getHeight() / 2f);
	    k.setPosition(king.getX(), king.getY());
	    this.addActor(k);			
	}
	/**
	 * Tears the board down at level end: tweens are killed, then a 1 s bounce of the first piece
	 * to x = -10 calls timeoutTask on completion, or timeoutTask runs at once with no pieces.
	 * Every piece gets status 64; non-kings go to the removal layer and a king gets the mid-screen
	 * animation.
	 */
	public void destoryPre(){
		SnapshotArray<Actor> array = elesMap.getChildren();
	       
		Element king = null;
		this.tweenManager.killAll();
		
		if(array != null && array.size>0){
			Tween.to(array.get(0), MoveTweenAccessor.X, 1)
			.ease(Bounce.OUT)
			.target(-10)
			.setCallback(new TweenCallback(){
				@Override
				public void onEvent(int arg0, BaseTween<?> arg1) {
					baseScreen.timeoutTask();	
				}
			})
			.start(tweenManager);	
		}else{
			this.baseScreen.timeoutTask();
		}
	           
		for(int i=0; i<array.size; i++){
			Element ele = ((Element)array.get(i));
			ele.cleanFallDownData();
			ele.setElementStatus(64);	
			if(ele.getAttr() != eElementAttr.KING){
				destoryElesMap.addActor2(ele);	
				ele.dispose();
			}else{
				// With several kings only the last found is animated.
				king = ele;
			}		
		}
		
		if(king != null){
			showKingDestoryToMid(king);
		}
		firebombAniPool.clear();
		starbombAniPool.clear();
		
		thunderColAni.stop();
		thunderRowAni.stop();
		elesMap.clear();
		bShowKingElement = 0;
	}
	
	/**
	 * Logging hooks with empty bodies; calls to them have no effect.
	 */
	public void printEle(Element ele, int spaceNum){

	}   
	
	public void printEle(Element ele){

	}
	
	public void printEle(String tag, Element ele){

	}
	
	
	public void printEleError(String tag, Element ele){

	}   	
	public void printErrorEle(String tag, Element ele){

	}
	
	public void printEle(){

	}   
}
