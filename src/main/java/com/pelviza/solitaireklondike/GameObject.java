package com.pelviza.solitaireklondike;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One card, pile slot, column slot or score-table row of the game.
 */
public class GameObject {
	int id, type, suit, card, score, time1, time2;
	float x, y, width, height, size, xStart, yStart, xEnd, yEnd, dist, distX, distY, ratioX, ratioY;
	boolean close, deal, move, touch1, touch2;
	String name, textPlace, textUser, textScores, textTime;
	Image img;
	
	/**
	 * True when this object's rectangle and the other's overlap.
	 */
	public boolean hitTestObject(GameObject obj) {
		// Strict comparisons: two rectangles that only share an edge do not count as overlapping.
		return x < obj.x + obj.width && obj.x < x + width && y < obj.y + obj.height && obj.y < y + height;
	}
}
