/*
 * Swing panel for editing a moment in UTC: a yyyy-MM-dd text field, hour, minute and second combo
 * boxes, and a button opening a modal DatePicker. date is the current value; setDate copies it
 * into the field and the combos and then passes it to registered observers, while the field and
 * combos report edits through separate listener objects given this panel. finishConstructor must
 * run before setDate, because it creates the combos and switches the formatter and the picker's
 * calendar to UTC.
 */
package gov.daltedor.graphical;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateView extends JPanel implements DatePickerViewInterface
{
	Date date = Calendar.getInstance().getTime();
	/**
	 * Opened on the initial date, which is what the picker's Cancel first restores.
	 */
	DatePicker pickerDialog = new DatePicker(date);
	JButton pickerButton = new JButton(new ImageIcon(getClass().getResource("/gov/daltedor/graphical/images/calendar_icon.mini.png")));	
		
	JLabel time_descr = new JLabel("Hour:");
	JLabel minute_descr = new JLabel("Min:");
	JLabel second_descr = new JLabel("Sec:");
	JLabel description = new JLabel("Date:");
	
	/**
	 * Date part only; hours, minutes and seconds come from the combo boxes. Its time zone, UTC
	 * once finishConstructor has run, is the one the whole view shows and edits.
	 */
	DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
	/**
	 * Formatted while the formatter still has the default zone; finishConstructor formats it again
	 * in UTC.
	 */
	JTextField field = new JTextField(formatter.format(date));
	JComboBox jcBoxHour;
	JComboBox jcBoxMinute;
	JComboBox jcBoxSecond;
	
	ArrayList<DatePickerViewInterface> observers = new ArrayList<DatePickerViewInterface>();
	
		
	public DateView(boolean twoRows)
	{
		super();
		
		finishConstructor(twoRows);
	}	
	
	public DateView()
	{
		super();
		finishConstructor(false);
	}
	
	public void addObserver(DatePickerViewInterface observer)
	{
		observers.add(observer);
	}
	
	public void updateObservers()
	{
		for(DatePickerViewInterface obs : observers)
			obs.setDate(date);					
	}	
	
	public void setTimeDescription(String description){time_descr.setText(description);}	
	public void setDateDescription(String description){this.description.setText(description);}		
	/**
	 * Fills the field, then the combos, then notifies observers, so they see a finished view. Each
	 * combo index equals the value shown, e.g. 14:05:09 UTC selects 14, 5 and 9; setSelectedIndex
	 * also fires each combo's action listeners.
	 */
	public void setDate(Date date)
	{
		this.date = date;
		field.setText(formatter.format(date));
		
		Calendar utc = Calendar.getInstance(formatter.getTimeZone());
		utc.setTime(date);
		jcBoxHour.setSelectedIndex(utc.get(Calendar.HOUR_OF_DAY));
		jcBoxMinute.setSelectedIndex(utc.get(Calendar.MINUTE));
		jcBoxSecond.setSelectedIndex(utc.get(Calendar.SECOND));
		
		updateObservers();
	}
	
	public void finishConstructor(boolean twoRows)
	{
		// The view is labelled UTC, so the field, the combo boxes and the picker work in UTC.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		field.setText(formatter.format(date));
		// The picker's calendar moves to UTC too, and setSelectedDate redraws its grid so day and
		// month are read in that zone.
		pickerDialog.pickerPanel.displayCal.setTimeZone(formatter.getTimeZone());
		pickerDialog.setSelectedDate(date);
		
		// %2s pads to two characters, " 0" to "23", so index i shows value i, which setDate relies
		// on; minutes and seconds below share one 0 to 59 array.
		String hours[] = new String[24];		
		for(int i = 0; i < hours.length; i++)
			hours[i] = String.format("%2s", i+"");		
		jcBoxHour = new JComboBox(hours);
		
		String min_sec[] = new String[60];		
		for(int i = 0; i < min_sec.length; i++)
			min_sec[i] = String.format("%2s", i + "");
		jcBoxMinute = new JComboBox(min_sec);		
		jcBoxSecond = new JComboBox(min_sec);
		
		
		Dimension dim = new Dimension(66, jcBoxMinute.getHeight());
		
		
		jcBoxHour.setSize(dim);
		jcBoxHour.setPreferredSize(dim);
		
		jcBoxMinute.setSize(dim);
		jcBoxMinute.setPreferredSize(dim);
		
		jcBoxSecond.setSize(dim);
		jcBoxSecond.setPreferredSize(dim);
		
		pickerButton.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The dialog is modal, so this runs after Close, Cancel or window closing; after
				// Cancel the date read back is the one the dialog last accepted.
				pickerDialog.setVisible(true);
				setDate(pickerDialog.getSelectedDate());	
			}
		});		
		
		
		DateActionPerformed dap = new DateActionPerformed(this);
		field.addActionListener(dap);
		field.addKeyListener(dap);		
		
		TimeActionPerformed tap = new TimeActionPerformed(this);
		jcBoxHour.addActionListener(tap);
		jcBoxMinute.addActionListener(new MinuteActionPerformed(this));
		jcBoxSecond.addActionListener(new SecondActionPerformed(this));
		
		setLayout(new GridLayout(1, 1));
		Box box = Box.createHorizontalBox();
		Box vbox = null;
		box.add(time_descr);
		box.add(jcBoxHour);
		
		box.add(minute_descr);
		box.add(jcBoxMinute);
		
		box.add(second_descr);
		box.add(jcBoxSecond);
		
		if(twoRows)
		{
			// The new row is inserted at index 0, so the date widgets added next sit above the
			// time row.
			vbox = Box.createVerticalBox();
			vbox.add(box);
			box = Box.createHorizontalBox();
			vbox.add(box, 0);
		}
		
		box.add(description);
		box.add(field);
		box.add(new JLabel("UTC"));
		box.add(pickerButton);
		
		if(twoRows)
			add(vbox);
		else
			add(box);		
		
		// Only the hour box shows by default; callers use displaySecondHand(true) for minutes and
		// seconds.
		displaySecondHand(false);
	}
	
	public void displaySecondHand(boolean display)
	{
		minute_descr.setVisible(display);
		second_descr.setVisible(display);
		jcBoxMinute.setVisible(display);
		jcBoxSecond.setVisible(display);
		
		this.revalidate();
	}
	
	public static void main(String args[])
	{
		JFrame frame = new JFrame("Date View");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		DateView dview = new DateView(true);
		dview.displaySecondHand(true);
		frame.add(dview);
		frame.pack();
		frame.invalidate();
		frame.setVisible(true);
	}

}
