/*
 * Text field bound to a DoubleViewInterface model: the view registers as the model's observer and,
 * on each change, shows the value to two decimals, with description and full value in the tooltip.
 * Typed input reaches the model through the shared DoubleActionPerformed, which finds this panel
 * as the field's parent.
 */
package gov.daltedor.graphical;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class DoubleView extends JPanel implements DoubleObserverInterface
{
	JTextField field = new JTextField();
	DoubleViewInterface model;
	
	public DoubleView(){}
	public DoubleView(DoubleViewInterface model)
	{
		super();						
		this.model = model;
		this.model.addObserver(this);
		finishConstructor();
	}
	
	public void finishConstructor()
	{
		setLayout(new GridLayout(1,1));
		field.setText(toString());
		field.setToolTipText(model.getDescription() + ": " + model.getValue());
		field.setMinimumSize(new Dimension(40, 23));
		field.setMaximumSize(new Dimension(100, 23));
		field.setPreferredSize(new Dimension(40, 23));
		field.setSize(field.getPreferredSize());
		field.addActionListener(DoubleActionPerformed.instanceOf());
		add(field);		
	}
	
	public void setModel(DoubleViewInterface model)
	{		
		// A view without a model reports 0.0 as the old value.
		double old = this.model != null ? this.model.getValue() : 0.0d;
		this.model = model;
		this.model.addObserver(this);
		
		updateValue(old);
	}
	
	public void updateValue(double old_value)
	{
		field.setText( (model != null ? toString() : "") + "");
		field.setToolTipText(model.getDescription() + ": " + model.getValue());
	}
	
	public void setField( double value){field.setText(value + "");}		
	public JTextField getField(){return field;}	
	public DoubleViewInterface getModel(){return model;}
	
	/**
	 * 3.14159 shows as "3.14"; String.format uses the default locale's decimal mark.
	 */
	public String toString(){ return String.format("%.2f", model.getValue()); }

}
