package com.pelviza.solitaireklondike;

/**
 * What the game asks of the platform that starts it: to show or hide its ads.
 */
public interface IActivityRequestHandler {
	/**
	 * True asks for the ads to be shown, false for them to be hidden.
	 */
	public void showAds(boolean show);
}
