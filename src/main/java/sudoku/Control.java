package sudoku;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Handles button presses and square input, keeping model and view in sync.
 */
public class Control implements ActionListener, FocusListener {
	
	// INSTANCE VARIALBES
	private SudokuModel mod;
	private BoardView view;
	private int focusRow, focusCol;
	
	/** NO ARG CONSTRUCTOR */
	
	// METHODS
	
	public void setModel(SudokuModel mod){
		this.mod = mod;
	}
	
	public void setView(BoardView view){
		this.view = view;
	}
	
	public void focusGained(FocusEvent e){
	}
	
	public void focusLost(FocusEvent e){
		if (e.getSource() instanceof JTextField){
			Square sq = (Square) ((JTextField) e.getSource()).getParent();
			if (sq.getTF().isEditable()) { // Remembers the last editable square for hints
				focusRow = sq.getRow();
				focusCol = sq.getCol();
			}
				
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// Interprets type of action performed by source object, updates model and view accordingly
		if (e.getSource() instanceof JTextField){ 
			// If a JTextField, enter was pressed, and the text entered is checked
			// for validity and formatting
			Square sq = (Square) ((JTextField)e.getSource()).getParent();
			if (validInput(sq.getText(), sq))
				sq.getTF().setForeground(Color.BLACK); // set colors to default board entries
		}
		else if (e.getActionCommand().equals("Exit")){
			String s = "Screw this game?";
			String s2 = "Sudoku Game";
			int jop = JOptionPane.showConfirmDialog(null, s, s2, JOptionPane.YES_NO_OPTION);       	    
			if(jop == JOptionPane.YES_OPTION){
				System.exit(0);
			}

		}
		else if (e.getActionCommand().equals("New")){
			clearBoard();
			boardToModel();
			view.setScore("00");
		}
		else if (e.getActionCommand().equals("Play")) {
			boardToModel();
			if (validateBoard()){
				setPlay();
				view.setScore("00");
			}
			else{
				String s2 = "Error!";
				String s = "Board To Play Is Not Valid";
				JOptionPane.showMessageDialog(null,s, s2, JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (e.getActionCommand().equals("Reset")) {
			modelToBoard();
			clearWinColor(); // If user pressed hint button and received red
								// clue, clears it from board display after reset
			boardToModel();
			view.setScore(String.valueOf(mod.calcScore()));
		}
		else if (e.getActionCommand().equals("Validate")) {
			boardToModel();
			if (validateBoard() && mod.boardArrFull())
				view.setScore("YOU WIN!!");
			else
				view.setScore(String.valueOf(mod.calcScore()));
		}
		else if (e.getActionCommand().equals("Hint")) {
			boardToModel();
			if (validateBoard()){
				// Tries to solve board and gets new value of currently selected square
				if (mod.solve()){ 					
					JTextField jtf = view.getSquare(focusRow,focusCol).getTF();
					if (jtf.isEditable()){ // Never overwrites a given entry
						jtf.setText(String.valueOf(mod.getBoardArrVal(focusRow,focusCol)));
						jtf.setForeground(BoardView.COLOR_WIN);
					}
					boardToModel();
					view.setScore(String.valueOf(mod.calcScore()));
				}
				else
					view.setScore("NOT SOLVABLE");
			}
			else
				boardNotValidError();			
		}	
		else if (e.getActionCommand().equals("Solve")) {
			boardToModel();
			if (validateBoard()){
				if (mod.solve()){ // If successfully solved, displays new score and fills solved board
					solveToBoard();
					view.setScore("SOLVED!!");
				}
				else
					view.setScore("NOT SOLVABLE");
			}
			else{ // Board contains invalid JTextfield entries, shows invalid fields in red
				view.setScore(String.valueOf(mod.calcScore()));
				boardNotValidError();
			}			
		}
		else if (e.getActionCommand().equals("Load")) {
			JFileChooser jfc = new JFileChooser();
			int option = jfc.showOpenDialog(null);
			if (option == JFileChooser.APPROVE_OPTION){
				if (!readBoard(jfc.getSelectedFile()))
					JOptionPane.showMessageDialog(null, "Board Not Loaded", "Error!", JOptionPane.ERROR_MESSAGE);
			}
			boardToModel();
			view.updateView();
			view.setScore(String.valueOf(mod.calcScore()));
		}
		else if (e.getActionCommand().equals("Save")) {
			JFileChooser jfc = new JFileChooser();
			int option = jfc.showSaveDialog(null);
			if (option == JFileChooser.APPROVE_OPTION)
				if (!writeBoard(jfc.getSelectedFile()))
					JOptionPane.showMessageDialog(null, "Board Not Saved", "Error!", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Clears all JTextfields on board by changing text to nothing
	 * and changing color to board entry color.
	 */
	public void clearBoard(){
		for (int row = 0; row < SudokuModel.BOARD_DIM; row++)
			for (int col = 0; col < SudokuModel.BOARD_DIM; col++){
				Square sq = view.getSquare(row,col);
				sq.setText("");
				sq.setBorder(BorderFactory.createRaisedBevelBorder());
				sq.getTF().setForeground(BoardView.COLOR_DEFAULT);
				sq.getTF().setEditable(true);									
 			} 
	}
	
	/**
	 * Clears all red text from JTextFields currently interpreted as
	 * solved values, used after a reset to cleanup red board field.
	 */
	public void clearWinColor(){
		for (int row = 0; row < SudokuModel.BOARD_DIM; row++)
			for (int col = 0; col < SudokuModel.BOARD_DIM; col++){
				JTextField jtf = view.getSquare(row, col).getTF();
				if (jtf.getForeground() == BoardView.COLOR_WIN){ // Clears only red string fields
					jtf.setText("");
					jtf.setForeground(BoardView.COLOR_DEFAULT);
				}						
			}
	}
	
	public JTextField getFocusJTF(){
		for (int row = 0; row < SudokuModel.BOARD_DIM; row++)
			for (int col = 0; col < SudokuModel.BOARD_DIM; col++){
				Square sq = view.getSquare(row,col);
				if (sq.getTF().isFocusOwner())
					return sq.getTF();
 			} 
		return null;
	}
	
	/**
	 * Goes over all board squares and validates user inputs
	 * against the model, and sets foreground colors of input entries accordingly 
	 * (Black = Valid, Red = Invalid).
	 * @return true if board is valid, false if a board entry is invalid
	 */
	public boolean validateBoard(){
		boolean flag = true;
		for (int row = 0; row < SudokuModel.BOARD_DIM; row++)
			for (int col = 0; col < SudokuModel.BOARD_DIM; col++){
    			Square sq = view.getSquare(row, col);
				if (!sq.getText().equals("")){ // If not an empty entry
					if (sq.getTF().isEditable()){ // If not a given board entry (from play or load)
    					sq.getTF().setForeground(Color.BLACK); // Validates entry
    					if (!mod.entryValid(row, col)){ // If entry is invalid
    						sq.getTF().setForeground(Color.RED);
    						flag = false; // Board is invalid
    					}
    				}
					else // Sets board entries with set color
						sq.getTF().setForeground(BoardView.COLOR_SET);
				}
			}
		return flag;
	}
	
	/**
	 * Locks all filled squares as given entries for play.
	 */
	public void setPlay(){
		for (int row = 0; row < SudokuModel.BOARD_DIM; row++)
			for (int col = 0; col < SudokuModel.BOARD_DIM; col++){
				Square sq = view.getSquare(row, col);
				if (!sq.getText().equals("")){
    				sq.getTF().setEditable(false); 
    				sq.setBorder(BorderFactory.createLoweredBevelBorder());
    				sq.getTF().setForeground(BoardView.COLOR_SET); // Set inputs color
    			}			
			}
	}
	
	/**
	 * Fills model board array with values from viewing JTextfields on view,
	 * only if input is valid.
	 * 
	 */
	public void boardToModel(){
		for (int row = 0; row < SudokuModel.BOARD_DIM; row++) 
			for (int col = 0; col < SudokuModel.BOARD_DIM; col++){
				Square sq = view.getSquare(row, col);
				if (validInput(sq.getText(),sq)){
					if (sq.getText().equals(""))
						mod.setBoardArrVal(row, col, 0); // Empty entry char interpreted as 0 value int
					else
						mod.setBoardArrVal(row, col, Integer.parseInt(sq.getText()));
				}				
			}
	}
	
	/**
	 * Fills view board fields with values in model board array
	 */
	public void modelToBoard(){
		for (int row = 0; row < SudokuModel.BOARD_DIM; row++) 
			for (int col = 0; col < SudokuModel.BOARD_DIM; col++){
    			String intVal = String.valueOf(mod.getBoardArrVal(row, col));
    			if (mod.getBoardArrVal(row, col) == 0){
    				intVal = ""; // Displays empty string instead of 0
    			}
    			view.getSquare(row, col).setText(intVal);    				
			}
	}
	
	/**
	 * Fills view board fields with values from model solved board array,
	 * changes foreground color of new cells to be red ("find")
	 */
	public void solveToBoard(){
		for (int row = 0; row < SudokuModel.BOARD_DIM; row++) 
			for (int col = 0; col < SudokuModel.BOARD_DIM; col++){			
			if (mod.getSolvBoardVal(row, col) == 0){ // If not a given entry
				Square sq = view.getSquare(row, col);
				sq.getTF().setForeground(BoardView.COLOR_WIN);
    			String intVal = String.valueOf(mod.getBoardArrVal(row, col));
    			sq.setText(intVal);    	
			}			
		}
	}
	
	/**
	 * Checks for valid character entered in a field, valid chars are
	 * integers 1 through 9 or blank string.
	 * @param input String value in JTextField
	 * @param sq Square cleared on invalid input
	 * @return true = valid, false = invalid
	 */
	public boolean validInput(String input,Square sq){
		try{
			if (!input.equals("")){
				int in = Integer.parseInt(input);
				if (in < 1 || in > 9){
					return inputError(sq);
				}
			}
			return true;
		}
		catch (NumberFormatException e){
			return inputError(sq);
		}
		
	}
	
	private void boardNotValidError(){
		String s2 = "Error!";
		String s = "Board To Solve Is Not Valid";
		JOptionPane.showMessageDialog(null,s, s2, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Shows an input error pop-up and resets entered character to blank string
	 * @param sq Square to reset
	 * @return false on invalid input
	 */
	private boolean inputError(Square sq){
		sq.setText("");
		String s2 = "Error!";
		String s = "Invalid Characters Entered";
		JOptionPane.showMessageDialog(null,s, s2, JOptionPane.ERROR_MESSAGE);
		return false;		
	}
	
	public boolean writeBoard(File f){
		try (FileOutputStream out = new FileOutputStream(f);
				ObjectOutputStream outObj = new ObjectOutputStream(out)){
			outObj.writeObject(view.getBoard());
			outObj.writeObject(view.getSquareArr());
			return true;
		}
		catch(FileNotFoundException ex){
			System.out.println("File not found!");
		}
		catch(IOException ex){
			System.out.println("IO out problem" + ex);
		}
		return false;
	}
	
	public boolean readBoard(File f){
		try (FileInputStream in = new FileInputStream(f);
				ObjectInputStream inObj = new ObjectInputStream(in)){
			// Reads only the classes a saved board holds
			inObj.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
					"sudoku.Square;java.awt.**;javax.swing.**;java.beans.*;java.lang.*;java.util.*;java.text.*;!*"));
			JPanel board = (JPanel) inObj.readObject();
			Square[][] sqArrIn = (Square[][]) inObj.readObject();

			if (sqArrIn.equals(null)){
				System.out.println("sqArr not found");
			}	
			else{
				view.setSquareArr(sqArrIn);
			}
			if (board.equals(null))
				System.out.println("board not found");
			else{
				view.setBoard(board);
			}					
			return true;
		}
		catch(FileNotFoundException ex){
			System.out.println("File not found!");
		}
		catch(IOException ex){
			System.out.println("IO in problem" + ex);
		}
		catch(ClassNotFoundException ex){
			System.out.println("Class not found");
		}
		catch(ClassCastException ex){
			System.out.println("Not a saved board");
		}
		return false;
	}
	
}
