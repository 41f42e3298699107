/*
 * Lists the states a game screen reports through getGameStatus and passes to timeoutTaskPre.
 */
package com.game.data;

public enum GameStatus {
	READYGO, CREATE, START, PUASE, OVER, COMPLETE, TIPS1, TIPS2
}
