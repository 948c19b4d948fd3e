/*
 * MIDlet entry point. The constructor builds the help alert and the game canvas, then attaches the
 * Help and Exit commands to the canvas. The platform's lifecycle calls then show and start the
 * canvas, pause it, or destroy it.
 */
package lines;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Lines extends MIDlet {
	private Alert directions = new Alert("Help");

	static final String DIRECTIONS_TEXT =  "\nReduce 5 or more balls of the same colour by setting them in a vertical, horizontal or diagonal row. LEFT/RIGHT/UP/DOWN to move the cursor, FIRE to select/deselect and move a ball, GAME_A key to show the score, GAME_B to repaint the board.\n"+
        "Please let me know if this game works (or doesn't work) on your device - [support@games.example]";

	private LinesCanvas canvas;

	public Lines() {
		// Alert.FOREVER keeps the help text up until the user dismisses it instead of timing out.
		directions.setTimeout(Alert.FOREVER);
		// DIRECTIONS_TEXT begins with a newline, so the version stays on its own first line.
		directions.setString("Lines v " + LinesCanvas.getVersion() + DIRECTIONS_TEXT);
		canvas = new LinesCanvas(this);
		ExitHookup.hookup(this, canvas);
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		canvas.destroy();
	}

	void help() {
		// Passing an Alert to setCurrent returns to the previously shown screen when the alert is
		// dismissed.
		Display.getDisplay(this).setCurrent(directions);
	}

	public void pauseApp() {
		canvas.pause();
	}

  public void startApp() throws MIDletStateChangeException {
		Display.getDisplay(this).setCurrent(canvas);
		canvas.start();
  }
}
