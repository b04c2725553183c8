package sudoku;

import java.awt.Color;

/** Sudoku board model with an iterative backtracking solver
 */
public class SudokuModel {
	public static final int BOARD_DIM = 9;
	public static final int BOARD_DIV = 3;
	private BoardView view;
	private int[][] boardArr = new int[BOARD_DIM][BOARD_DIM];
	private int[][] boardToSolv;
	private int[] newIndex = new int[2]; // Values for new square to be attempted in solution
	private int forward = 1;
	private int backward = 0;
	
	public SudokuModel(BoardView view){
		this.view = view;
	}
	
	public int[][] getBoardArr() {
		return boardArr;
	}

	public void setBoardArr(int[][] arr) {
		this.boardArr = arr;
	}

	public void setBoardArrVal(int row, int col, int val){
		boardArr[row][col] = val;
	}

	public int getBoardArrVal(int row, int col){
		return boardArr[row][col];
	}
	
	public int getSolvBoardVal(int row, int col){
		return boardToSolv[row][col];
	}
	
	public void setSolvBoard(){
		boardToSolv = new int[boardArr.length][boardArr[0].length];
		for (int row = 0; row < boardArr.length; row++)
			for (int col = 0; col < boardArr[0].length; col++)
				boardToSolv[row][col] = boardArr[row][col];
	}
	
	public boolean boardArrFull(){
		for (int row = 0; row < boardArr.length; row++)
			for (int col = 0; col < boardArr[0].length; col++)
				if (boardArr[row][col] == 0)
					return false;
		return true;
	}
	
	public int calcScore(){
		int score = 0;
		for (int row = 0; row < BOARD_DIM; row++)
			for (int col = 0; col < BOARD_DIM; col++){
				Color c = view.getSquare(row,col).getTF().getForeground();
				if (c.equals(Color.BLACK))
					if (boardArr[row][col] != 0)
						score++;
			}
		return score;
	}
	
	public boolean entryValid(int row, int col){
		// Compare to all values in column
		for (int irow = 0; irow < BOARD_DIM; irow++){
			if (irow != row){ // Skip this square
				if (boardArr[irow][col] == boardArr[row][col]){
					return false;
				}
			}
		}
			
		// Compare to all values in row
		for (int icol = 0; icol < BOARD_DIM; icol++){
			if (icol != col){ // Skip this square
				if (boardArr[row][icol] == boardArr[row][col]){
					return false;
				}
			}
		}
			
		// Compare to all values in sector
		int testSq = view.getSquare(row,col).getSector();
		for (int irow = 0; irow < BOARD_DIM; irow++)
			for (int icol = 0; icol < BOARD_DIM; icol++){
				if (irow != row || icol != col){ // Skip this square
					if (view.getSquare(irow,icol).getSector() == testSq)
						if (boardArr[irow][icol] == boardArr[row][col]){
							return false;
						}
				}
			}
		
		return true;
	}
	
	public boolean solve(){
		boolean solved = false;
		this.setSolvBoard();
		newIndex[0] = 0; newIndex[1] = 0; // Set values to first square on board to start solution
		do{
			if (boardToSolv[newIndex[0]][newIndex[1]] == 0){ // If not a given board square
				while (boardArr[newIndex[0]][newIndex[1]] <= 9){
					if (boardToSolv[newIndex[0]][newIndex[1]] != 0){ // If a given board entry, keep backtracking
						if (!moveIndex(backward)){
							boardArr = boardToSolv;
							return false;
						}
					}
					else{
						boardArr[newIndex[0]][newIndex[1]]++; // Try different value
						if (boardArr[newIndex[0]][newIndex[1]] > 9){
							boardArr[newIndex[0]][newIndex[1]] = 0;
							if (!moveIndex(backward)){ // No solution, no more digits to try at first square
								boardArr = boardToSolv;
								return false;
							}
						}
						else if (entryValid(newIndex[0],newIndex[1])){
							if (newIndex[0]== BOARD_DIM-1 && newIndex[1]==BOARD_DIM-1)
								solved=true;
							moveIndex(forward);
							break; // Moves onto next square for solution attempt
						}
					}
				}
			}
			else{
				moveIndex(forward);
				if (newIndex[0]== BOARD_DIM-1 && newIndex[1]==BOARD_DIM-1 && boardToSolv[newIndex[0]][newIndex[1]] != 0)
					solved=true; // Last square reached and it is a given entry
			}
		}while(!solved);
		return true;
	}
	
	/**
	 * Moves the index to the previous square (backward) or the next square (forward)
	 * to backtrack or advance the solution attempt.
	 * @param dir backward or forward
	 * @return false if there is no square in that direction, true otherwise
	 */
	private boolean moveIndex(int dir){
		int row = newIndex[0];
		int col = newIndex[1];
		if (dir == backward){
			if (col>0)
				col--;
			else{
				if (row>0){
					row--;
					col=BOARD_DIM-1;
				}
				else
					return false;
			}				
		}
		if (dir ==forward){
			if (col<BOARD_DIM-1)
				col++;
			else{
				if (row<BOARD_DIM-1){
					row++;
					col=0;
				}
				else
					return false;
			}				
		}
		newIndex[0] = row;
		newIndex[1] = col;
		return true;
	}

}
