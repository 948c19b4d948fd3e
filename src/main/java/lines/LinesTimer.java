/*
 * A background Timer thread calls the canvas's run method every 50 ms until stop is called.
 */
package lines;

import java.util.Timer;
import java.util.TimerTask;

class LinesTimer extends TimerTask {
	LinesCanvas parent;
	Timer timer;

	LinesTimer(LinesCanvas parent) {
		this.parent = parent;
		timer = new Timer();
		// drives the canvas every 50 ms, starting immediately
		timer.schedule(this, 0, 50);
	}

	public void run() {
		parent.run();
	}

	void stop() {
		// A null timer marks an already stopped task, so repeated stop calls do nothing.
		if (timer == null)
			return;
		cancel();
		timer.cancel();
		timer = null;
	}

}
