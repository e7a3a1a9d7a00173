/*
 * Plays SolitaireKlondike headless through its own input path, with a mocked GL20, an 800x480
 * MockGraphics and a hand-driven MockInput shared with the application. The helpers turn stage
 * points (y up) into screen points (y down). They step each press, drag and release through the
 * game's touch handlers plus one render(), so the event handlers and the per-frame polling both
 * see the same touch. Tests rig chosen cards with set() before moving them, so each one checks a
 * single rule. JUnit makes a new instance per test, so each test starts with a fresh preferences
 * directory and no saved scores.
 */
package com.pelviza.solitaireklondike;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

/**
 * Plays the game headless, at the 800x480 layout (ss 1): clicks go through the game's own
 * touchDown/touchUp, drags through render(), which polls the input below. Stage coordinates, y up.
 */
class SolitaireKlondikeTest {
	/**
	 * Reports whatever the helpers last wrote. justTouched stays true only for the one render()
	 * that follows a press.
	 */
	static class TestInput extends MockInput {
		int x, y; boolean touched, justTouched;
		@Override public int getX() { return x; }
		@Override public int getY() { return y; }
		@Override public boolean isTouched() { return touched; }
		@Override public boolean justTouched() { return justTouched; }
	}

	// Column i's card k lies at (COL + i * 92, 252 - k * 18); home pile j at (HOME + j * 92, 376).
	static final int COL = 86, HOME = 444;
	/**
	 * The same object is returned by the application's getInput() override, so Gdx.input and the
	 * helpers agree.
	 */
	TestInput input = new TestInput();
	/**
	 * Unstubbed Mockito calls return 0 or do nothing, so only the calls stubbed in start() give
	 * the game usable answers.
	 */
	GL20 gl = mock(GL20.class);
	/**
	 * Returned as the frame time. Tests raise it to move the game clock forward by whole seconds.
	 */
	float delta = 0.01f;
	/**
	 * A random directory name, so saved scores from one test never reach another.
	 */
	String prefs = "prefs-" + UUID.randomUUID();
	SolitaireKlondike game;

	@BeforeEach
	void start() {
		// Nonzero handles make shaders, programs and textures look created.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		// Writes 1 into the status buffer, so every shader query, including the compile status,
		// reads as success.
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		// Only the link-status query is answered, so shader programs link.
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		game = launch();
	}

	SolitaireKlondike launch() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative interval stops the backend from calling render() itself, so frames run only
		// when a test calls render().
		config.renderInterval = -1; config.preferencesDirectory = prefs;
		// The empty listener keeps the backend from driving the game, which the test creates and
		// drives by hand.
		new HeadlessApplication(new ApplicationAdapter() {}, config) { @Override public Input getInput() { return SolitaireKlondikeTest.this.input; } };
		// Set after the application is built, so these are the values the game sees when create()
		// runs.
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 800; }
			@Override public int getHeight() { return 480; }
			@Override public float getDeltaTime() { return delta; }
		};
		// With this handler, ad requests are only logged.
		SolitaireKlondike game = new SolitaireKlondike(new DesktopLauncher());
		game.create();
		return game;
	}

	/**
	 * Example: press(42, 426) sends screen point (42, 54). justTouched is cleared after render(),
	 * so later frames treat the touch as held.
	 */
	void press(float x, float y) {
		input.x = (int) x; input.y = (int) (480 - y); input.touched = true; input.justTouched = true;
		game.touchDown(input.x, input.y, 0, 0); game.render(); input.justTouched = false;
	}

	/**
	 * touched is cleared before touchUp and render(), so the frame sees the finger lifted.
	 */
	void release() {
		input.touched = false; game.touchUp(input.x, input.y, 0, 0); game.render();
	}

	void tap(float x, float y) { press(x, y); release(); }

	/**
	 * touched stays true from press(), so render() treats this as a drag in progress.
	 */
	void move(float x, float y) {
		input.x = (int) x; input.y = (int) (480 - y); game.touchDragged(input.x, input.y, 0); game.render();
	}

	/** Grabs the card grabY above its bottom edge and lets it go with its corner at (toX, toY). */
	void drag(GameObject card, float grabY, float toX, float toY) {
		// The same offsets at both ends (38 right, grabY up) put the card's corner at (toX, toY)
		// when it is let go.
		press(card.x + 38, card.y + grabY); move(toX + 38, toY + grabY); release();
	}

	/**
	 * (400, 288) is PLAY. Thirty frames of 0.01 s let the deal animation finish.
	 */
	void play() {
		// ss
		tap(400, 288);
		for (int i = 0; i < 30; i++) game.render();
	}

	/**
	 * (42, 426) is the closed deck. Its tap moves one card to the open pile, and that card is then
	 * rigged.
	 */
	GameObject openCard(int card, int suit) {
		tap(42, 426);
		return set(game.masDeckOpen.peek(), card, suit);
	}

	/**
	 * Changes the card in place and makes it face up. The card is returned so calls can be
	 * chained.
	 */
	static GameObject set(GameObject obj, int card, int suit) {
		obj.card = card; obj.suit = suit; obj.close = false;
		return obj;
	}

	/**
	 * Only labels are kept, in child order.
	 */
	static List<String> labels(Group grp) {
		List<String> texts = new ArrayList<String>();
		for (Actor a : grp.getChildren()) if (a instanceof Label) texts.add(((Label) a).getText().toString());
		return texts;
	}

	@Test
	void startShowsTheMenu() {
		assertEquals("menu", game.status);
		assertEquals(Arrays.asList("PLAY", "SCORES", "INFO"), labels(game.grpGame));
	}

	@Test
	void playDealsANewGame() {
		tap(400, 288);
		assertEquals("game", game.status);
		assertEquals(500, game.score);
		assertEquals("00:00:00", game.GameTime);
		assertTrue(labels(game.grpGame).contains("MENU"));
		// Straight after the tap, column 7's last card has not reached its slot, so the deal is
		// animated.
		assertTrue(game.masCards7.peek().x < COL + 6 * 92);
		for (int i = 0; i < 30; i++) game.render();

		Set<Integer> types = new HashSet<Integer>();
		assertEquals(24, game.masDeck.size);
		for (GameObject c : game.masDeck) { assertTrue(c.close); types.add(c.type); }
		List<Array<GameObject>> cols = Arrays.asList(game.masCards1, game.masCards2, game.masCards3, game.masCards4, game.masCards5, game.masCards6, game.masCards7);
		for (int i = 0; i < 7; i++) {
			assertEquals(i + 1, cols.get(i).size);
			for (int k = 0; k <= i; k++) {
				GameObject c = cols.get(i).get(k);
				assertEquals(k < i, c.close);
				// Example: column i = 2, card k = 1 sits at (86 + 184, 252 - 18) = (270, 234).
				assertEquals(COL + i * 92, c.x, 0.01f); assertEquals(252 - k * 18, c.y, 0.01f);
				types.add(c.type);
			}
		}
		// 24 deck cards plus 1 + 2 + ... + 7 = 28 column cards give 52 distinct types.
		assertEquals(52, types.size());
	}

	@Test
	void deckOpensCardsAndTurnsTheOpenPileBack() {
		play();
		List<Integer> opened = new ArrayList<Integer>();
		while (game.masDeck.size > 0) {
			int top = game.masDeck.peek().type;
			tap(42, 426);
			assertFalse(game.masDeckOpen.peek().close);
			assertEquals(top, game.masDeckOpen.peek().type);
			opened.add(top);
		}
		assertEquals(24, opened.size());

		// A tap on the empty deck turns the open pile back. The next tap opens the first card
		// again.
		tap(42, 426);
		assertEquals(0, game.masDeckOpen.size);
		assertEquals(24, game.masDeck.size);
		tap(42, 426);
		assertEquals(opened.get(0).intValue(), game.masDeckOpen.peek().type);
	}

	@Test
	void columnTakesOnlyTheNextLowerRankOfTheOtherColour() {
		play();
		GameObject end = set(game.masCards2.peek(), 7, 2);
		GameObject card = openCard(7, 0);
		drag(card, 50, end.x, end.y - 10);
		// A 7 on a 7 is refused, and the card goes back to the open pile's corner at x 96.
		assertEquals(96, card.x, 0.01f);
		set(card, 6, 3);
		drag(card, 50, end.x, end.y - 10);
		set(card, 6, 0);
		// Let go 150 below the column's last card, the card misses the column.
		drag(card, 50, end.x, end.y - 150);
		assertEquals(2, game.masCards2.size);
		assertEquals(500, game.score);

		drag(card, 50, end.x, end.y - 10);
		assertEquals(3, game.masCards2.size);
		assertEquals(0, game.masDeckOpen.size);
		assertEquals(6, game.masCards2.peek().card);
		// The third card in a column lies at 252 - 2 * 18 = 216.
		assertEquals(216, game.masCards2.peek().y, 0.01f);
		// Each accepted move checked here costs one point: 500, then 499, then 497 after two more.
		assertEquals(499, game.score);

		// A column card moves too, and an emptied column takes a King alone.
		drag(set(game.masCards1.peek(), 5, 2), 50, end.x, end.y - 28);
		assertEquals(0, game.masCards1.size);
		card = openCard(12, 1);
		drag(card, 50, COL, 240);
		assertEquals(0, game.masCards1.size);
		set(card, 13, 1);
		drag(card, 50, COL, 240);
		assertEquals(13, game.masCards1.peek().card);
		assertEquals(252, game.masCards1.peek().y, 0.01f);
		assertEquals(497, game.score);
	}

	@Test
	void touchingACoveredCardLiftsItsRunOnly() {
		play();
		Array<GameObject> col = game.masCards7;
		GameObject target = set(game.masCards1.peek(), 10, 3);
		GameObject top = set(col.get(4), 9, 0);
		set(col.get(5), 8, 1); set(col.get(6), 7, 2);
		// These suits do not let the three cards move as a run, so nothing moves and top stays at
		// 252 - 4 * 18 = 180.
		drag(top, 90, COL, 242);
		assertEquals(7, col.size);
		assertEquals(180, top.y, 0.01f);

		set(col.get(5), 8, 2); set(col.get(6), 7, 1);
		drag(top, 90, target.x, target.y - 10);
		assertEquals(4, col.size);
		assertEquals(4, game.masCards1.size);
		assertEquals(7, game.masCards1.peek().card);
		assertEquals(497, game.score);

		// A run led by a King fills an emptied column whole, let go anywhere in it.
		tap(728, 22); play();
		col = game.masCards7;
		drag(set(game.masCards1.peek(), 1, 0), 50, HOME, 376);
		set(col.get(4), 13, 1); set(col.get(5), 12, 2); set(col.get(6), 11, 0);
		drag(col.get(4), 90, COL, 60);
		assertEquals(3, game.masCards1.size);
		assertEquals(4, col.size);
	}

	@Test
	void touchingAFaceDownLastCardTurnsIt() {
		play();
		drag(set(game.masCards2.peek(), 1, 0), 50, HOME, 376);
		GameObject card = game.masCards2.peek();
		assertTrue(card.close);
		// The turned card stays where it is instead of starting a drag.
		tap(card.x + 38, card.y + 50);
		assertFalse(card.close);
		assertEquals(card.xStart, card.x, 0.01f);
	}

	@Test
	void homePileTakesAnAceThenTheSameSuitUpward() {
		play();
		GameObject card = openCard(2, 1);
		// A 2 cannot start a home pile.
		drag(card, 50, HOME + 92, 376);
		assertEquals(0, game.masHome2.size);
		// A second later, so that the next touch makes no double tap.
		game.curFrame = 1; game.render();
		drag(set(card, 1, 1), 50, HOME + 92, 376);
		assertEquals(1, game.masHome2.size);

		card = openCard(3, 1);
		drag(card, 50, HOME + 92, 376);
		drag(set(card, 2, 0), 50, HOME + 92, 376);
		assertEquals(1, game.masHome2.size);
		drag(set(card, 2, 1), 50, HOME + 92, 376);
		assertEquals(2, game.masHome2.size);
		assertEquals(0, game.masDeckOpen.size);
		assertEquals(HOME + 92, game.masHome2.peek().x, 0.01f);

		// A run stays whole in its column, even when its top card fits a home pile.
		Array<GameObject> col = game.masCards7;
		set(col.get(4), 3, 1); set(col.get(5), 2, 2); set(col.get(6), 1, 0);
		// The run is refused here and left at its column spacing.
		drag(col.get(4), 90, HOME + 92, 376);
		assertEquals(2, game.masHome2.size);
		assertEquals(7, col.size);
		assertEquals(180, col.get(4).y, 0.01f);
	}

	@Test
	void doubleTapWithinOneSecondSendsTheCardHome() {
		play();
		openCard(1, 2);
		game.curFrame = 0;
		// Two taps on the open pile at (134, 426) while curFrame is 0 count as a double tap.
		tap(134, 426); tap(134, 426);
		assertEquals(1, game.masHome1.size);
		assertEquals(0, game.masDeckOpen.size);

		GameObject card = openCard(1, 3);
		tap(134, 426);
		// Moving to the next second ends the double-tap window, so the second tap only touches the
		// card.
		game.curFrame = 1; game.render();
		tap(134, 426);
		assertEquals(0, game.masHome2.size);
		assertSame(card, game.masDeckOpen.peek());
	}

	@Test
	void clockAndScoreLabelsFollowTheGame() {
		play();
		// One frame of delta 1 adds a second to the clock.
		delta = 1; game.render();
		assertEquals(game.GameTime, game.lblTime.getText().toString());
		assertEquals("Score: 500", game.lblScore.getText().toString());
		// From 59:59, one more second rolls over to 01:00:00.
		game.countSec = 59; game.countMin = 59; game.curFrame = 1;
		game.render();
		assertEquals("01:00:00", game.lblTime.getText().toString());
	}

	@Test
	void pauseStopsClockDealAndDrag() {
		tap(400, 288);
		GameObject dealt = game.masCards7.peek();
		// (24, 24) is the pause button. Paused, its image shows region x 0.
		tap(24, 24);
		float x = dealt.x;
		assertTrue(game.paused);
		assertEquals(0, ((TextureRegionDrawable) game.btnPause.getDrawable()).getRegion().getRegionX());
		// Frames of 2 s change neither the dealing card nor the clock.
		delta = 2; game.render(); game.render();
		assertEquals(x, dealt.x, 0.01f);
		assertEquals("00:00:00", game.GameTime);

		delta = 0.01f;
		GameObject card = openCard(5, 0);
		// A drag during pause leaves the card at the open pile's x 96.
		press(134, 426); move(300, 100);
		assertEquals(96, card.x, 0.01f);
		release();

		tap(24, 24);
		assertFalse(game.paused);
		delta = 1; game.render();
		assertNotEquals("00:00:00", game.GameTime);
	}

	@Test
	void soundButtonSwitchesSoundUnlessPaused() {
		play();
		// (68, 24) toggles sound, except while the game is paused.
		tap(68, 24);
		assertFalse(game.soundPlay);
		tap(68, 24);
		assertTrue(game.soundPlay);
		tap(24, 24); tap(68, 24);
		assertTrue(game.soundPlay);
	}

	@Test
	void fullHomePilesWinAndCloseSavesTheScore() {
		play();
		List<Array<GameObject>> homes = Arrays.asList(game.masHome1, game.masHome2, game.masHome3, game.masHome4);
		for (int suit = 0; suit < 4; suit++) {
			// 13 + 13 + 13 + 12 = 51 cards, so the King of suit 3 completes the last pile.
			for (int card = 1; card <= (suit == 3 ? 12 : 13); card++) homes.get(suit).add(set(new GameObject(), card, suit));
		}
		drag(openCard(13, 3), 50, HOME + 3 * 92, 376);
		assertEquals(600, game.score);
		assertTrue(game.paused);
		assertTrue(labels(game.grpSplash).containsAll(Arrays.asList("WELL DONE!", "Score: 600", "CLOSE")));
		// A touch on the splash away from CLOSE leaves the win as it is.
		tap(300, 300);
		assertEquals(600, game.score);
		assertEquals(6, game.grpSplash.getChildren().size);

		// (400, 176) is CLOSE. It saves the score as the first rank and deals a new game.
		tap(400, 176);
		assertEquals(600, game.prefs.getInteger("scores1"));
		assertEquals(0, game.grpSplash.getChildren().size);
		assertFalse(game.paused);
		assertEquals(500, game.score);
		assertEquals(7, game.masCards7.size);
		assertEquals(0, game.masHome4.size);
	}

	@Test
	void scoreTableKeepsTenRanksAcrossRuns() {
		// Rows rank by score. The two 300 rows list the later save first.
		game.GameTime = "00:01:00"; game.score = 300; game.SaveScores();
		game.GameTime = "00:02:00"; game.SaveScores();
		game.GameTime = "00:03:00"; game.score = 0; game.SaveScores();
		assertEquals("00:00:00", game.masScores.get(2).textTime);
		game.score = 200;
		// Ten saves of 200 push the 0 row out, because the table holds ten rows.
		for (int i = 0; i < 10; i++) game.SaveScores();
		assertEquals(10, game.masScores.size);

		// A relaunch on the same preferences directory reads back the saved table.
		game = launch();
		// (400, 240) is SCORES.
		tap(400, 240);
		assertEquals("scores", game.status);
		List<String> rows = labels(game.grpGame);
		assertEquals(Arrays.asList("1.", "Player", "300", "00:02:00", "2.", "Player", "300", "00:01:00", "3.", "Player", "200"), rows.subList(0, 11));
		// Each row has four labels, so row 10 starts at index 9 * 4 = 36 and its score is at 38.
		assertEquals("10.", rows.get(36));
		assertEquals("200", rows.get(38));
	}

	@Test
	void infoShowsHelpAndCredits() {
		// (400, 192) is INFO.
		tap(400, 192);
		assertEquals("info", game.status);
		assertEquals(Arrays.asList("Play the Klondike Solitaire.", "Move cards to the four right fields.", "Place them from an Ace to the King.",
				"Ivan Petrov (c) 2014", "www.gamestudio.example", "MENU"), labels(game.grpGame));
	}

	@Test
	void menuButtonAndBackKeyReturnToTheMenu() {
		play();
		tap(728, 22);
		assertEquals("menu", game.status);
		tap(400, 192);
		// The BACK key leaves the info screen for the menu.
		game.keyDown(Input.Keys.BACK);
		assertEquals("menu", game.status);
		assertEquals(Arrays.asList("PLAY", "SCORES", "INFO"), labels(game.grpGame));
	}

	@Test
	void resizeKeepsTheProjectionAndDisposeFreesTheTextures() {
		game.resize(1024, 600);
		// After resize, the batch projects an 1024x600 orthographic view.
		assertArrayEquals(new Matrix4().setToOrtho2D(0, 0, 1024, 600).val, game.batch.getProjectionMatrix().val, 0.0001f);
		game.dispose();
		// 14 images and the page of each of the three fonts.
		verify(gl, times(17)).glDeleteTexture(anyInt());
	}
}
