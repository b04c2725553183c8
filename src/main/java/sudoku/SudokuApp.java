package sudoku;

/** Sudoku GUI entry point, wires control, view and model together.
 */
public class SudokuApp {
	public static BoardView view;
	public static Control control;
	public static SudokuModel model;
	public static void main(String[] args) {
		control = new Control();
		view = new BoardView(control);
		model = new SudokuModel(view);
		control.setModel(model);
		control.setView(view);
    }
    
	
}
