/*
 * Runs a nine-by-nine colour-lines game on a MIDP canvas, keeping the board as a flat array
 * indexed y*N+x where 0 means empty and any other value is a ball colour. Key presses move a
 * cursor, select a ball and move it to an empty cell. A move that completes a line of five or more
 * clears the line and scores; any other move makes addBalls drop three new balls. run advances
 * ticks, which paint uses to blink the selected ball.
 */
package lines;

import java.util.Random;

import javax.microedition.lcdui.*;

class LinesCanvas extends Canvas {
	static final int N = 9;
	static final int[] COLOURS = {0xFF0000, 0xC000, 0xFF, 0xE0E000, 0xFF00FF, 0xE0E0, 0x804000};
	/**
	 * Step vectors for the four line directions: horizontal, vertical, the down-right diagonal and
	 * the up-right diagonal.
	 */
	static final int[] DX = {1, 0, 1, 1}, DY = {0, 1, 1, -1};

	private Lines parent;
	private Random random = new Random();
	LinesTimer timer;
	int[] board;
	int x, y, selected, score, ticks;

	LinesCanvas(Lines parent) {
		this.parent = parent;
		newGame();
	}

	static String getVersion() {
		return "1.0";
	}

	void start() {
		timer = new LinesTimer(this);
	}

	void pause() {
		timer.stop();
	}

	void destroy() {
		pause();
	}

	void run() {
		ticks++;
		if (selected >= 0)
			repaint();
	}

	void newGame() {
		board = new int[N * N];
		score = 0;
		selected = -1;
		addBalls();
	}

	/** Adds 3 balls; no free cell ends the game. */
	void addBalls() {
		int free = 0;
		for (int ball : board)
			free += ball == 0 ? 1 : 0;
		// Each pass places one ball and counts one fewer free cell; if the board fills before
		// three balls are placed, the score is shown and the game restarts, and newGame's own call
		// refills the board.
		for (int i = 0;; i++, free--) {
			if (free == 0) {
				showScore();
				newGame();
			}
			if (free == 0 || i == 3)
				return;
			// Picks the k-th empty cell in scan order, so every free cell is equally likely.
			for (int c = 0, k = random.nextInt(free); c < N * N; c++)
				if (board[c] == 0 && k-- == 0)
					board[c] = COLOURS[random.nextInt(COLOURS.length)];
		}
	}

	void showScore() {
		Display.getDisplay(parent).setCurrent(new Alert("Score", "" + score, null, null), this);
	}

	boolean removeRows(int c) {
		int removed = 0;
		// With remove false, line only counts neighbours of c's colour; four or more means a run
		// of at least five including c, which is then cleared.
		for (int d = 0; d < DX.length; d++)
			if (line(c, d, false) >= 4)
				removed += line(c, d, true);
		if (removed > 0) {
			// c is cleared last because line compares against board[c]; scoring counts c too, so a
			// diagonal of five scores 4 + 1 = 5.
			board[c] = 0;
			score += removed + 1;
		}
		return removed > 0;
	}

	/** Counts or removes c's colour on both sides of c in direction d. */
	int line(int c, int d, boolean remove) {
		int n = 0;
		// s takes -1 and then +1, walking away from c in each sense until it reaches an edge or a
		// different colour.
		for (int s = -1; s < 2; s += 2)
			for (int i = c % N + s * DX[d], j = c / N + s * DY[d]; i >= 0 && i < N && j >= 0 && j < N && board[j * N + i] == board[c]; i += s * DX[d], j += s * DY[d], n++)
				if (remove)
					board[j * N + i] = 0;
		return n;
	}

	protected void keyPressed(int keyCode) {
		// c is taken before the cursor moves, so FIRE acts on the cell under the cursor.
		int action = getGameAction(keyCode), c = y * N + x;
		if (action == LEFT && x > 0)
			x--;
		else if (action == RIGHT && x < N - 1)
			x++;
		else if (action == UP && y > 0)
			y--;
		else if (action == DOWN && y < N - 1)
			y++;
		else if (action == GAME_A)
			showScore();
		else if (action == FIRE && board[c] != 0)
			selected = selected == c ? -1 : c;
		else if (action == FIRE && selected >= 0) {
			board[c] = board[selected];
			board[selected] = 0;
			selected = -1;
			// A move that clears no row brings three new balls; a clearing move does not.
			if (!removeRows(c))
				addBalls();
		}
		repaint();
	}

	protected void paint(Graphics g) {
		int s = Math.min(getWidth(), getHeight()) / N;
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int c = 0; c < N * N; c++)
			if (board[c] != 0 && (c != selected || ticks / 5 % 2 == 0)) {
				g.setColor(board[c]);
				g.fillArc(c % N * s + 2, c / N * s + 2, s - 3, s - 3, 0, 360);
			}
		g.setColor(0);
		g.drawRect(x * s + 1, y * s + 1, s - 2, s - 2);
	}
}
