/*
 * Drives the game through a headless emulator. Each test starts from a board holding one ball of
 * colour 1 in cell 0 with the cursor on it, then feeds game actions or commands and checks the
 * board, score, timer and shown screen. The helpers wait 300 ms so the emulated display settles
 * before it is read.
 */
package lines;

import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;
import static org.microemu.MIDletBridge.*;

import javax.microedition.lcdui.*;
import org.junit.*;
import org.microemu.*;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

public class LinesTest {
	DisplayAccess display;
	LinesCanvas canvas;

	@Before
	public void open() {
		// The emulator is launched only when the MIDlet is not already current, so the tests share
		// one running instance.
		if (!(getCurrentMIDlet() instanceof Lines))
			Headless.main(new String[] {"--appclassloader", "system", "lines.Lines"});
		display = getMIDletAccess().getDisplayAccess();
		canvas = (LinesCanvas) shown();
		canvas.newGame();
		// A fresh array replaces the three random balls that newGame added.
		canvas.board = new int[81];
		canvas.board[0] = 1;
		canvas.x = canvas.y = 0;
	}

	Object shown() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
		}
		return display.getCurrent();
	}

	Object pick(int command) {
		display.commandAction(((CommandUI) display.getCurrentUI().getCommandsUI().get(command)).getCommand(), display.getCurrent());
		return shown();
	}

	Object press(int... actions) {
		for (int action : actions)
			canvas.keyPressed(canvas.getKeyCode(action));
		return shown();
	}

	int balls() {
		int n = 0;
		for (int ball : canvas.board)
			n += ball == 0 ? 0 : 1;
		return n;
	}

	@Test
	public void helpThenExit() {
		assertTrue(((Alert) pick(0)).getString().startsWith("Lines v 1.0"));
		assertSame(canvas, pick(0));
		pick(1);
		assertNull(canvas.timer.timer);
		assertFalse(getCurrentMIDlet() instanceof Lines);
	}

	@Test
	public void pauseAndStart() throws Exception {
		getMIDletAccess().pauseApp();
		assertNull(canvas.timer.timer);
		getMIDletAccess().startApp();
		canvas.ticks = 0;
		shown();
		assertTrue(canvas.ticks > 0);
	}

	@Test
	public void cursor() {
		press(LEFT, UP, RIGHT, RIGHT, DOWN);
		// LEFT and UP at the corner are ignored, and two RIGHTs and a DOWN land on column 2, row
		// 1: 1*9+2 = 11.
		assertEquals(11, canvas.y * 9 + canvas.x);
	}

	@Test
	public void fire() {
		canvas.board[2] = canvas.board[3] = canvas.board[4] = 1;
		// The second FIRE deselects cell 0, and FIRE on empty cell 1 with nothing selected does
		// nothing.
		press(FIRE, FIRE, RIGHT, FIRE);
		assertEquals(4, balls());
		// Moving the ball to cell 1 makes a run of four, which is too short to clear, so three
		// balls are added.
		press(LEFT, FIRE, RIGHT, FIRE);
		assertEquals(7, balls());
	}

	@Test
	public void diagonalRow() {
		for (int c = 20; c < 60; c += 10)
			canvas.board[c] = 1;
		// Moving the ball from cell 0 to cell 10 completes the diagonal 10, 20, 30, 40, 50; the
		// four cleared neighbours plus the moved ball score 5.
		press(FIRE, RIGHT, DOWN, FIRE);
		assertEquals(0, balls());
		assertEquals(5, canvas.score);
	}

	@Test
	public void gameB() {
		int[] pixel = {0};
		canvas.board[0] = 0xFF00;
		// keyPressed has no branch for GAME_B but still repaints; one pixel of the emulated screen
		// is then read back as the opaque ball colour.
		press(GAME_B);
		DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(pixel, 0, 1, 9, 33, 1, 1);
		assertEquals(0xFF00FF00, pixel[0]);
	}

	@Test
	public void scoreShown() {
		assertEquals("0", ((Alert) press(GAME_A)).getString());
		pick(0);
		// The move leaves only cell 0 free, so one ball fills it, the score alert appears and a
		// new game starts with three balls.
		for (int c = 2; c < 81; c++)
			canvas.board[c] = c;
		assertTrue(press(FIRE, RIGHT, FIRE) instanceof Alert);
		pick(0);
		assertEquals(3, balls());
	}
}
