/*
 * Adds Help and Exit commands to a screen and handles them. Help shows the parent's directions.
 * Exit runs the parent's shutdown and then tells the platform the MIDlet has ended.
 */
package lines;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDletStateChangeException;

class ExitHookup implements CommandListener {
	private Lines parent;

	private Command helpCommand = new Command("Help", Command.SCREEN, 1001),
									exitCommand = new Command("Exit", Command.EXIT, 1003);

	ExitHookup(Lines parent) {
		this.parent = parent;
	}

	public void commandAction(Command command, Displayable screen) {
		// Commands are matched by identity, so only the two Command objects made by this instance
		// are recognised. Any other command does nothing.
		if (command == helpCommand)
			parent.help();
		else {
			try {
				if (command == exitCommand) {
					// destroyApp releases the canvas before notifyDestroyed ends the MIDlet.
					parent.destroyApp(false);
					parent.notifyDestroyed();
				}
			} catch (MIDletStateChangeException x) {
      }

		}
	}

	static void hookup(Lines parent, Displayable screen) {
		ExitHookup instance = new ExitHookup(parent);
		screen.addCommand(instance.helpCommand);
		screen.addCommand(instance.exitCommand);
		screen.setCommandListener(instance);
	}
}
