/*
 * One board cell: a panel wrapping a single centered text field that remembers its row, column and
 * 1-based sector. The controller listens to the field and climbs back to the Square with
 * getParent, so the field must stay a direct child of this panel.
 */
package sudoku;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** Tile class for sudoku board, each instance is placed on
 * the GUI board to fill it in.
 * 
 *
 */
public class Square extends JPanel {
	public static final int SQUARE_DIM = 50;
	private int row;
	private int col;
	private int sector;
	private JTextField tf;
	
	public Square (int row, int col, int sector, Color color, Control cont){
		this.row = row;
		this.col = col;
		this.sector = sector;
    	tf = new JTextField(2);
    	tf.addActionListener(cont);
    	tf.addFocusListener(cont);
    	tf.setHorizontalAlignment(JTextField.CENTER);  
    	tf.setFont(new Font("SansSerif", Font.BOLD, 30));
    	this.setLayout(new BorderLayout());
    	// Every size hint is set to the same 50-pixel square, so any layout that honors one of
    	// them keeps the cells uniform.
    	Dimension dim = new Dimension(SQUARE_DIM,SQUARE_DIM);
    	this.setSize(dim);
    	this.setPreferredSize(dim);
    	this.setMinimumSize(dim);
    	this.setMaximumSize(dim);
    	this.setBackground(color);
    	tf.setBackground(color);
    	this.add(tf, BorderLayout.CENTER); // Text field fills the whole square
    	    	
	}
	public int getRow() {
		return row;
	}
	public int getCol() {
		return col;
	}
	public int getSector() {
		return sector;
	}
	public String getText(){
		return tf.getText();
	}
	public void setText(String tx){
		tf.setText(tx);
	}
	public JTextField getTF() {
		return tf;
	}
	
}
