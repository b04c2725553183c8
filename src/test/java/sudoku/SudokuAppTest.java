/*
 * Drives the Sudoku window end to end, the way a player would: each test starts the app through
 * main on the event thread and disposes the view afterwards. Tests press real buttons found by
 * their text, type into squares and read the score field; a few call the model and controller
 * directly. Dialogs are modal, so a test calls answer before the action that opens one: a watcher
 * thread then closes that dialog while the click waits on the event thread. The view, model and
 * controller are shared through SudokuApp's static fields, and message carries the last
 * option-pane text from the watcher back to the test.
 */
package sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Plays the game as a player does: started through SudokuApp.main, its real buttons pressed. */
@Timeout(60)
public class SudokuAppTest {

	/**
	 * Rows top to bottom, '.' for an empty square.
	 */
	static final String[] PUZZLE = {"53..7....", "6..195...", ".98....6.", "8...6...3", "4..8.3..1",
			"7...2...6", ".6....28.", "...419..5", "....8..79"};
	/**
	 * The completed grid the Solve test expects from PUZZLE; each row keeps PUZZLE's givens, e.g.
	 * row 0 "53..7...." becomes "534678912".
	 */
	static final String[] SOLUTION = {"534678912", "672195348", "198342567", "859761423", "426853791",
			"713924856", "961537284", "287419635", "345286179"};

	/**
	 * Volatile because the watcher thread writes it and the test thread reads it.
	 */
	private volatile Object message; // Message of the last option pane answered

	@BeforeEach
	void start() throws Exception {
		// invokeAndWait returns only after main has built the view, so the test body can use
		// SudokuApp.view at once.
		SwingUtilities.invokeAndWait(() -> SudokuApp.main(new String[0]));
	}

	@AfterEach
	void close() throws Exception {
		// Closing the window after each test keeps it from lingering among the windows the next
		// test's watcher scans.
		SwingUtilities.invokeAndWait(SudokuApp.view::dispose);
	}

	@Test
	void startShowsEmptyBoard() {
		assertTrue(SudokuApp.view.isShowing());
		assertEquals(81, SudokuApp.view.getBoard().getComponentCount());
		assertEquals("00", score());
	}

	@Test
	void enterKeepsDigitAndClearsBadCharacter() throws Exception {
		enter(0, 0, "5");
		assertEquals(Color.BLACK, tf(0, 0).getForeground());
		// The bad character below opens an option pane during the action event, so its watcher
		// must already be running.
		answer(JOptionPane.OK_OPTION);
		enter(0, 1, "x");
		assertEquals("Invalid Characters Entered", message);
		assertEquals("", text(0, 1));
		assertEquals("5", text(0, 0));
	}

	@Test
	void newEmptiesAndUnlocksBoard() throws Exception {
		fill(PUZZLE);
		press("Play");
		press("New");
		for (int row = 0; row < 9; row++)
			for (int col = 0; col < 9; col++) {
				assertEquals("", text(row, col));
				assertTrue(tf(row, col).isEditable());
			}
		assertEquals("00", score());
	}

	@Test
	void playLocksGivensOnlyOnValidBoard() throws Exception {
		// Two 5s side by side in row 0 clash, so Play must refuse the board.
		fill("55");
		answer(JOptionPane.OK_OPTION);
		press("Play");
		assertEquals("Board To Play Is Not Valid", message);
		assertTrue(tf(0, 0).isEditable());

		press("New");
		fill(PUZZLE);
		press("Play");
		assertFalse(tf(0, 0).isEditable());
		assertEquals(BoardView.COLOR_SET, tf(0, 0).getForeground());
		assertTrue(tf(0, 2).isEditable());
		assertEquals("00", score());
	}

	@Test
	void validateMarksClashesAndWinsOnlyWhenValid() throws Exception {
		fill(SOLUTION);
		fill("", "", "", "", "", "", "", "", "345286197"); // Last two digits swapped: each clashes in its column
		press("Validate");
		// Square (8,7) now holds 9, which row 4 already has in column 7; square (8,6) kept its 1
		// and stays black.
		assertEquals(Color.RED, tf(8, 7).getForeground());
		assertEquals(Color.RED, tf(4, 7).getForeground());
		assertEquals(Color.BLACK, tf(8, 6).getForeground());
		assertEquals("77", score());

		fill(SOLUTION);
		press("Validate");
		assertEquals("YOU WIN!!", score());
	}

	@Test
	void solveFillsSolutionOrSaysNotSolvable() throws Exception {
		fill(PUZZLE);
		press("Solve");
		assertBoard(SOLUTION);
		assertEquals("SOLVED!!", score());
		assertEquals(BoardView.COLOR_WIN, tf(0, 2).getForeground());

		press("New");
		fill("12345678.", "", "", "........9"); // Square (0,8) can only be 9, already in its column
		press("Solve");
		assertEquals("NOT SOLVABLE", score());
		// An unsolvable board gets no values written into its squares.
		assertEquals("", text(0, 8));
	}

	@Test
	void resetClearsSolvedValues() throws Exception {
		fill(PUZZLE);
		press("Play");
		press("Solve");
		press("Reset");
		assertBoard(PUZZLE);
	}

	@Test
	void hintFillsLastFocusedSquare() throws Exception {
		fill(PUZZLE);
		press("Play");
		press("Hint"); // No square has lost focus yet: the given top-left square stays as it is
		assertEquals(BoardView.COLOR_SET, tf(0, 0).getForeground());
		// Calls the controller's focus handler directly, with square (2,0)'s field as the event
		// source, instead of moving keyboard focus.
		SwingUtilities.invokeAndWait(() -> SudokuApp.control.focusLost(new FocusEvent(tf(2, 0), FocusEvent.FOCUS_LOST)));
		press("Hint");
		// SOLUTION row 2 begins with 1; the other empty squares, such as (0,2), stay empty.
		assertEquals("1", text(2, 0));
		assertEquals(BoardView.COLOR_WIN, tf(2, 0).getForeground());
		assertEquals("", text(0, 2));
	}

	@Test
	void saveAndLoadBringBoardBack(@TempDir Path dir) throws Exception {
		File saved = dir.resolve("board.ser").toFile();
		fill(PUZZLE);
		press("Play");
		// The first dialog Save opens is the file chooser, which the watcher fills with this path.
		answer(saved);
		press("Save");
		press("New");
		answer(saved);
		press("Load");
		assertBoard(PUZZLE);
		assertFalse(tf(0, 0).isEditable());
		assertTrue(tf(0, 0).isShowing());

		// A text file that holds no serialized board: Load must show an error pane and keep the
		// board.
		File other = Files.writeString(dir.resolve("other.txt"), "no board").toFile();
		answer(other);
		// Two watchers run at once: the File one answers only the chooser and this one answers
		// only the option pane.
		answer(JOptionPane.OK_OPTION);
		press("Load");
		assertBoard(PUZZLE);

		// A well-formed serialized object of a class no board holds.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(other))) {
			out.writeObject(new Foreign());
		}
		answer(other);
		answer(JOptionPane.OK_OPTION);
		press("Load");
		// read still false means deserialization never built a Foreign.
		assertFalse(Foreign.read);
		assertBoard(PUZZLE);
	}

	/** A class that no saved board holds; notes whether Load ever built one. */
	static class Foreign implements Serializable {
		/**
		 * Static so the check works after Load discards the object; volatile because the test
		 * thread reads it.
		 */
		static volatile boolean read;

		/**
		 * Java serialization calls this private hook while building an instance, so it runs only
		 * if Load deserializes a Foreign.
		 */
		private void readObject(ObjectInputStream in) {
			read = true;
		}
	}

	@Test
	void exitAnsweredNoKeepsGame() throws Exception {
		answer(JOptionPane.NO_OPTION);
		press("Exit");
		assertEquals("Screw this game?", message);
		assertTrue(SudokuApp.view.isShowing());
	}

	@Test
	void entryValidFindsRowColumnAndSectorClashes() {
		SudokuModel mod = SudokuApp.model;
		mod.setBoardArrVal(4, 4, 7);
		assertTrue(mod.entryValid(4, 4));
		// With 7 at (4,4), a second 7 in the same row, column or 3x3 sector (rows and columns 3 to
		// 5) makes the entry invalid.
		mod.setBoardArrVal(4, 0, 7);
		assertFalse(mod.entryValid(4, 4)); // Row
		mod.setBoardArrVal(4, 0, 0);
		mod.setBoardArrVal(8, 4, 7);
		assertFalse(mod.entryValid(4, 4)); // Column
		mod.setBoardArrVal(8, 4, 0);
		mod.setBoardArrVal(3, 5, 7);
		assertFalse(mod.entryValid(4, 4)); // Sector
		mod.setBoardArrVal(3, 5, 0);
		// (3,6) shares neither row 4 nor column 4 and lies in the sector of columns 6 to 8.
		mod.setBoardArrVal(3, 6, 7);
		assertTrue(mod.entryValid(4, 4)); // Next sector
	}

	@Test
	void validInputTakesBlankAndOneToNine() {
		Square sq = SudokuApp.view.getSquare(0, 0);
		assertTrue(SudokuApp.control.validInput("", sq));
		assertTrue(SudokuApp.control.validInput("1", sq));
		assertTrue(SudokuApp.control.validInput("9", sq));
		for (String bad : new String[] {"0", "10", "a"}) {
			// Each bad input opens its own pane, so every pass needs a fresh watcher.
			answer(JOptionPane.OK_OPTION);
			assertFalse(SudokuApp.control.validInput(bad, sq));
		}
	}

	// HELPERS

	/** Answers the next modal dialog from a watcher thread: a file chooser with a file, else an option pane with the value. */
	void answer(Object value) {
		// Polls every 20 ms until a matching dialog shows, answers it once and ends.
		Thread watcher = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					// Option pane and file chooser dialogs hold their pane as the first child of
					// the content pane.
					Component c = w instanceof JDialog && w.isShowing() ? ((JDialog) w).getContentPane().getComponent(0) : null;
					if (c instanceof JOptionPane && !(value instanceof File)) {
						message = ((JOptionPane) c).getMessage();
						// Setting the value on the event thread closes the pane and releases the
						// click waiting in invokeAndWait.
						SwingUtilities.invokeLater(() -> ((JOptionPane) c).setValue(value));
						return;
					}
					if (c instanceof JFileChooser && value instanceof File) {
						// approveSelection closes the chooser as if the player had chosen the
						// file.
						SwingUtilities.invokeLater(() -> {
							((JFileChooser) c).setSelectedFile((File) value);
							((JFileChooser) c).approveSelection();
						});
						return;
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// Daemon, so a watcher whose dialog never appears cannot keep the JVM alive.
		watcher.setDaemon(true);
		watcher.start();
	}

	/**
	 * Depth first in component order; returns the first match or null.
	 */
	static Component find(Container c, Predicate<Component> p) {
		for (Component k : c.getComponents()) {
			if (p.test(k))
				return k;
			if (k instanceof Container) {
				Component found = find((Container) k, p);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void press(String command) throws Exception {
		JButton b = (JButton) find(SudokuApp.view.getContentPane(),
				k -> k instanceof JButton && ((JButton) k).getText().equals(command));
		// doClick runs the listeners right away, and a modal dialog opened by them blocks here
		// until a watcher answers it.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	static String score() {
		// The score display is taken to be the first text field not inside a Square.
		return ((JTextField) find(SudokuApp.view.getContentPane(),
				k -> k instanceof JTextField && !(k.getParent() instanceof Square))).getText();
	}

	static JTextField tf(int row, int col) {
		return SudokuApp.view.getSquare(row, col).getTF();
	}

	static String text(int row, int col) {
		return SudokuApp.view.getSquare(row, col).getText();
	}

	/** Types the text in a square and presses Enter. */
	static void enter(int row, int col, String s) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			tf(row, col).setText(s);
			// Fires the field's action listeners just as pressing Enter does.
			tf(row, col).postActionEvent();
		});
	}

	/** Types rows of digits into the board, '.' for an empty square; rows not given are left as they are. */
	static void fill(String... rows) throws Exception {
		// Unlike enter, sets text only and posts no action event.
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < rows.length; row++)
				for (int col = 0; col < rows[row].length(); col++) {
					char ch = rows[row].charAt(col);
					// fill("55") writes 5 into (0,0) and (0,1) and leaves all other squares as
					// they are.
					SudokuApp.view.getSquare(row, col).setText(ch == '.' ? "" : String.valueOf(ch));
				}
		});
	}

	static void assertBoard(String... rows) {
		// Checks all 81 squares, so rows must hold 9 strings of 9 characters; a failure names the
		// square.
		for (int row = 0; row < 9; row++)
			for (int col = 0; col < 9; col++) {
				char ch = rows[row].charAt(col);
				assertEquals(ch == '.' ? "" : String.valueOf(ch), text(row, col), "square " + row + "," + col);
			}
	}
}
