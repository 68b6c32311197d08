/*
 * One shared listener for DoubleView fields: on Enter it parses the text and stores the number in
 * the view's model, whose observers then refresh the field; on a parse failure the field turns red
 * and a message goes to standard error.
 */
package gov.daltedor.graphical;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class DoubleActionPerformed implements ActionListener
{
		
	private static DoubleActionPerformed me = null;
	
	private DoubleActionPerformed(){}
	
	public static DoubleActionPerformed instanceOf()
	{
		if(me == null)
			me = new DoubleActionPerformed();
		
		return me;
	}
	
	public void actionPerformed(ActionEvent e) 
	{			
		JTextField tfield = (JTextField)e.getSource();
		// Works only for fields whose parent is a DoubleView.
		DoubleView dview = (DoubleView)tfield.getParent();
		
		tfield.setBackground(Color.WHITE);
		
		String value = tfield.getText();					
		
		try
		{
			dview.getModel().setValue(java.lang.Double.parseDouble(value));
		}
		catch(NumberFormatException ne)
		{
			tfield.setBackground(Color.red);
			System.err.println("Number format. Error reading double value");
		}
	}
}
