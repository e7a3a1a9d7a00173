/*
 * Runs a Klondike solitaire game on libGDX, with a menu, a ten-entry score table and a help screen
 * built from scene2d actors. The status string picks which screen InitScreens builds and which
 * per-frame method render calls. For a game, LoadGameData shuffles 52 cards into masDeck, deals
 * fanned columns from it and lays out four home piles beside a draw pile. Button and deck clicks
 * reach the stage only because touchDown, touchDragged and touchUp forward them, while card
 * dragging is polled each frame by CheckControls: CheckTouch on press, CheckTouchMove while held,
 * CheckTouchUp on release. A card's id must equal its index in its list, and scratch fields such
 * as obj, obj2, objEnd, idCol and put carry values between methods, so call order matters.
 */
package com.pelviza.solitaireklondike;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class SolitaireKlondike implements ApplicationListener, InputProcessor {
	/**
	 * Receives the showAds calls made as screens change; most of them run only when android is
	 * true.
	 */
	private IActivityRequestHandler myRequestHandler;
	
	SpriteBatch batch; Stage stage;
	/**
	 * W and H hold the device size in pixels; WC is the reference width that pixel constants are
	 * scaled against through ss.
	 */
	int W, H, WD, HD, WC = 800, HC = 480, WS = 640, HS = 480, WM = 1280, HM = 800;
	int fw = 4, fh = 4, level, levelNum, levelNumPre, levelSpaceX, levelSpaceY, levelX, levelY, levelStartX, levelStartY, len, maxBonus = 4, colsLevels = 10, rowsLevels = 5;
	int mouseX, mouseY, c, n, num, count, sx = 0, sy = 0, position = 1, countMove, countMoveMax = 20, moveDir;
	
	/**
	 * curFrame gathers frame time for the game clock and is reset each whole second by CountTime;
	 * shiftX and shiftY hold the pointer's offset inside the grabbed card so it does not jump
	 * under the finger.
	 */
	float dt, frameLoad, curFrame, curFrameTime, rotX, rotY, xPos, yPos, spaceX, spaceY, dist, distX, distY, shiftX, shiftY, ss;
	/**
	 * score is set to 500 by StartUp, loses one for each card laid on a column and gains 100 on a
	 * win.
	 */
	int levelSaved, lives = 3, score, scoreHigh, scoreLife, scoreLevel;
	int countTime, countSec, countMin, countHour, countPause, countBalls, countBallsLeft, countBallsNear, countBallsPerLevel, countCells, countCell, countGoals, countCollect;
	int scorePerClick, scorePerItem, countSlide;
		
	boolean touched, timerLoad, paused;
	int pre, countPower, countAngle, xp, yp, xStart, yStart, shiftTime, shift;
		
	/**
	 * Shared scratch objects: many methods and click listeners reassign obj, obj2, obj3, objCol
	 * and objEnd, so a value read after calling another method may no longer be the one set before
	 * it.
	 */
	GameObject obj = new GameObject(), obj2 = new GameObject(), obj3 = new GameObject(), objCol = new GameObject(), objEnd = new GameObject();
	GameObject objField = new GameObject(), objItem = new GameObject(), objMouse = new GameObject();
	GameObject objTile, objParticle, objTextScore, objMenuItem;
	boolean drawDebug, start, move, select, put, found, RoadFlag, ExitMap, DestroyFlag, turn = true;
	int id, k, idCol, idColDrop, idColHome, temp, tempMas;
	
	Texture imgBGMenu, imgBGGame, imgBGOptions, imgBLevelBG, imgCardPlace, imgCardTop, imgCards;
	Texture imgButtonBG, imgButtonMusic, imgButtonPause, imgButtonSound, imgButtonRestart, imgSplash, imgTitle;
	Sound SoundDrop, SoundMenuEnter, SoundMenuSelect, SoundShuffle, SoundSplash;
	Image img;

	Image btnMenu, btnPause, btnMusic, btnSound, btn; Actor actor, actDeckPlace, actBGStats;
	Label.LabelStyle style, styleBig, styleSmall;
	BitmapFont font, fontBig, fontSmall;
	int buttonHeight, buttonWidth, BLevelHeight, BLevelWidth, menuHeight, menuSpace, menuX, menuY, menuNum, menuNumPre, menuWidth, menuStartX, menuStartY;
	int mode, bGameHeight, bGameWidth, fillCount, fillCountTotal, xpBall, ypBall, rnd, idBall = 0, idBallNext = 0, bgNum = 1, idPic = 0;
	int exitX, exitY, enterX, enterY, emptyCount, emptySpaces, numlines = 0, numBalls = 7;
	
	Group grp, grpField, grpGame, grpSplash;
	
	String status;
	
	Input input;
	InputProcessor inputProc;
	
	float cardH, cardW; 
	boolean android = true, soundPlay = true, musicPlay = true, buttonOver, mouseDown, showResult; String str;
	
	String StringAuthor, StringClose, StringCredits, StringEnterName, StringExit, StringHelp, StringLevel, StringLevels, StringLives, StringMenu, StringNext, 
	StringOptions, StringPlay, StringPlayer, StringScore, StringScores, StringTime, Lang, GameTime, GameTimeHour, GameTimeMin, GameTimeSec;
	
	TextureRegion[] aniReg; TextureRegion[][] rects, aniRegs; TextureRegion rect, rect2;
	
	Vector2 posPre = new Vector2();
	/**
	 * Face-down draw pile; each entry's id equals its index, which the deck click listeners use to
	 * find and remove the clicked card.
	 */
	Array<GameObject> masDeck = new Array<GameObject>();
	/**
	 * Cards turned up from the draw pile, all drawn at one spot right of the deck; ids equal
	 * indexes, so only the last can be grabbed.
	 */
	Array<GameObject> masDeckOpen = new Array<GameObject>();
	/**
	 * Tableau columns, one list per column in left-to-right order; a card's id is its row, counted
	 * from the top of its column.
	 */
	Array<GameObject> masCards1 = new Array<GameObject>();
	Array<GameObject> masCards2 = new Array<GameObject>();
	Array<GameObject> masCards3 = new Array<GameObject>();
	Array<GameObject> masCards4 = new Array<GameObject>();
	Array<GameObject> masCards5 = new Array<GameObject>();
	Array<GameObject> masCards6 = new Array<GameObject>();
	Array<GameObject> masCards7 = new Array<GameObject>();
	Array<GameObject> masCards8 = new Array<GameObject>();
	Array<GameObject> masCards9 = new Array<GameObject>();
	Array<GameObject> masCards10 = new Array<GameObject>();
	/**
	 * Column slots; only their x and y are read, as the place where a column's first card lies.
	 */
	Array<GameObject> masCols = new Array<GameObject>();
	/**
	 * Positions of the four home slots; masHome1 to masHome4 hold the cards built on slots 1 to 4.
	 */
	Array<GameObject> masHome = new Array<GameObject>();
	Array<GameObject> masHome1 = new Array<GameObject>();
	Array<GameObject> masHome2 = new Array<GameObject>();
	Array<GameObject> masHome3 = new Array<GameObject>();
	Array<GameObject> masHome4 = new Array<GameObject>();
	Array<GameObject> masParticles = new Array<GameObject>();
	Array<GameObject> masScores = new Array<GameObject>();
	Array<GameObject> masTextScore = new Array<GameObject>();
	
	/**
	 * Pool of card types 0 to 51 that InitCards draws from without replacement, leaving it empty
	 * after a full deal.
	 */
	Array<Integer> masNum = new Array<Integer>();
	Array<String> masHelp = new Array<String>();
	Array<String> masMenu = new Array<String>();
	/**
	 * numCols sets how many column slots InitCols makes and how many columns PlaceCards fills;
	 * numCards is the size of the deck PlaceCards deals from.
	 */
	int numCols = 7, numCards = 52;
	
	int shiftCount = 3; int mas[]; int masLevel[]; 
	int cell, countItems;
	int cellLeft, cellRight, cellNear, cellTop, cellBottom, cellBall, cellEnd;
	
	FPSLogger fps = new FPSLogger();
	ParticleEffect parEffect, parEffect2;
	ParticleEmitter parEmitter;
	
	int startCell, OldTime, GameTimeCount;
	
	int numAntiXoni, numCells, typeResult, countTextResult;

	Label lbl, lblFPS, lblScore, lblTime; String message;
	String playerName = "PLAYER1"; 
	
	/**
	 * Holds the score table under the keys scores1..scores10 and time1..time10.
	 */
	Preferences prefs;
	Input.TextInputListener textListener;
	String gameFolder = "solitaireklondike";
	
	/**
	 * Only stores the handler; all assets and screens are made later in create.
	 */
	public SolitaireKlondike(IActivityRequestHandler handler) {
		myRequestHandler = handler;
	}

	@Override
	public void create() {
		// status must be set before InitScreens reads it at the end of create, so the first screen
		// built is the menu.
		status = "menu";
				
		WD = Gdx.graphics.getWidth();
		HD = Gdx.graphics.getHeight();
		
		H = HD; 
		W = WD; 
				
		// The cast keeps the division in floating point; on a 1600-pixel-wide screen ss is 2, so a
		// card becomes 152 by 200 pixels.
		ss = (float) W / WC;
		
		bGameWidth = (int) (40 * ss);
		bGameHeight = (int) (40 * ss);
		
		BLevelWidth = (int) (64 * ss);
		BLevelHeight = (int) (64 * ss);
		
		buttonWidth = (int) (128 * ss);
		buttonHeight = (int) (32 * ss);
		
		levelSpaceX = (int) (8 * ss);
		levelSpaceY = (int) (8 * ss);
		menuWidth = (int) (160 * ss);
		menuHeight = (int) (48 * ss);
		menuSpace = (int) (0 * ss);
		
		cardW = 76 * ss; cardH = 100 * ss; spaceX = 16 * ss; spaceY = 18 * ss; level = 1;
		// Centres the row of columns: seven cards with six gaps need 7 * (76 + 16) - 16 = 628
		// pixels at ss 1, so on an 800-pixel screen sx is (800 - 628) / 2 = 86.
		sx = (int) ((W - numCols * (cardW + spaceX) + spaceX) / 2);
		sy = (int) (64 * ss);
		
		//*** INPUT ***
		input = Gdx.app.getInput();
		// This class handles raw input itself and hands touches on to the stage, which is how the
		// scene2d click listeners get events.
		input.setInputProcessor(this);
		// Lets the BACK key reach keyDown instead of closing the app.
		input.setCatchBackKey(true);
		
		//*** PREFERENCES ***
		prefs = Gdx.app.getPreferences(gameFolder);
		
		//*** FONTS ***
		font = new BitmapFont(Gdx.files.internal("data/font.fnt"), false);
		fontSmall = new BitmapFont(Gdx.files.internal("data/font.fnt"), false);
		fontBig = new BitmapFont(Gdx.files.internal("data/font.fnt"), false);
		// The three fonts share one file and differ only in scale, which grows with ss so text
		// keeps its size relative to the screen.
		font.getData().setScale(0.3f * ss);
		fontSmall.getData().setScale(0.2f * ss);
		fontBig.getData().setScale(0.45f * ss);
		
		//*** STYLES ***
		style = new Label.LabelStyle(font, font.getColor()); 
		styleBig = new Label.LabelStyle(fontBig, fontBig.getColor()); 
		styleSmall = new Label.LabelStyle(fontSmall, fontSmall.getColor());
						
		//*** STAGE ***
		stage = new Stage(new StretchViewport(WD, HD));
		// Three layers added to the stage in this order by InitScreens: field below, game UI above
		// it, splash on top.
		grpField = new Group();
		grpGame = new Group();
		grpSplash = new Group();
		
		//*** IMAGES ***
		imgBGGame = new Texture(Gdx.files.internal("data/images/bgGame.jpg"));
		imgBGMenu = new Texture(Gdx.files.internal("data/images/bgMenu.jpg"));
		imgBGOptions = new Texture(Gdx.files.internal("data/images/bgOptions.jpg"));

		imgBLevelBG = new Texture(Gdx.files.internal("data/images/level.png"));
		imgButtonBG = new Texture(Gdx.files.internal("data/images/buttonBG.png"));
		imgButtonMusic = new Texture(Gdx.files.internal("data/images/ButtonMusic.png"));
		imgButtonPause = new Texture(Gdx.files.internal("data/images/ButtonPause.png"));
		imgButtonRestart = new Texture(Gdx.files.internal("data/images/ButtonRestart.png"));
		imgButtonSound = new Texture(Gdx.files.internal("data/images/ButtonSound.png"));
		imgCardPlace = new Texture(Gdx.files.internal("data/images/cardPlace.png"));
		imgCards = new Texture(Gdx.files.internal("data/images/cards.png"));
		imgCardTop = new Texture(Gdx.files.internal("data/images/cardTop.png"));
		imgSplash = new Texture(Gdx.files.internal("data/images/splash.png"));
		imgTitle = new Texture(Gdx.files.internal("data/images/title.png"));
		
		batch = new SpriteBatch();
		
		// Init must run before InitScreens because the menu reads masMenu, InitAudio before any
		// listener plays a sound, and LoadInfo before the scores screen reads masScores.
		Init(); InitAudio(); LoadInfo(); InitScreens();
	}
	
	@Override
	public void dispose() {
		// Frees the fonts, textures and sounds loaded in create plus the stage and batch.
		font.dispose();
		fontBig.dispose();
		fontSmall.dispose();
		
		imgBGGame.dispose();
		imgBGMenu.dispose();
		imgBGOptions.dispose();
		imgBLevelBG.dispose();
		imgButtonBG.dispose();
		imgButtonMusic.dispose();
		imgButtonPause.dispose();
		imgButtonRestart.dispose();
		imgButtonSound.dispose();
		imgCardPlace.dispose();
		imgCards.dispose();
		imgCardTop.dispose();
		imgSplash.dispose();
		imgTitle.dispose();
		
		SoundDrop.dispose();
		SoundMenuEnter.dispose();
		SoundMenuSelect.dispose();
		SoundShuffle.dispose();
		SoundSplash.dispose();
		
		stage.dispose();
		batch.dispose();
	}
	
	public void Init() { 
		// Lang is fixed here, so only the English branch runs; the other branch fills the same
		// strings for a second language.
		Lang = "en";
		if (Lang.equals("en")) { 
			StringAuthor = "Ivan Petrov"; 
			StringClose = "CLOSE"; 
			StringCredits = "CREDITS"; 
			StringEnterName = "enter your name"; 
			StringExit = "EXIT"; 
			StringHelp = "HELP"; 
			StringLevel = "Level"; 
			StringLevels = "LEVELS"; 
			StringLives = "Lives"; 
			StringMenu = "MENU"; 
			StringNext = "NEXT"; 
			StringOptions = "OPTIONS"; 
			StringPlay = "PLAY"; 
			StringPlayer = "Player"; 
			StringScore = "Score"; 
			StringScores = "SCORES"; 
			StringTime = "Time"; 
			
			masHelp.add("Play the Klondike Solitaire."); 
			masHelp.add("Move cards to the four right fields."); 
			masHelp.add("Place them from an Ace to the King.");
		}
		
		if (Lang.equals("ru")) { 
			StringAuthor = "Иван Петров"; 
			StringClose = "ЗАКРЫТЬ"; 
			StringCredits = "АВТОРЫ"; 
			StringEnterName = "введите ваше имя"; 
			StringExit = "ВЫХОД"; 
			StringHelp = "ПОМОЩЬ"; 
			StringLevel = "Уровень"; 
			StringLevels = "УРОВНИ"; 
			StringLives = "Жизни"; 
			StringMenu = "МЕНЮ"; 
			StringNext = "ДАЛЬШЕ"; 
			StringOptions = "ОПЦИИ"; 
			StringPlay = "СТАРТ"; 
			StringPlayer = "Игрок"; 
			StringScore = "Очки"; 
			StringScores = "ОЧКИ"; 
			StringTime = "Время"; 
			
			masHelp.add(""); masHelp.add(""); masHelp.add(""); masHelp.add("");
		}

		// The order of entries decides the button names bMenu0, bMenu1 and bMenu2 that InitMenu's
		// listener maps to game, scores and info; Init only appends, so a second call would
		// duplicate entries.
		masMenu.add(StringPlay); masMenu.add(StringScores); masMenu.add("INFO");
	}
		
	public void InitScreens() { 		
		// Every screen change starts from an empty stage and empty groups, so each branch below
		// rebuilds its screen from scratch.
		stage.clear(); grpGame.clear(); grpField.clear(); grpSplash.clear();

		// The loading screen starts the five-second timer that CountTimeLoad checks before
		// switching to the menu.
		if (status.equals("load")) {
			InitBG(imgBGOptions);
			lbl = new Label("LOADING ...", new Label.LabelStyle(fontBig, fontBig.getColor()));
			lbl.setX((W - lbl.getWidth()) / 2); lbl.setY(H / 2 + fontBig.getCapHeight());
			grpGame.addActor(lbl); timerLoad = true; 
		} else
		
		if (status.equals("menu")) {
			InitBG(imgBGMenu);
			InitTitle();
			InitMenu();
		} else
		
		if (status.equals("levels")) {
			InitBG(imgBGOptions);
		} else
		
		if (status.equals("game")) {
			// The game screen shuffles and deals a new game each time it is built.
			LoadGameData();
		} else
		
		if (status.equals("end")) {
			// EndGame saves the score and rebuilds the screen as a new game.
			EndGame();
		} else {
			InitBG(imgBGOptions);
			
			// Any status not handled above gets the options background, and scores or info then
			// add their text on it.
			if (status.equals("scores")) InitTextScores();
			if (status.equals("info")) InitTextHelp();
		}
		
		// Every screen except loading and the menu gets the MENU button back to the menu.
		if (!status.equals("load")) if (!status.equals("menu")) InitButtonMenu(); 

		// Adding the groups last, in this order, puts the splash above the UI and the UI above the
		// cards.
		stage.addActor(grpField);
		stage.addActor(grpGame);
		stage.addActor(grpSplash);
	} 
	
	public void InitText() {
		// Score label near the bottom left; DrawText rewrites its text each frame.
		lblScore = new Label(StringScore + ": ", styleBig); 
		lblScore.setX(128 * ss); lblScore.setY(8 * ss);
		grpGame.addActor(lblScore);
		
		// The time label sits 240 scaled pixels right of the score label and shows GameTime.
		lblTime = new Label("00:00:00", styleBig); 
		lblTime.setX(lblScore.getX() + 240 * ss); lblTime.setY(8 * ss);
		grpGame.addActor(lblTime);
		
		// The FPS label is placed at the top left and updated by DrawText.
		lblFPS = new Label("", new Label.LabelStyle(font, font.getColor())); 
		lblFPS.setX(10 * ss); lblFPS.setY(H - 24 * ss);
	}
	
	// MENUS: Buttons Menu	------------------------------------------------------------------------
	public void InitMenu() { 
		// n numbers the buttons for their names and their place in the stack.
		n = 0;
		
		// Centres the stack: at H 480 and ss 1, three 48-pixel buttons give menuStartY = (480 -
		// 144) / 2 = 168.
		menuStartX = (W - menuWidth) / 2;
		menuStartY = (H - masMenu.size * (menuHeight + menuSpace) + menuSpace) / 2;
		
		for(int i = 0; i < masMenu.size; i++) { 
		
			menuX = menuStartX;
			// menuY is measured down from the top, so the first entry comes out highest: it gets y
			// = 480 - 216 = 264 and the third y = 480 - 312 = 168.
			menuY = menuStartY + n * (menuHeight + menuSpace) + menuHeight;
			
			// The button texture holds two images side by side; the menu uses the left half.
			rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
			rect2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());

			img = new Image(rect); 
			// The name is the only link between the click and the chosen entry, read back by the
			// listener below.
			img.setName("bMenu" + n); img.setWidth(menuWidth); img.setHeight(menuHeight);
			img.setX(menuX); img.setY(H - menuY); 
			
			img.addListener(new ClickListener() { // клик по объекту
				public void clicked(InputEvent e, float x, float y) {
					// Reads which button was hit from the actor's name, sets status and rebuilds
					// the screen.
					str = e.getTarget().getName(); 
					
					if (soundPlay) SoundMenuSelect.play();
					if (str.equals("bMenu" + 0)) status = "game";
					if (str.equals("bMenu" + 1)) status = "scores";
					if (str.equals("bMenu" + 2)) status = "info";
					if (android) myRequestHandler.showAds(false);
										
					InitScreens(); 
				}});
			
			grpGame.addActor(img);
			
			// The label is centred on its button and made untouchable so clicks pass through to
			// the image below it.
			lbl = new Label(masMenu.get(i), new Label.LabelStyle(font, font.getColor())); 
			lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2); 
			lbl.setY(img.getY() + (img.getHeight() - lbl.getHeight()) / 2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
			
			n++; 
		} 
	} 
	
	public void EndGame() { 
		// Scores are written before the new deal because InitScreens restarts the game and StartUp
		// resets score to 500.
		SaveScores();
		status = "game"; InitScreens();
	}
	
	public void ShowScore() { 
		// InitScreens clears grpGame, so the labels built here are dropped and rebuilt by the
		// scores branch.
		InitTextScores(); 
		status = "scores"; InitScreens();
	}
	
	public void LoadInfo() { 
		LoadScores(); 
	}
	
	public void LoadScores() { 
		// Always rebuilds ten entries; a key never saved reads as 0 from getInteger.
		masScores.clear();
				
		for (int i = 0; i < 10; i++) {
			obj = new GameObject();
			obj.score = prefs.getInteger("scores" + (i + 1));
			// Place and user text are fixed; the place number shown later comes from the list
			// index.
			obj.textPlace = Integer.toString(i + 1); obj.textUser = "Player";
			obj.textScores = Integer.toString(obj.score);
			obj.textTime = prefs.getString("time" + (i + 1)); 
			// An entry with no stored time shows 00:00:00.
			if (obj.textTime == "") obj.textTime = "00:00:00"; masScores.add(obj);
		} 
	}
		
	public void SaveInfo() { 
		// Stores the level only when it beats the saved one, then writes prefs.
		if (level > levelSaved) { levelSaved = level; prefs.putInteger("level", levelSaved); }
		prefs.flush();
	} 
	
	public void SaveScores() { 
		// Inserts the score before the first entry it ties or beats and pops the last, keeping ten
		// entries in descending order. Example: table 900, 700, 500 and score 700 inserts at index
		// 1, pushes the old 700 down and drops the lowest entry. A score of 0 or less is never
		// stored.
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			
			if (score > 0 && score >= obj.score) { 
				obj2 = new GameObject();
				obj2.score = score; 
				obj2.textPlace = Integer.toString(i + 1); obj2.textUser = "Player";
				obj2.textScores = Integer.toString(score); obj2.textTime = GameTime;
				masScores.insert(i, obj2); masScores.pop(); break;
			} 
		}
		
		// Writes back the whole table, since an insert shifts every later entry down one key.
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			
			prefs.putInteger("scores" + (i + 1), obj.score); 
			prefs.putString("time" + (i + 1), obj.textTime); 
		}
		prefs.flush(); 
	}
	
	public void InitTextScores() { 
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i) ;
			
			Label lblNum = new Label(Integer.toString(i + 1) + ".", styleBig); 
			// Rows start (H + 9 * line) / 2 up and step one line down, so the ten rows run from
			// H/2 + 4.5 lines to H/2 - 4.5 lines, centred on the screen; the first column sits at
			// 0.2 * W.
			lblNum.setX((W - W * 0.6f) / 2); lblNum.setY((H + fontBig.getLineHeight() * 9) / 2 - fontBig.getLineHeight() * i);
			lblNum.setTouchable(Touchable.disabled);
			grpGame.addActor(lblNum);
			
			Label lblName = new Label(obj.textUser, styleBig); 
			// Name, score and time columns sit 60, 260 and 380 scaled pixels right of the place
			// number.
			lblName.setX(lblNum.getX() + 60 * ss); lblName.setY((H + fontBig.getLineHeight() * 9) / 2 - fontBig.getLineHeight() * i);
			lblName.setTouchable(Touchable.disabled);
			grpGame.addActor(lblName);
			
			Label lblScore = new Label(obj.textScores, styleBig); 
			lblScore.setX(lblNum.getX() + 260 * ss); lblScore.setY((H + fontBig.getLineHeight() * 9) / 2 - fontBig.getLineHeight() * i);
			lblScore.setTouchable(Touchable.disabled);
			grpGame.addActor(lblScore);
			
			Label lblTime = new Label(obj.textTime, styleBig); 
			lblTime.setX(lblNum.getX() + 380 * ss); lblTime.setY((H + fontBig.getLineHeight() * 9) / 2 - fontBig.getLineHeight() * i);
			lblTime.setTouchable(Touchable.disabled);
			grpGame.addActor(lblTime);
		} 
	} 
	
	// BUTTONS -----------------------------------------------------------------
	public void InitButtonMenu() { 
		// Left half of the button texture, placed at the bottom right with an 8-pixel scaled
		// margin.
		rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		
		img = new Image(rect); 
		img.setWidth(buttonWidth); img.setHeight(buttonHeight);
		img.setX(W - img.getWidth() - 8 * ss); img.setY(img.getHeight() / 5);

		img.addListener(new ClickListener() { // клик по объекту
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				
				if (soundPlay) SoundMenuSelect.play();
				ExitToMenu(); 
			}});
		
		grpGame.addActor(img);
		
		lbl = new Label(StringMenu, new Label.LabelStyle(font, font.getColor())); 
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2); 
		lbl.setY(img.getY() + (img.getHeight() - lbl.getHeight()) / 2 + 2);
		lbl.setTouchable(Touchable.disabled);
		grpGame.addActor(lbl);
	}
	
	public void ExitToMenu() { 
		status = "menu"; 
		InitScreens();
		// Ads show on the menu and are hidden again when a menu entry is chosen.
		if (android) myRequestHandler.showAds(true);
	}
	
	public void InitButtonPause() { // МЕНЮ: ПАУЗА
		rect = new TextureRegion(imgButtonPause, 0, 0, imgButtonPause.getWidth() / 2, imgButtonPause.getHeight());
		rect2 = new TextureRegion(imgButtonPause, imgButtonPause.getWidth() / 2, 0, imgButtonPause.getWidth() / 2, imgButtonPause.getHeight());
		
		// The icon follows the state: the right half of the texture while running, the left half
		// while paused.
		if (!paused) btnPause = new Image(rect2); else btnPause = new Image(rect);
		btnPause.setWidth(bGameWidth); btnPause.setHeight(bGameHeight);
		
		btnPause.setX(4 * ss); btnPause.setY(4 * ss);
		grpGame.addActor(btnPause);
	
		btnPause.addListener(new ClickListener() { // клик по объекту
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				
				if (soundPlay) SoundMenuSelect.play();
				// A click flips paused and replaces the button with a freshly built one, so the
				// icon matches the new state.
				paused = !paused;
				grpGame.removeActor(btnPause); InitButtonPause();
			}});
	}
	
	public void InitButtonMusic() { // МЕНЮ: МУЗЫКА
		rect = new TextureRegion(imgButtonMusic, 0, 0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());
		rect2 = new TextureRegion(imgButtonMusic, imgButtonMusic.getWidth() / 2, 0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());
		
		btnMusic.setWidth(bGameWidth); btnMusic.setHeight(bGameHeight);
		
		btnMusic.setX(btnPause.getX() + (1 * (btnPause.getWidth() + 4 * ss))); 
		btnMusic.setY(btnPause.getY());
		grpGame.addActor(btnMusic);
	
		btnMusic.addListener(new ClickListener() { // клик по объекту
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				
				if (soundPlay) SoundMenuSelect.play(); 
				
				if (!paused) {
					musicPlay = !musicPlay;
					grpGame.removeActor(btnMusic); InitButtonMusic();
				}
			}});
	}
	
	public void InitButtonSound() { // МЕНЮ: ЗВУК
		rect = new TextureRegion(imgButtonSound, 0, 0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());
		rect2 = new TextureRegion(imgButtonSound, imgButtonSound.getWidth() / 2, 0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());
		
		// Left half while sound is on, right half while it is off.
		if (!soundPlay) btnSound = new Image(rect2); else btnSound = new Image(rect);
		btnSound.setWidth(bGameWidth); btnSound.setHeight(bGameHeight);
		
		// Sits one slot right of the pause button: one button width plus a 4-pixel scaled gap.
		btnSound.setX(btnPause.getX() + (1 * (btnPause.getWidth() + 4 * ss))); 
		btnSound.setY(btnPause.getY());
		grpGame.addActor(btnSound);
	
		btnSound.addListener(new ClickListener() { // клик по объекту
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				
				if (soundPlay) SoundMenuSelect.play(); 
				
				// Sound can't be toggled while paused; the click sound still plays if sound is on.
				if (!paused) {
					soundPlay = !soundPlay;
					grpGame.removeActor(btnSound); InitButtonSound();
				}
			}});
	}
	
	public void InitButtonRestart() {
		rect = new TextureRegion(imgButtonRestart, 0, 0, imgButtonRestart.getWidth() / 2, imgButtonRestart.getHeight());
		
		btn = new Image(rect);
		btn.setWidth(bGameWidth); btn.setHeight(bGameHeight);
		// Two slots right of the pause button; its click only plays the select sound.
		btn.setX(btnPause.getX() + (2 * (btnPause.getWidth() + 4 * ss))); btn.setY(btnPause.getY());
	
		btn.addListener(new ClickListener() { // клик по объекту
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (soundPlay) SoundMenuSelect.play(); 
			}});
		
		grpGame.addActor(btn);
	}
		
	public void InitParticles() { 
		parEffect = new ParticleEffect(); parEffect.load(Gdx.files.internal("data/particles/par1"), Gdx.files.internal("data/particles"));
		// The two effects sit 64 pixels either side of the screen centre.
		parEffect.setPosition(W / 2 + 64, H / 2);
		
		parEffect2 = new ParticleEffect(); parEffect2.load(Gdx.files.internal("data/particles/par2"), Gdx.files.internal("data/particles"));
		parEffect2.setPosition(W / 2 - 64, H / 2);
	}
	
	public void InitAudio() {
		SoundDrop = NewSound("data/sounds/drop.wav");
		SoundMenuEnter = NewSound("data/sounds/menuEnter.wav");
		SoundMenuSelect = NewSound("data/sounds/menuSelect.wav");
		SoundShuffle = NewSound("data/sounds/shuffle.wav");
		SoundSplash = NewSound("data/sounds/splash.mp3");
	}
	
	// MUSIC ---------------------------------------------------------------------------------
	public Music NewMusic(String file) {
		// Both loaders read from internal app files.
		return Gdx.audio.newMusic(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}
	
	// SOUNDS ---------------------------------------------------------------------------------
	public Sound NewSound(String file) {
		return Gdx.audio.newSound(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}
	
	//***** GAME PROCEDURES --------------------------------------------------------------------
	public void LoadGameData() {
		// Order matters: InitCardPlace makes actDeckPlace, whose spot InitCards uses for every
		// card; InitCols fills masCols before PlaceCards reads column positions; InitButtonPause
		// must precede InitButtonSound, which is placed from btnPause; StartUp resets the clock
		// and score last.
		masTextScore.clear(); InitBGGame(); 
		InitCardPlace(); InitCardHome(); InitCols();
		InitCards(); PlaceCards();
		InitText(); InitButtonPause(); InitButtonSound();
		
		StartUp(); 
	}
	
	public void StartUp() {
		num = 0; count = 0; countSec = 0; countMin = 0; countHour = 0; countPause = 0; countTime = 0;
		// The starting score is what per-move penalties are taken from.
		score = 500;
		
		start = false;
		turn = true;
		GameTime = "00:00:00";
	} 
	
	//***** GAME IMAGES --------------------------------------------------------------------
	public void InitBG(Texture img) {
		// Crops to the middle 768 rows of the image: a 1024-row image gives shift 128 and a region
		// from row 128 to row 896.
		int shift = (img.getHeight() - 768) / 2;
		rect = new TextureRegion(img, 0, shift, img.getWidth(), img.getHeight() - shift * 2);
		
		actor = new Image(rect); 
		// Scaled to full width at a 4:3 ratio and centred vertically, so it may overhang the top
		// and bottom of wider screens.
		actor.setWidth(W); actor.setHeight(W / 1.33f);
		actor.setX((W - actor.getWidth()) / 2); actor.setY((H - actor.getHeight()) / 2);
		grpGame.addActor(actor);
	}
	
	/**
	 * Same crop as InitBG, but into grpField so the table lies under the cards.
	 */
	public void InitBGGame() {
		int shift = (imgBGGame.getHeight() - 768) / 2;
		rect = new TextureRegion(imgBGGame, 0, shift, imgBGGame.getWidth(), imgBGGame.getHeight() - shift * 2);
		
		actor = new Image(rect); 
		actor.setWidth(W); actor.setHeight(W / 1.33f);
		actor.setX((W - actor.getWidth()) / 2); actor.setY((H - actor.getHeight()) / 2);
		grpField.addActor(actor);
	}
	
	public void InitTitle() {
		int row = 0; 
		
		// The title texture holds one 1024-by-128 banner per language, one row each.
		if (Lang == "en") row = 0;
		if (Lang == "ru") row = 1;
		
		rect = new TextureRegion(imgTitle, 0, row * 128, 1024, 128); 
				
		actor = new Image(rect); 
		actor.setWidth(W); actor.setHeight(128 * ss);
		actor.setX((W - actor.getWidth()) / 2); actor.setY(H - actor.getHeight());
		grpGame.addActor(actor);
	}
	
	//***** GAME OBJECTS ---------------------------------------------------------------------------------------------------
	public void InitCols() {		
		masCols.clear();
	
		for (int i = 0; i < numCols; i++) {
			// Slots start 128 scaled pixels plus a card height below the top: at ss 1 and H 480, y
			// = 480 - (64 + 100 + 64) = 252.
			obj = new GameObject(); obj.x = sx + i * (cardW + spaceX); obj.y = H - (sy + cardH + 64 * ss); 
			
			// Each sheet cell is 128 by 168 pixels; the placeholder image is only drawn, and the
			// slot object keeps just its position.
			rect = new TextureRegion(imgCardPlace, 0, 0, 128, 168); 
			img = new Image(rect);
			img.setWidth(cardW); img.setHeight(cardH); img.setX(obj.x); img.setY(obj.y);
			grpField.addActor(img);
			
			masCols.add(obj);
		}
	}
		
	public void InitCards() {		
		// The pool is refilled with 0 to 51 and fully drained by the 52 draws below.
		for (int i = 0; i < numCards; i++) masNum.add(i);
		
		// Clears every pile so a new game starts empty.
		masCards1.clear(); masCards2.clear(); masCards3.clear(); masCards4.clear(); masCards5.clear();
		masCards6.clear(); masCards7.clear(); masCards8.clear(); masCards9.clear(); masCards10.clear();
		masDeck.clear(); masDeckOpen.clear();
		
		masHome1.clear(); masHome2.clear(); masHome3.clear(); masHome4.clear();
				
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 13; x++) {
				// Creation order gives each card its id and its name cardDeck plus id, while its
				// face comes from the random draw below.
				obj = new GameObject(); obj.id = y * 13 + x; obj.name = "cardDeck" + obj.id;
				obj.width = cardW; obj.height = cardH; obj.close = true;
				obj.x = actDeckPlace.getX(); obj.y = actDeckPlace.getY();

				// Picks a random remaining type and removes it, so the 52 cards get each type once
				// in random order.
				rnd = (int) (Math.random() * masNum.size); obj.type = masNum.get(rnd); masNum.removeIndex(rnd);				
				
				// suit is type / 13 and card is the rank 1 to 13: type 27 gives suit 2 and card 2,
				// drawn from the sheet cell at x 128, y 336.
				yp = obj.type / 13; xp = obj.type - yp * 13;
				obj.suit = yp; obj.card = xp + 1;
				
				// Every card starts face down, stacked on the deck place.
				if (obj.close) AddRegion(grpField, obj, imgCardTop, 0, 0, 128, 168); else AddRegion(grpField, obj, imgCards, (obj.card - 1) * 128, obj.suit * 168, 128, 168);

				obj.img.addListener(new ClickListener() { // клик по объекту
					public void clicked(InputEvent e, float x, float y) {
						str = e.getTarget().getName();
																		
						// The eight-letter prefix cardDeck is cut off to get the index; cards
						// share one spot and the last added is on top, so the clicked card is the
						// last entry and its id still matches its index.
						obj = masDeck.get(GetObjectId(str, 8)); 
						
						obj2 = new GameObject(); obj2.id = masDeckOpen.size; obj2.name = "cardDeckOpen" + obj2.id;
						obj2.width = cardW; obj2.height = cardH;
						// The face-up card is drawn one card width plus the gap spaceX to the right
						// of the deck.
						obj2.x = obj.x + obj2.width + spaceX; obj2.y = obj.y;
						// The start point is where a rejected drop snaps back to.
						obj2.xStart = obj2.x; obj2.yStart = obj2.y;
						obj2.suit = obj.suit; obj2.card = obj.card; obj2.type = obj.type; obj2.close = false;

						if (obj2.close) AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168); else AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, obj2.suit * 168, 128, 168);
	
						grpField.removeActor(obj.img);
						// A new face-up copy replaces the clicked card; its id is its index in
						// masDeckOpen, so the last card there always has id size - 1.
						masDeckOpen.add(obj2); masDeck.removeIndex(obj.id);
						
						if (soundPlay) SoundDrop.play();
				}});
				masDeck.add(obj);
			}
		}
	}
	
	public void InitCardPlace() {
		rect = new TextureRegion(imgCardPlace, 0, 0, 128, 168); 
		actDeckPlace = new Image(rect);
		actDeckPlace.setWidth(cardW); actDeckPlace.setHeight(cardH);
		// Deck place at the top left with a 4-pixel scaled margin.
		actDeckPlace.setX(4 * ss); actDeckPlace.setY(H - cardH - 4 * ss);
		
		// Deck cards cover this slot exactly, so it gets clicks only once the draw pile is empty;
		// a click turns the open cards back into the draw pile.
		actDeckPlace.addListener(new ClickListener() { // клик по объекту
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				
				InitDeck();
				if (soundPlay) SoundDrop.play();
		}});
		
		grpField.addActor(actDeckPlace);
	}
	
	public void InitDeck() {
	    // Rebuilds the draw pile from the open cards; n gives the new ids 0, 1, 2 so each matches
	    // its index.
	    masDeck.clear(); n = 0;
	    
	    // Walks the open cards backwards: opened A, B, C become masDeck C, B, A, and A, added last
	    // and drawn on top, is turned first again, so each pass repeats the order of the last.
	    for (int i = masDeckOpen.size - 1; i >= 0; i--){
	    	obj2 = masDeckOpen.get(i);
	    	
			obj = new GameObject(); obj.id = n; obj.name = "cardDeck" + obj.id;
			obj.width = cardW; obj.height = cardH;
			obj.x = actDeckPlace.getX(); obj.y = actDeckPlace.getY();
			obj.xStart = obj.x; obj.yStart = obj.y;

			// The card keeps its suit and rank but goes face down again.
			obj.suit = obj2.suit; obj.card = obj2.card; obj.type = obj2.type; obj.close = true;
			
			if (obj.close) AddRegion(grpField, obj, imgCardTop, 0, 0, 128, 168); else AddRegion(grpField, obj, imgCards, (obj.card - 1) * 128, obj.suit * 168, 128, 168);

			obj.img.addListener(new ClickListener() { // клик по объекту
				public void clicked(InputEvent e, float x, float y) {
					str = e.getTarget().getName();
			    	
					obj = masDeck.get(GetObjectId(str, 8));
					
					obj2 = new GameObject(); obj2.id = masDeckOpen.size; obj2.name = "cardDeckOpen" + obj2.id;
					obj2.width = cardW; obj2.height = cardH;
					obj2.x = obj.x + obj2.width + spaceX; obj2.y = obj.y;
					obj2.xStart = obj2.x; obj2.yStart = obj2.y;
					obj2.suit = obj.suit; obj2.type = obj.type; obj2.card = obj.card; obj2.close = false;
					
					if (obj2.close) AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168); else AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, obj2.suit * 168, 128, 168);
										
					// This face-up copy's listener only records the name; dragging it is handled
					// by CheckControls.
					obj2.img.addListener(new ClickListener() { public void clicked(InputEvent e, float x, float y) { str = e.getTarget().getName(); }});

					grpField.removeActor(obj.img);
					masDeckOpen.add(obj2); masDeck.removeIndex(obj.id); 
					
					if (soundPlay) SoundDrop.play();
			}});
		
			masDeck.add(obj); n++;
		}
	    
	    // The open images are removed after the loop above has copied every card, then the list is
	    // emptied.
	    for (int i = 0; i < masDeckOpen.size; i++) {
	    	obj = masDeckOpen.get(i);
			grpField.removeActor(obj.img);
	    }
	    masDeckOpen.clear(); 
	} 
	
	public void InitCardHome() {
		masHome.clear();
		rect = new TextureRegion(imgCardPlace, 0, 0, 128, 168); 
	
		for (int i = 0; i < 4; i++) {
			obj = new GameObject(); obj.id = i; obj.name = "home" + obj.id;
			obj.width = cardW; obj.height = cardH; 
			
			// Right-aligns the four slots so the last ends 4 scaled pixels from the edge: at W 800
			// and ss 1, xPos is 444 and the slots sit at 444, 536, 628 and 720.
			xPos = W - (cardW + spaceX) * 4 + spaceX - 4 * ss; 
			obj.x = xPos + obj.id * (cardW + spaceX); obj.y = H - cardH - 4 * ss;
			
			obj.img = new Image(rect);
			obj.img.setWidth(obj.width); obj.img.setHeight(obj.height);
			obj.img.setX(obj.x); obj.img.setY(obj.y);
			grpField.addActor(obj.img);
				
			masHome.add(obj);
		}
	}
	
	public void PlaceCards() {
		// Column x gets x + 1 cards, numRows growing by one per column, so seven columns take 1 +
		// 2 + ... + 7 = 28 cards.
		num = 0; int numRows = 1;
		
		for (int x = 0; x < numCols; x++) {
			objCol = masCols.get(x);
			
			for (int y = 0; y < numRows; y++) {
				// Always takes the current last deck card: after index 51 is removed the list has
				// 51 entries, so index 50 is last.
				obj = masDeck.get(numCards - num - 1);
				
				// obj2 is the deck object itself, so the card keeps its shuffled suit and rank. Its
				// id becomes its row in the column.
				obj2 = obj; obj2.id = y; obj2.name = "card" + obj2.id;
				// Rows step down by spaceY so each card shows the top strip of the one above.
				obj2.xEnd = objCol.x; obj2.yEnd = objCol.y - y * spaceY;
				
				// Straight-line distance from the deck to the target, used to split a step of 40
				// scaled pixels into x and y parts.
				obj2.distX = Math.abs(obj2.xEnd - obj2.x); obj2.distY = Math.abs(obj2.yEnd - obj2.y);
				obj2.dist = (float) Math.sqrt(Math.pow(obj2.distX, 2) + Math.pow(obj2.distY, 2));
				
				// Example at ss 1: distX 180, distY 240, dist 300 give steps of 24 and 32 pixels
				// per frame.
				obj2.ratioX = 40 * ss * obj2.distX / obj2.dist; obj2.ratioY = 40 * ss * obj2.distY / obj2.dist;
				
				// deal starts the flight in DealCards; only the last card of a column lands face
				// up.
				obj2.deal = true; if (y == numRows - 1) obj2.close = false;

				// The old image is replaced, because AddRegion makes a new Image and the face may
				// have changed.
				grpField.removeActor(obj.img);
				if (obj2.close) AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168); else AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, obj2.suit * 168, 128, 168);
				obj2.img.addListener(new ClickListener() { public void clicked(InputEvent e, float x, float y) {str = e.getTarget().getName();}});
				
				if (x == 0) masCards1.add(obj2); 
				if (x == 1) masCards2.add(obj2); 
				if (x == 2) masCards3.add(obj2); 
				if (x == 3) masCards4.add(obj2); 
				if (x == 4) masCards5.add(obj2); 
				if (x == 5) masCards6.add(obj2); 
				if (x == 6) masCards7.add(obj2); 
				if (x == 7) masCards8.add(obj2); 
				if (x == 8) masCards9.add(obj2); 
				if (x == 9) masCards10.add(obj2); 
				
				// Removing the card dealt keeps the ids of the cards left in masDeck equal to
				// their indexes for the deck listeners.
				masDeck.removeIndex(numCards - num - 1);
				num++;
			}
			
			numRows++;
		}
		
		if (soundPlay) SoundShuffle.play();
	}
	
	public boolean ImgTouchDown(int x, int y, int pointer) {
		return false;
	}

	public void SetCard(GameObject obj) {		
		// Swaps the face of the existing image instead of building a new one.
		if (obj.close) rect = new TextureRegion(imgCardTop, 0, 0, 128, 168);
		else rect = new TextureRegion(imgCards, (obj.card - 1) * 128, obj.suit * 168, 128, 168);
			
		obj.img.setDrawable(new TextureRegionDrawable(rect));
	}
		
	public void CheckEnd() {			
		// The game is won only when every home pile holds 13 cards, and is counted once: the win
		// splash stays up until CLOSE deals anew.
		if (grpSplash.getChildren().size == 0 && masHome1.size == 13 && masHome2.size == 13 && masHome3.size == 13 && masHome4.size == 13) { 
			// The bonus is added before ShowSplash so the splash's score label already includes
			// it.
			score += 100; ShowSplash("win");
		}
	}
	
	//***** GAME PROCEDURES --------------------------------------------------------------------
	public int GetObjectId(String Name, int len) {
	     // Reads the number after the first len characters: cardDeck12 with len 8 gives 12;
	     // Integer.valueOf throws NumberFormatException if the rest is not a number.
	     return Integer.valueOf(Name.substring(len, Name.length()));
	}
	
	public void ShowField() { 
		String fieldString = "";
		
		for (int y = 0; y < fh; y++) {
			for (int x = 0; x < fw; x++) {
				// Values under 10 get a leading space so one- and two-digit cells line up in the
				// log.
				if (mas[fw * y + x] < 10) fieldString = fieldString + " " + mas[fw * y + x] + ", ";
				else fieldString = fieldString + mas[fw * y + x] + ", ";
			}
			log(fieldString);
			fieldString = "";
		}
		
		log("");
	} 
	
	/**
	 * Log helpers with an empty tag.
	 */
	public void log(int input) { Gdx.app.log("", Integer.toString(input)); }
	public void log(float input) { Gdx.app.log("", Float.toString(input)); }
	public void log(String input) { Gdx.app.log("", input); }
	
	public void AddImage(Group grp, GameObject obj, Texture img) {
		// A positive size makes the image square, overriding width and height.
		if (obj.size > 0) {
			obj.width = obj.size; obj.height = obj.size;
		}
		
		rect = new TextureRegion(img, 0, 0, img.getWidth(), img.getHeight());
		obj.img = new Image(rect);
		obj.img.setName(obj.name); obj.img.setWidth(obj.width); obj.img.setHeight(obj.height);
		obj.img.setX(obj.x); obj.img.setY(obj.y);
		grp.addActor(obj.img);
	}
	
	public void AddRegion(Group grp, GameObject obj, Texture img, int x, int y, int w, int h) {
		// Builds a new Image for one sheet cell and adds it to the group; callers remove the
		// previous image first, since obj.img is overwritten.
		rect = new TextureRegion(img, x, y, w, h);
		obj.img = new Image(rect);
		// The name lets click listeners read which card they were attached to.
		obj.img.setName(obj.name); obj.img.setWidth(obj.width); obj.img.setHeight(obj.height);
		// The origin is centred so any rotation or scaling pivots on the card's middle.
		obj.img.setOriginX(obj.width / 2); obj.img.setOriginY(obj.height / 2);
		obj.img.setX(obj.x); obj.img.setY(obj.y);
		grp.addActor(obj.img);
	}
	
	public void render() {
		dt = Gdx.graphics.getDeltaTime();
		// curFrame feeds the once-a-second tick in CountTime.
		curFrame += dt; 
		
		// Input y grows downward while stage y grows upward, so it is flipped: at H 480 a touch at
		// y 100 gives mouseY 380.
		mouseX = input.getX(); mouseY = H - input.getY();
		
		batch.begin();
		
		// Per-frame work for the current screen; screens with empty draw methods are run only by
		// the stage.
		if (status == "load") CountTimeLoad();
		else if (status == "menu") DrawScreenMenu(); 
		else if (status == "levels") DrawScreenLevels();
		else if (status == "game") DrawScreenGame();
		else if (status == "scores") DrawScreenScore();
		else if (status == "options") DrawScreenOptions();
		else if (status == "help") DrawScreenHelp();
		else if (status == "credits") DrawScreenCredits();
				
		batch.end();
		
		// The stage draws after the batch, so its actors end up on top.
		stage.act(dt); stage.draw();
	}
	
	public void DrawScreenMenu() {
		
	} 
	
	public void DrawScreenLevels() {
		
	}
	
	//***** SCREEN GAME --------------------------------------------------------------------
	public void DrawScreenGame() {
		// Controls are polled even while paused; CheckControls itself only blocks dragging then.
		CheckControls();
		
		// Clock, deal flight and labels freeze while paused.
		if (!paused) {
			CountTime();
			
			DealCards(masCards1); DealCards(masCards2); DealCards(masCards3); DealCards(masCards4); DealCards(masCards5);
			DealCards(masCards6); DealCards(masCards7); DealCards(masCards8); DealCards(masCards9); DealCards(masCards10);
			
			DrawText();
		}		
	}
	
	public void DealCards(Array<GameObject> masCards) {
		for (int i = 0; i < masCards.size; i++) {
			obj = masCards.get(i);
			
			if (obj.deal) {
				// The card moves right and down until it reaches or passes the target on either
				// axis; the deck lies up and left of every column, so this covers the deal.
				if (obj.x < obj.xEnd && obj.y > obj.yEnd) {
					obj.x += obj.ratioX; obj.y -= obj.ratioY;
					obj.img.setX(obj.x); obj.img.setY(obj.y);
				} else { 
					obj.deal = false; 
					// Snapping to the end point removes any overshoot from the last step, and the
					// start point becomes where a rejected drop returns.
					obj.x = obj.xEnd; obj.y = obj.yEnd; obj.xStart = obj.xEnd; obj.yStart = obj.yEnd;
					obj.img.setX(obj.x); obj.img.setY(obj.y); 
				}
			}
		}
	}
	
	public void DrawText() {
		lblScore.setText(StringScore + ": " + Integer.toString(score));
		lblTime.setText(GameTime);
		
		lblFPS.setText(Integer.toString(Gdx.graphics.getFramesPerSecond()));
	}
	
	public void DrawScreenScore() { 
		
	} 
	
	public void DrawScreenOptions() { 
		
	} 
	
	public void DrawScreenHelp() { 
		
	} 
	
	public void DrawScreenCredits() { 
		
	} 
	
	public void InitTextHelp() {
		for (int i = 0; i < masHelp.size; i++) {
			// Half the block height shifts the lines up so the block sits around the middle.
			yStart = (int) (masHelp.size * fontBig.getLineHeight() / 2);

			lbl = new Label(masHelp.get(i), new Label.LabelStyle(fontBig, fontBig.getColor())); 
			// y = yStart + H/2 - h/2 - i * line, so each help line is one line height below the
			// previous.
			lbl.setX((W - lbl.getWidth()) / 2); lbl.setY(yStart + (H - lbl.getHeight() - i * fontBig.getLineHeight() * 2) / 2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}
				
		InitTextCredits();
	} 
	
	public void InitTextCredits() { 
		Array<String> masCredits = new Array<String>();
		
		masCredits.add(StringAuthor + " (c) 2014");
		masCredits.add("www.gamestudio.example");
		
		for (int i = 0; i < masCredits.size; i++) {
			// Credits sit near the bottom edge, spaced one small-font line apart.
			yStart = (int) (masCredits.size * font.getLineHeight() / 2);

			lbl = new Label(masCredits.get(i), new Label.LabelStyle(fontBig, fontBig.getColor())); 
			lbl.setX((W - lbl.getWidth()) / 2); lbl.setY(yStart + (lbl.getHeight() - i * font.getLineHeight() * 2) / 2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}
	} 
	
	public void CountTime() {
		// Counts whole seconds: at 1 the sub-second part is discarded and the fields roll over at
		// 60.
		if (curFrame >= 1) { 
			curFrame = 0; countSec++; countTime++;
			if (countSec == 60) { countSec = 0; countMin++; }
			if (countMin == 60) { countMin = 0; countHour++; }
			if (countSec < 10) GameTimeSec = "0" + countSec; else GameTimeSec = Integer.toString(countSec);
			if (countMin < 10) GameTimeMin = "0" + countMin; else GameTimeMin = Integer.toString(countMin);
			if (countHour < 10) GameTimeHour = "0" + countHour; else GameTimeHour = Integer.toString(countHour);
			
			// Zero-padded hh:mm:ss; after 3725 seconds it reads 01:02:05.
			GameTime = GameTimeHour + ":" + GameTimeMin + ":" + GameTimeSec; 
		}
	} 
	
	public void CountTimeLoad() { 
		// After five seconds of the loading screen the menu is built.
		frameLoad += dt;
		if (timerLoad) { 
			if (frameLoad >= 5) { 
				frameLoad = 0; timerLoad = false; status = "menu"; InitScreens();
			}
		}
	} 
	
	public void CheckControls() {
		// On the first frame of a press the grab is tried on the open pile, then on the column and
		// the home slot under the pointer's x; idCol and idColHome stay set until release, so
		// drags and drops are handled on the piles the press started on.
		if (input.justTouched()) {
			touched = true;
			posPre.x = mouseX; posPre.y = mouseY;
			
			CheckTouch(masDeckOpen);
			
			// FindCol gives -1 and FindColHome 0 when no slot lies under x; both match no list
			// below.
			FindCol(); 
			if (idCol == 1) CheckTouch(masCards1); if (idCol == 2) CheckTouch(masCards2); if (idCol == 3) CheckTouch(masCards3);
			if (idCol == 4) CheckTouch(masCards4); if (idCol == 5) CheckTouch(masCards5); if (idCol == 6) CheckTouch(masCards6);
			if (idCol == 7) CheckTouch(masCards7); if (idCol == 8) CheckTouch(masCards8); if (idCol == 9) CheckTouch(masCards9);
			if (idCol == 10) CheckTouch(masCards10);
			
			FindColHome(); 
			if (idColHome == 1) CheckTouch(masHome1); if (idColHome == 2) CheckTouch(masHome2); if (idColHome == 3) CheckTouch(masHome3);
			if (idColHome == 4) CheckTouch(masHome4);
		}
		
		if (input.isTouched()) {
			// Cards follow the pointer only while not paused and only after a press that began in
			// a game frame.
			if (!paused) {
				if (touched) {
					CheckTouchMove(masDeckOpen);
					if (idColHome == 1) CheckTouchMove(masHome1); if (idColHome == 2) CheckTouchMove(masHome2); if (idColHome == 3) CheckTouchMove(masHome3);
					if (idColHome == 4) CheckTouchMove(masHome4);
				
					if (idCol == 1) CheckTouchMove(masCards1); if (idCol == 2) CheckTouchMove(masCards2); if (idCol == 3) CheckTouchMove(masCards3);
					if (idCol == 4) CheckTouchMove(masCards4); if (idCol == 5) CheckTouchMove(masCards5); if (idCol == 6) CheckTouchMove(masCards6);
					if (idCol == 7) CheckTouchMove(masCards7); if (idCol == 8) CheckTouchMove(masCards8); if (idCol == 9) CheckTouchMove(masCards9);
					if (idCol == 10) CheckTouchMove(masCards10);
				}
			}
		} else {
			// Release runs once per press, because touched is cleared first.
			if (touched) {
				touched = false;
				CheckTouchUp(masDeckOpen);
					
				if (idColHome == 1) CheckTouchUp(masHome1); if (idColHome == 2) CheckTouchUp(masHome2); if (idColHome == 3) CheckTouchUp(masHome3);
				if (idColHome == 4) CheckTouchUp(masHome4);
				
				if (idCol == 1) CheckTouchUp(masCards1); if (idCol == 2) CheckTouchUp(masCards2); if (idCol == 3) CheckTouchUp(masCards3);
				if (idCol == 4) CheckTouchUp(masCards4); if (idCol == 5) CheckTouchUp(masCards5); if (idCol == 6) CheckTouchUp(masCards6);
				if (idCol == 7) CheckTouchUp(masCards7); if (idCol == 8) CheckTouchUp(masCards8); if (idCol == 9) CheckTouchUp(masCards9);
				if (idCol == 10) CheckTouchUp(masCards10);
				
				// The win check runs after every release.
				CheckEnd();
				
				if (soundPlay) SoundDrop.play();
			}
		}
	}
	
	public void FindCol() {
		// Matches on x alone; the y test is done later per card.
		idCol = -1;
				
		for(int i = 0; i < masCols.size; i++) {
			obj = masCols.get(i);
			
			if (mouseX > obj.x && mouseX < obj.x + cardW) { idCol = i + 1; break; }
		}
	}
	
	public void FindColDrop() {
		// idColDrop is 0 when the pointer is not over any column slot.
		idColDrop = 0;
				
		for(int i = 0; i < masCols.size; i++) {
			objCol = masCols.get(i);
			
			if (mouseX > objCol.x && mouseX < objCol.x + cardW) { idColDrop = i + 1; break; }
		}
	}
	
	public void FindColHome() {
		// Home slots are matched on x only; CheckTouchUp has already sent the drop to the home row
		// by its y.
		idColHome = 0;
				
		for(int i = 0; i < masHome.size; i++) {
			objCol = masHome.get(i);
			
			if (mouseX > objCol.x && mouseX < objCol.x + cardW) { idColHome = i + 1; break; }
		}
	}
	
	public void CheckTouch(Array<GameObject> masCards) {
		for (int i = 0; i < masCards.size; i++) {
			obj = masCards.get(i);
				
			// The last card is hit on its whole area; cards above it are only hit on the strip
			// that stays visible.
			if (obj.id == masCards.size - 1) {
				if (mouseX > obj.x && mouseX < obj.x + obj.width &&	mouseY > obj.y && mouseY < obj.y + obj.height) {
					// Touching a face-down last card turns it up, which is how a column uncovers
					// its next card.
					obj.close = false;
					obj.move = true;
				
					// Grab offset, so the card keeps its place under the finger while dragged.
					shiftX = mouseX - obj.x; shiftY = mouseY - obj.y;
					grpField.removeActor(obj.img);
					if (obj.close) AddRegion(grpField, obj, imgCardTop, 0, 0, 128, 168); else AddRegion(grpField, obj, imgCards, (obj.card - 1) * 128, obj.suit * 168, 128, 168);
								
					obj.img.addListener(new ClickListener() { public void clicked(InputEvent e, float x, float y) {str = e.getTarget().getName();}});
			
					// The order of these two lines makes the first press only set time1; the
					// second press sets time2.
					if (obj.touch1 && !obj.touch2) {obj.time2 = countTime; obj.touch2 = true;}
					if (!obj.touch1) {obj.time1 = countTime; obj.touch1 = true;}
						
					// two touches within the same second: try to move the card home automatically
					if (obj.touch1 && obj.touch2) {
						obj.touch1 = false; obj.touch2 = false;
							
						// Two presses within the same counted second trigger auto-move: presses at
						// seconds 12 and 12 move the card, 12 and 13 clear the flags with no move.
						if (obj.time2 == obj.time1) {
							// Cards already on a home pile are not auto-moved; the home piles are
							// tried in order and the first that accepts wins.
							if (obj.name.contains("cardHome") == false) {
								CheckAutoPlace(masCards, masHome1, 1, obj);
								if (!put) CheckAutoPlace(masCards, masHome2, 2, obj);
								if (!put) CheckAutoPlace(masCards, masHome3, 3, obj);
								if (!put) CheckAutoPlace(masCards, masHome4, 4, obj);
							}
						}
					}
				}
			} else {
				// Hits only the top fifth of the card, the part left visible under the next card:
				// a card at y 200 and 100 high is hit between 280 and 300.
				if (mouseX > obj.x && mouseX < obj.x + obj.width &&	mouseY > obj.y + obj.height - obj.height / 5 && mouseY < obj.y + obj.height) {
					count = 0;
					
					// Counts valid steps from the touched card down: each face-up card must be one
					// rank above the next, and suits 0 and 1 must meet suits 2 or 3.
					for (int k = obj.id; k < masCards.size - 1; k++) {
						obj2 = masCards.get(k);	obj3 = masCards.get(k + 1);
						
						if (obj2.close == false) {
							if (obj2.card - obj3.card == 1) {
								if (obj2.suit == 0 || obj2.suit == 1) {
									if (obj3.suit == 2 || obj3.suit == 3) count++;
								}
								if (obj2.suit == 2 || obj2.suit == 3) {
									if (obj3.suit == 0 || obj3.suit == 1) count++;
								}
							}
						}
					}
				
					// The run moves only if every step is valid: grabbing row 2 of a 5-card column
					// needs 2 valid steps.
					if (count == masCards.size - obj.id - 1) {
						for (int k = obj.id; k < masCards.size; k++) {
							obj2 = masCards.get(k);
						
							obj2.move = true;
							grpField.removeActor(obj2.img);
							if (obj2.close) AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168); else AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, obj2.suit * 168, 128, 168);
							obj2.img.addListener(new ClickListener() { public void clicked(InputEvent e, float x, float y) {str = e.getTarget().getName();}});
					
						}
					}

					shiftX = mouseX - obj.x; shiftY = mouseY - obj.y;
				}
			}
		}
	}
	
	public boolean CheckAutoPlace(Array<GameObject> masCardsFrom, Array<GameObject> masCards, int idCol, GameObject obj) {
		put = false;
		
		// An empty home pile takes only an ace; otherwise the next rank of the same suit.
		if (masCards.size == 0) if (obj.card == 1) put = true;
		if (masCards.size > 0) {
			objEnd = masCards.get(masCards.size - 1);
				
			if (obj.card - objEnd.card == 1 && obj.suit == objEnd.suit) put = true;
		}
			
		if (put) {
			obj2 = new GameObject(); obj2.id = masCards.size; obj2.name = "cardHome" + obj2.id;
			obj2.width = obj.width; obj2.height = obj.height;
			obj2.type = obj.type; obj2.suit = obj.suit; obj2.card = obj.card; obj2.close = false;
			obj2.move = false;
				
			// The new copy is placed on the chosen home slot and gets the next id in that pile.
			objCol = masHome.get(idCol - 1);
			obj2.xStart = objCol.x; obj2.yStart = objCol.y;
			obj2.x = obj2.xStart; obj2.y = obj2.yStart;
				
			if (obj2.close) AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168); else AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, obj2.suit * 168, 128, 168);
			obj2.img.addListener(new ClickListener() { public void clicked(InputEvent e, float x, float y) {str = e.getTarget().getName();}});
			
			// The card is removed by id, which is its index; only last cards get here, so no other
			// id shifts.
			grpField.removeActor(obj.img);
			masCardsFrom.removeIndex(obj.id);
			masCards.add(obj2);
		}
		
		return put;
	}
	
	public void CheckTouchMove(Array<GameObject> masCards) {
		n = 0;
		
		for (int i = 0; i < masCards.size; i++) {
			obj = masCards.get(i);
										
			if (obj.move) {
				// Moving cards follow the pointer by the grab offset; the nth moving card sits n
				// rows lower, so a dragged run keeps its fan.
				obj.x = mouseX - shiftX;
				obj.y = mouseY - shiftY - n * spaceY;
					
				obj.img.setX(obj.x); obj.img.setY(obj.y);
				n++;
			}
		}
	}
	
	public void CheckTouchUp(Array<GameObject> masCards) {
		for (int i = 0; i < masCards.size; i++) {
			obj = masCards.get(i);
		
			if (obj.move) {
				// A release above the top band, H - cardH, targets the home row; anywhere lower
				// targets a column.
				if (mouseY < H - cardH) CheckField(masCards, obj); else CheckHome(masCards, obj);
			}
		}
	
		// Cards still marked move were accepted elsewhere and are removed; walking backwards keeps
		// the smaller ids equal to their indexes while removeIndex runs.
		for (int i = masCards.size - 1; i >= 0; i--) {
			obj = masCards.get(i);
			if (obj.move) {
				grpField.removeActor(obj.img);
				masCards.removeIndex(obj.id);
			}
		}
	}
	
	public void CheckField(Array<GameObject> masCards, GameObject obj) {
		// len and objEnd describe the target column; objEnd keeps an old value when the column is
		// empty, but is read only when len > 0.
		FindColDrop();
		
		if (idColDrop > 0) {
			if (idColDrop == 1) {
				len = masCards1.size;
				if (len > 0) objEnd = masCards1.get(masCards1.size - 1);
			}
	
			if (idColDrop == 2) {
				len = masCards2.size;
				if (len > 0) objEnd = masCards2.get(masCards2.size - 1);
			}
	
			if (idColDrop == 3) {
				len = masCards3.size;
				if (len > 0) objEnd = masCards3.get(masCards3.size - 1);
			}
	
			if (idColDrop == 4) {
				len = masCards4.size;
				if (len > 0) objEnd = masCards4.get(masCards4.size - 1);
			}
	
			if (idColDrop == 5) {
				len = masCards5.size;
				if (len > 0) objEnd = masCards5.get(masCards5.size - 1);
			}
			
			if (idColDrop == 6) {
				len = masCards6.size;
				if (len > 0) objEnd = masCards6.get(masCards6.size - 1);
			}
	
			if (idColDrop == 7) {
				len = masCards7.size;
				if (len > 0) objEnd = masCards7.get(masCards7.size - 1);
			}
	
			if (idColDrop == 8) {
				len = masCards8.size;
				if (len > 0) objEnd = masCards8.get(masCards8.size - 1);
			}
	
			if (idColDrop == 9) {
				len = masCards9.size;
				if (len > 0) objEnd = masCards9.get(masCards9.size - 1);
			}
			
			if (idColDrop == 10) {
				len = masCards10.size;
				if (len > 0) objEnd = masCards10.get(masCards10.size - 1);
			}
				
			put = false;
			
			// An empty column takes only a king.
			if (len == 0) if (obj.card == 13) put = true;
			
			if (len > 0) {
				// The dragged card must overlap the column's last card, unless the card above it in
				// the run was just laid there, so a run stays whole. That last card must be face up,
				// one rank higher and of the other colour.
				if ((obj.hitTestObject(objEnd) || obj.id > 0 && masCards.get(obj.id - 1).move) && objEnd.close == false) {
					if (objEnd.card - obj.card == 1) {
						if (obj.suit == 0 || obj.suit == 1) {
							if (objEnd.suit == 2 || objEnd.suit == 3) put = true;						
						}
						
						if (obj.suit == 2 || obj.suit == 3) {
							if (objEnd.suit == 0 || objEnd.suit == 1) put = true;						
						}
					}
				}
			}
				
			if (put) {
				// The copy gets id len, the next row, and lies len rows below the column slot.
				obj2 = new GameObject(); obj2.id = len; obj2.name = "card" + obj2.id;
				obj2.width = obj.width; obj2.height = obj.height;
				obj2.type = obj.type; obj2.suit = obj.suit; obj2.card = obj.card; obj2.close = false; obj2.move = false;
			
				objCol = masCols.get(idColDrop - 1);
				obj2.xStart = objCol.x; obj2.yStart = objCol.y - len * spaceY;
				obj2.x = obj2.xStart; obj2.y = obj2.yStart;
			
				if (obj2.close) AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168); else AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, obj2.suit * 168, 128, 168);
				obj2.img.addListener(new ClickListener() { public void clicked(InputEvent e, float x, float y) {str = e.getTarget().getName();}});
				
				if (idColDrop == 1) masCards1.add(obj2);
				if (idColDrop == 2) masCards2.add(obj2); if (idColDrop == 3) masCards3.add(obj2); if (idColDrop == 4) masCards4.add(obj2);
				if (idColDrop == 5) masCards5.add(obj2); if (idColDrop == 6) masCards6.add(obj2); if (idColDrop == 7) masCards7.add(obj2);
				if (idColDrop == 8) masCards8.add(obj2); if (idColDrop == 9) masCards9.add(obj2); if (idColDrop == 10) masCards10.add(obj2);

				// Each card laid on a column costs one point, so moving a run of three costs
				// three.
				score--;
			} else {
				// A rejected card snaps back to where it was dealt or last dropped, and its
				// cleared move flag keeps it in its list.
				obj.move = false; 
				obj.x = obj.xStart; obj.y = obj.yStart; 
				obj.img.setX(obj.x); obj.img.setY(obj.y);
			}
		} else {
			// Released outside every column: the card snaps back.
			obj.move = false; 
			obj.x = obj.xStart; obj.y = obj.yStart;
			obj.img.setX(obj.x); obj.img.setY(obj.y);
		}
	}
	
	public void CheckHome(Array<GameObject> masCards, GameObject obj) {
		// Same flow as CheckField, but for home piles and home rules.
		FindColHome();
		
		if (idColHome > 0) {
			if (idColHome == 1) {
				len = masHome1.size;
				if (len > 0) objEnd = masHome1.get(masHome1.size - 1);
			}
			
			if (idColHome == 2) {
				len = masHome2.size;
				if (len > 0) objEnd = masHome2.get(masHome2.size - 1);
			}
			
			if (idColHome == 3) {
				len = masHome3.size;
				if (len > 0) objEnd = masHome3.get(masHome3.size - 1);
			}
			
			if (idColHome == 4) {
				len = masHome4.size;
				if (len > 0) objEnd = masHome4.get(masHome4.size - 1);
			}
			
			put = false;
			
			// An empty home pile takes only an ace; later cards must be the next rank of the same
			// suit.
			if (len == 0) if (obj.card == 1) put = true;
			
			if (len > 0) {
				if (obj.card - objEnd.card == 1 && obj.suit == objEnd.suit) put = true;
			}
			
			// Only the last card of its pile goes home, so a run is never split.
			if (obj.id != masCards.size - 1) put = false;
				
			// The copy lies on the home slot itself, so the pile shows only its top card; no score
			// change.
			if (put) {
				obj2 = new GameObject(); obj2.id = len; obj2.name = "cardHome" + obj2.id;
				obj2.width = obj.width; obj2.height = obj.height;
				obj2.type = obj.type; obj2.suit = obj.suit; obj2.card = obj.card; obj2.move = false;
			
				objCol = masHome.get(idColHome - 1);
				obj2.xStart = objCol.x; obj2.yStart = objCol.y;
				obj2.x = obj2.xStart; obj2.y = obj2.yStart;
			
				if (obj2.close) AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168); else AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, obj2.suit * 168, 128, 168);
				obj2.img.addListener(new ClickListener() { public void clicked(InputEvent e, float x, float y) {str = e.getTarget().getName();}});
				
				if (idColHome == 1) masHome1.add(obj2);
				if (idColHome == 2) masHome2.add(obj2); if (idColHome == 3) masHome3.add(obj2); if (idColHome == 4) masHome4.add(obj2);
			} else {
				obj.move = false; 
				obj.x = obj.xStart; obj.y = obj.yStart; 
				obj.img.setX(obj.x); obj.img.setY(obj.y);
			}
		} else {
			obj.move = false; 
			obj.x = obj.xStart; obj.y = obj.yStart;
			obj.img.setX(obj.x); obj.img.setY(obj.y);
		}
	}
	
	public void ShowSplash(String result) { 
		if (soundPlay) SoundSplash.play();
		
		// Pausing freezes the clock and dragging until CLOSE is clicked.
		paused = true;
		
		img = new Image(imgSplash); img.setWidth(imgSplash.getWidth() * ss); img.setHeight(imgSplash.getHeight() * ss);
		img.setX((W - img.getWidth()) / 2); img.setY((H - img.getHeight()) / 2); 
		// The splash goes into grpSplash, which is drawn above everything else and is checked by
		// CheckEnd.
		grpSplash.addActor(img);
		
		rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		rect2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		
		btn = new Image(rect);
		btn.setWidth(buttonWidth); btn.setHeight(buttonHeight);
		// CLOSE sits 2.5 button heights below the screen centre, over the splash.
		btn.setX(img.getX() + (img.getWidth() - btn.getWidth()) / 2); btn.setY(H / 2 - 2.5f * btn.getHeight());

		btn.addListener(new ClickListener() { // клик по объекту
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (soundPlay) SoundMenuSelect.play(); 
				
				CloseSplash(); 
			}});
		
		grpSplash.addActor(btn);
		
		lbl = new Label(StringClose, new Label.LabelStyle(font, font.getColor())); 
		lbl.setX(btn.getX() + (btn.getWidth() - lbl.getWidth()) / 2); 
		lbl.setY(btn.getY() + (btn.getHeight() - lbl.getHeight()) / 2);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		// The win result sets the headline text shown above the score and time lines.
		if (result == "win") str = "WELL DONE!";
		
		lbl = new Label(str, styleBig); 
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2); 
		lbl.setY(img.getY() + img.getHeight() / 2 + 1.5f * lbl.getHeight());
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		lbl = new Label(StringScore + ": " + score, styleBig); 
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2); 
		lbl.setY(img.getY() + img.getHeight() / 2);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		lbl = new Label(StringTime + ": " + GameTime, styleBig); 
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2); 
		lbl.setY(img.getY() + img.getHeight() / 2 - lbl.getHeight());
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		if (android) myRequestHandler.showAds(true);
	}
	
	public void CloseSplash() {
		// Clearing grpSplash lets CheckEnd count a later win; EndGame then saves the score and
		// deals a new game.
		paused = false; grpSplash.clear();
		myRequestHandler.showAds(false); EndGame();
	}
	
	public boolean touchDown(int x, int y, int pointer, int button) { 
		// Forwards to the stage so its click listeners fire; card dragging is read separately in
		// CheckControls.
		stage.touchDown(x, y, pointer, button); 
		return false; 
	} 
	
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		stage.touchDragged(x, y, pointer);
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		stage.touchUp(x, y, pointer, button);
		return false; 
	}

	public void resize(int width, int height) {
		// Keeps the batch projection in step with the new window size.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	public void pause() { 
		
	} 
	
	public void resume() { 
		
	} 
	
	@Override
	public boolean keyDown(int key) {
		// BACK returns to the menu from any other screen and exits the process from the menu.
		if (key == Input.Keys.BACK) { if (!status.equals("menu")) ExitToMenu(); else System.exit(0); }
		return false;
	}
	
	@Override public boolean keyTyped(char arg0) { return false; }
	@Override public boolean keyUp(int arg0) { return false; }
	@Override public boolean scrolled(float amountX, float amountY) { return false; }
	@Override public boolean mouseMoved(int arg0, int arg1) { return false; }
}
