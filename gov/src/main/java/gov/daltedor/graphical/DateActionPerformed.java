/*
 * Handles a DateView's text field: any key press turns it yellow until Enter, which parses the
 * text with the view's formatter. A good parse replaces the view's date and moves the picker
 * dialog to it; a bad one turns the field red and keeps the old date.
 */
package gov.daltedor.graphical;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JTextField;

public class DateActionPerformed implements ActionListener, KeyListener
{
	DateView view;
	
	DateActionPerformed(DateView view)
	{
		super();
		this.view = view;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		
		String text = view.field.getText();
		
		// Reset first so a good parse clears an earlier yellow or red.
		view.field.setBackground(Color.WHITE);

		Date old = view.date;
		
		try
		{			
			// The format has no time part, so the result is midnight in the formatter's zone.
			view.date = view.formatter.parse(text);
		}
		catch(ParseException pe)
		{
			view.field.setBackground(Color.red);		
			view.date = old;
			return;
		}
		
		view.pickerDialog.setSelectedDate(view.date);	
	}

	public void keyPressed(KeyEvent e) 
	{
		JTextField field = (JTextField)e.getSource();
		field.setBackground(Color.YELLOW);
	}
	
	public void keyReleased(KeyEvent e){}

	public void keyTyped(KeyEvent e) {}

}
