package com.pelviza.solitaireklondike;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start. It also stands in for the ad service, which is not rebuilt here: showAds
 * only logs the request.
 */
public class DesktopLauncher implements IActivityRequestHandler {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Solitaire Klondike");
		// The 800x480 layout reference; create() lays the screens out once, so the size is fixed.
		config.setWindowedMode(800, 480);
		config.setResizable(false);
		
		// The launcher hands itself to the game as its request handler, so every ad request from
		// the game ends in showAds below.
		new Lwjgl3Application(new SolitaireKlondike(new DesktopLauncher()), config);
	}
	
	@Override
	public void showAds(boolean show) {
		Gdx.app.log("Ads", show ? "show" : "hide");
	}
}
