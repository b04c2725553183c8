/*
 * Builds the Sudoku window: a 9x9 grid of Square cells stacked above a row of command buttons and
 * a read-only score field. Every button and every cell's text field reports to the one Control
 * passed in, which reads cells through getSquare and shows results through setScore. Each cell's
 * sector number and background color come from getSectorArr and getColorArr, matched by the cell's
 * row-major position. After a load, setSquareArr and setBoard swap in new cells and a new grid
 * panel, and updateView puts that panel back in the first slot of the content pane.
 */
package sudoku;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Sudoku GUI.
 * 
 * Board is stored as a single JPanel component, board.
 * Board squares are kept in sqArr[][].
 * 
 */

public class BoardView extends JFrame implements Serializable {

	// INSTANCE VARIABLES
	public static final long serialVersionUID = 123456L;
	public static final int BOARD_DIM = 9;
	public static final int BOARD_DIV = 3; // Divisions for 3x3 sectors
	/**
	 * Two cell backgrounds alternate by sector; Control paints locked givens with COLOR_SET, hint
	 * and solver values with COLOR_WIN, and cleared cells with COLOR_DEFAULT.
	 */
	public static final Color COLOR_1 = new Color(135,188,253);
	public static final Color COLOR_2 = new Color(135,250,253);
	public static final Color COLOR_SET = new Color(0,94,180);
	public static final Color COLOR_WIN = new Color(250,100,100);
	public static final Color COLOR_DEFAULT = new Color(51,51,51);
	private Square[][] sqArr; // Array of Squares holding board square values, and colors
	private JTextField scoreText; // Field to display running score
	
	/**
	 * The grid panel, which is the first child of the content pane; updateView relies on that
	 * position.
	 */
	private JPanel board;
	private Control cont;
	private Container cp;
	
	
	// CONSTRUCTOR
    public BoardView(Control cont) {
    	super("SUDOKU by Morgan");
    	// Both fields must exist before createBoard fills sqArr and createControlPanel styles
    	// scoreText, so these lines come first.
    	sqArr = new Square[BOARD_DIM][BOARD_DIM];
    	scoreText = new JTextField("00",10);
    	this.cont = cont;
    	cp = this.getContentPane();
    	cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
    	board = this.createBoard();
        cp.add(board);
        cp.add(this.createControlPanel());
        
    	this.setDefaultCloseOperation(EXIT_ON_CLOSE);
    	// pack sizes the frame from the children's preferred sizes, so it must follow adding both
    	// panels.
    	this.pack();
    	this.setVisible(true);    	
    	
    }
    
    // METHODS
    
    public void setScore(String s){    	
    	scoreText.setText(s);
    }
    
    public Square getSquare(int row, int col){
    	return sqArr[row][col];
    }
    
    /**
     * Hands out the live array, so the caller and this view share the same Square objects.
     */
    public Square[][] getSquareArr(){
    	return sqArr;
    }
    
    public JPanel getBoard(){
    	return board;
    }
    
    public void setBoard(JPanel board){
    	this.board = board;
    }
    
    /**
     * Re-attaches the controller to every loaded cell's text field so that Enter and focus loss on
     * those cells reach it.
     */
    public void setSquareArr(Square[][] arr){
    	sqArr = arr;
    	regListeners();
    }
    
    /**
     * Index 0 holds the grid because it was added first; removing it and inserting the current
     * board at 0 keeps the grid above the buttons. Call setBoard first, or the same panel is
     * simply re-added.
     */
    public void updateView(){
    	cp.remove(0);
    	cp.add(board, 0);  
    	cp.validate();
    	cp.repaint();
    }

    private void regListeners(){
    	for (int row = 0; row < sqArr.length; row++)
 			for (int col = 0; col < sqArr[0].length; col++){
    	    	sqArr[row][col].getTF().addActionListener(cont);
				sqArr[row][col].getTF().addFocusListener(cont);
 			} 	
    }
    
    public JPanel createBoard(){
    	JPanel board = new JPanel();
    	board.setLayout(new GridLayout(BOARD_DIM,BOARD_DIM));
    	board.setPreferredSize(new Dimension(405, 405));
    	// i walks the cells in row-major order (i = row*9 + col), matching the order of both
    	// lookup arrays; sectors are numbered 1 to 9, hence the minus one when picking a color.
    	int sectorArr[] = getSectorArr();
    	Color colorArr[] = getColorArr();
    	int i = 0;
    	for (int row = 0; row < BOARD_DIM; row++)
			for (int col = 0; col < BOARD_DIM; col++){
				Square sq = new Square(row,col,sectorArr[i],colorArr[sectorArr[i]-1],cont);
				sq.setBorder(BorderFactory.createRaisedBevelBorder());
				sqArr[row][col] = sq;
				board.add(sq);
				i++;
			}
		return board;
    }
    
    public Box createControlPanel(){
    	Box b1 = Box.createVerticalBox(); // Box with New and Reset buttons    	
    	b1.add(Box.createVerticalStrut(5));
    	// The button text doubles as its action command, which Control compares by string, so
    	// renaming a label changes which branch runs.
    	JButton temp = new JButton("New");
    	temp.addActionListener(cont);
    	// BoxLayout stretches children up to their maximum size, so this caps each button's width
    	// and height.
    	temp.setMaximumSize(new Dimension(70,50));
    	b1.add(temp);
    	temp = new JButton("Reset");
    	temp.addActionListener(cont);
    	temp.setMaximumSize(new Dimension(70,50));
    	b1.add(Box.createVerticalStrut(5));
    	b1.add(temp);
    	b1.add(Box.createVerticalStrut(5));
    		
    	Box b2 = Box.createVerticalBox(); // Box with Play and Validate buttons    	
    	b2.add(Box.createVerticalStrut(5));
    	temp = new JButton("Play");
    	temp.addActionListener(cont);
    	temp.setMaximumSize(new Dimension(85,50));
    	b2.add(temp);
    	temp = new JButton("Validate");
    	temp.addActionListener(cont);
    	temp.setMaximumSize(new Dimension(85,50));
    	b2.add(Box.createVerticalStrut(5));
    	b2.add(temp);
    	b2.add(Box.createVerticalStrut(5));
    	
    	Box b3 = Box.createVerticalBox(); // Box with Score Text
    	Box b3h = Box.createHorizontalBox(); // Sub box with score label and orange "Hint" button
    	b3.add(Box.createVerticalStrut(5));
    	b3h.add(new JLabel("CURRENT SCORE:"));
    	b3h.add(Box.createHorizontalStrut(18));
    	temp = new JButton("Hint");
    	temp.addActionListener(cont);
    	temp.setForeground(new Color(250,150,50));
    	temp.setMaximumSize(new Dimension(60,20));
    	b3h.add(temp);
    	b3.add(b3h);
    	b3.add(Box.createVerticalStrut(5));
    	scoreText.setFont(new Font("SansSerif", Font.PLAIN, 20));
    	scoreText.setHorizontalAlignment(JTextField.CENTER);  
    	scoreText.setEditable(false);	
    	scoreText.setBackground(Color.WHITE);
    	scoreText.setForeground(Color.RED);
    	b3.add(scoreText);
    	b3.add(Box.createVerticalStrut(5));
    	
    	Box b4 = Box.createVerticalBox(); // Box with Solve and Load buttons    	
    	b4.add(Box.createVerticalStrut(5));
    	temp = new JButton("Solve");
    	temp.addActionListener(cont);
    	temp.setMaximumSize(new Dimension(70,50));
    	b4.add(temp);
    	temp = new JButton("Load");
    	temp.addActionListener(cont);
    	temp.setMaximumSize(new Dimension(70,50));
    	b4.add(Box.createVerticalStrut(5));
    	b4.add(temp);
    	b4.add(Box.createVerticalStrut(5));

    	Box b5 = Box.createVerticalBox(); // Box with Exit and Save buttons    
    	b5.add(Box.createVerticalStrut(5));
    	temp = new JButton("Exit");
    	temp.addActionListener(cont);
    	temp.setMaximumSize(new Dimension(70,50));
    	b5.add(temp);
    	temp = new JButton("Save");
    	temp.addActionListener(cont);
    	temp.setMaximumSize(new Dimension(70,50));
    	b5.add(Box.createVerticalStrut(5));
    	b5.add(temp);
    	b5.add(Box.createVerticalStrut(5));


    	Box cCont = Box.createHorizontalBox(); // Container for Control Panel
    	cCont.add(Box.createHorizontalStrut(5));
    	cCont.add(b1);
    	cCont.add(Box.createHorizontalStrut(5));
    	cCont.add(b2);
    	cCont.add(Box.createHorizontalStrut(5));
    	cCont.add(b3);
    	cCont.add(Box.createHorizontalStrut(5));
    	cCont.add(b4);
    	cCont.add(Box.createHorizontalStrut(5));
    	cCont.add(b5);
    	cCont.add(Box.createHorizontalStrut(5));
    	
    	return cCont;
    	
    }
    
    /**
     * sCyc picks the band of three rows, iter repeats that band's pattern once for each of its
     * rows, and each of the band's three sectors fills three consecutive cells. Row 0 reads
     * 1,1,1,2,2,2,3,3,3, and cell row 4, col 7 (index 43) falls in sector 6.
     */
    public int[] getSectorArr(){ // Method to store sector IDs in array representing board orientation
    	int[] arr = new int[(BOARD_DIM*BOARD_DIM)];
    	int index = 0;
    	for (int sCyc = 1; sCyc <= BOARD_DIM; sCyc += BOARD_DIV){
    		for (int iter = 1; iter <= BOARD_DIV; iter++){
    			for (int sector = sCyc; sector < sCyc+BOARD_DIV; sector++){
    				for (int i = 1; i <= BOARD_DIV; i++){
    					arr[index] = sector;
        				index++;
    				}	    				    				
    			}
    		}
    	}
		return arr;
    }
    
    /**
     * With nine entries starting at COLOR_1, odd sectors get COLOR_1 and even sectors get COLOR_2;
     * for example, sector 5 uses index 4, which is COLOR_1.
     */
    public Color[] getColorArr(){ // Alternating background colors, one per sector
    	Color[] arr = new Color[BOARD_DIM];
    	Color c = COLOR_1;
    	for (int i = 0; i < arr.length; i++){
    		arr[i] = c;
    		// Reference comparison is enough here because c only ever holds one of the two
    		// constants.
    		if (c == COLOR_1){
    			c = COLOR_2;
    		}
    		else
    			c = COLOR_1;
    	}
		return arr;
    }
    
}
