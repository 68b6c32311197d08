/*
 * Modal calendar dialog: a DatePickerPanel shows one month as a seven-column grid of day buttons
 * under arrow navigation and weekday labels, and the dialog adds Close and Cancel. The panel's
 * Calendar holds the chosen moment; day buttons change its day of month and the arrows move it by
 * a month, each move rebuilding the grid. The dialog remembers the last accepted date so Cancel or
 * closing the window can restore it, and being modal, a caller's setVisible(true) returns only
 * once one of these hides it.
 */
package gov.daltedor.graphical;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DatePicker extends JDialog 
{
	DatePickerPanel pickerPanel = new DatePickerPanel();
	
	/**
	 * Date that Cancel and window closing restore; recorded in finishConstructor and replaced on
	 * each Close.
	 */
	Date orig;
	
	Dimension size = new Dimension(450, 325);
	
	public DatePicker(Date date)
	{
		super();
		
		setModal(true);
		
		setTitle("Date Picker");
		
		// The panel field was built on the current time; moving it here, before finishConstructor
		// records orig, makes this date the one Cancel returns to.
		pickerPanel.setTime(date);
		finishConstructor();
		pack();
	}
		
	public DatePicker()
	{
		super();
		
		setModal(true);				
		setTitle("Date Picker");

		finishConstructor();
		pack();
		
	}
	
	public void finishConstructor()
	{
		
		setSize(size);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setResizable(false);
		
		orig = pickerPanel.getTime();
		
		setLayout(new BorderLayout());			
		add(pickerPanel, BorderLayout.CENTER);
		
		//buttons
		JButton button = new JButton("Close");
		button.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				orig = getSelectedDate();
				setVisible(false);
			}
		});				
		Box header = Box.createHorizontalBox();
		header.add(Box.createHorizontalGlue());		
		header.add(button);		
		button = new JButton("Cancel");
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Discards day clicks and month moves made since the last Close or since
				// construction.
				setSelectedDate(orig);
				setVisible(false);
			}
		});
		header.add(button);
		header.add(Box.createHorizontalGlue());		
		add(header, BorderLayout.PAGE_END);		
		
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				setSelectedDate(orig);
				setVisible(false);
			}
		});
	}
	
	
	/**
	 * The full moment from the panel's calendar, so the time of day of the date last set survives
	 * day clicks.
	 */
	public Date getSelectedDate(){return pickerPanel.getTime();}
	public void setSelectedDate(Date date)
	{		
		pickerPanel.setTime(date);
		repaint();
	}
		
	
	/**
	 * Month grid whose displayCal alone decides the shown month, the marked day and the returned
	 * date; leapYear and offset are derived from it and must be recomputed whenever its year may
	 * change, before the grid is rebuilt.
	 */
	public class DatePickerPanel extends JPanel
	{
		List<DatePickerViewInterface> observers = new ArrayList<DatePickerViewInterface>();
		
		JPanel center = new JPanel(new GridLayout(8,7));
	
		JButton goLeft, goRight;
		JLabel title = new JLabel("Month Year");
		
		Dimension navButtonSize = new Dimension(20,20);
		Dimension daySize = new Dimension(60,40);
		
		/**
		 * Indexed 0 to 11 like Calendar.MONTH, with February as 28; getMonthLength adds the leap
		 * day.
		 */
		int[] month_length = new int[] 
			{31, 28, 31, 30, 31, 30,
			 31, 31, 30, 31, 30, 31};
		
		/**
		 * Number added to a zero-based day of the year so that % 7 yields its weekday column, 0
		 * for Sunday to 6 for Saturday; it depends only on the year.
		 */
		int offset;		
		boolean leapYear;
		
		Font dayFont = new Font("SANSSERIF", Font.PLAIN, 8);
		
		JButton selectedDay = null;
		ImageIcon selectedMark;
		
		Calendar displayCal = Calendar.getInstance();
	
		
		NavButtonListener navListener = new NavButtonListener();
		DayButtonListener dayListener = new DayButtonListener();
		
		public DatePickerPanel()
		{				
			super();			
			displayCal = Calendar.getInstance();			
			finishConstructor();
		}
		
		public DatePickerPanel(Date date)
		{				
			super();						
			displayCal = Calendar.getInstance();
			displayCal.setTime(date);			
			finishConstructor();
		}
		
		public void finishConstructor()
		{
			leapYear = new GregorianCalendar().isLeapYear(displayCal.get(Calendar.YEAR));
			updateOffset();
			
			setLayout(new BorderLayout());		
			
			selectedMark = new ImageIcon(getClass().getResource("/gov/daltedor/graphical/images/mark_x.png"));
			
			//set views
			Box header = Box.createVerticalBox();
			add(header, BorderLayout.NORTH);
			
			//navigation buttons
			Box main = Box.createHorizontalBox();									
			goLeft = new JButton(new ImageIcon(getClass().getResource("/gov/daltedor/graphical/images/circle_left.png")));
			goLeft.setPreferredSize(navButtonSize);
			goLeft.setActionCommand("left");
			goLeft.addActionListener(navListener);			
			
			goRight = new JButton(new ImageIcon(getClass().getResource("/gov/daltedor/graphical/images/circle_right.png")));
			goRight.setPreferredSize(navButtonSize);
			goRight.setActionCommand("right");
			goRight.addActionListener(navListener);
			
			main.add(goLeft);
			main.add(Box.createHorizontalGlue());			
			main.add(title);
			main.add(Box.createHorizontalGlue());			
			main.add(goRight);
			
			
			header.add(main);
			//weekdays
			JPanel weekHeader = new JPanel(new GridLayout(1,7));
			weekHeader.setBackground(Color.WHITE);
			
			JLabel day = null;
			day = new JLabel("Su");
			day.setHorizontalAlignment(JLabel.CENTER);
			weekHeader.add(day);
			day = new JLabel("Mo");
			day.setHorizontalAlignment(JLabel.CENTER);
			weekHeader.add(day);
			day = new JLabel("Tu");
			day.setHorizontalAlignment(JLabel.CENTER);
			weekHeader.add(day);
			day = new JLabel("We");
			day.setHorizontalAlignment(JLabel.CENTER);
			weekHeader.add(day);
			day = new JLabel("Th");
			day.setHorizontalAlignment(JLabel.CENTER);
			weekHeader.add(day);
			day = new JLabel("Fr");
			day.setHorizontalAlignment(JLabel.CENTER);
			weekHeader.add(day);
			day = new JLabel("Sa");
			day.setHorizontalAlignment(JLabel.CENTER);
			weekHeader.add(day);
			header.add(weekHeader);
			
			showMonth(displayCal.get(Calendar.MONTH));
			add(center, BorderLayout.CENTER);

			DatePicker.this.pack();
			invalidate();
			
		}
		
		/**
		 * leapYear and offset are refreshed for the new date's year before update, because
		 * createMonth reads both.
		 */
		public void setTime(Date date)
		{
			displayCal.setTime(date);
			leapYear = new GregorianCalendar().isLeapYear(displayCal.get(Calendar.YEAR));
			updateOffset();
			update();
		}
		
		 /**
		  * Reduces to (DAY_OF_WEEK - DAY_OF_YEAR) mod 7, kept non-negative since DAY_OF_YEAR % 7
		  * lies in 0..6. Example: day 74 of a year, a Monday (DAY_OF_WEEK 2): 74 % 7 = 4, |4 - 7|
		  * + 2 = 5, offset 5; its zero-based index 73 gives (73 + 5) % 7 = 1, the Mo column.
		  */
		 private void updateOffset()
		 {
			 offset = displayCal.get(Calendar.DAY_OF_YEAR) % 7;
			 offset = Math.abs(offset - 7) + displayCal.get(Calendar.DAY_OF_WEEK);			 
			 offset %= 7;
			 
		 }
		 
		public void update()
		{				
			showMonth(displayCal.get(Calendar.MONTH));
			repaint();
			
		}
		
		public void updateObservers()
		{
			for(DatePickerViewInterface obs : observers)
				obs.setDate(DatePicker.this.getSelectedDate());
		}
		
		public void addObserver(DatePickerViewInterface observer)
		{
			observers.add(observer);
		}
		
		public Date getTime(){return displayCal.getTime();}
		
		/**
		 * Moves the mark icon from the previously marked button; selectedDay must be non-null,
		 * which the first grid build ensures by marking the calendar's current day.
		 */
		protected void pickButton(JButton button)
		{
			selectedDay.setIcon(null);
			selectedDay = button;
			selectedDay.setIcon(selectedMark);
		}
		
		
		/**
		 * Rebuilds the grid from scratch; add without a constraint puts the new panel in
		 * BorderLayout's CENTER. The title reads month and year from displayCal, not from the
		 * argument, so callers pass displayCal's own month.
		 */
		public void showMonth(int month)
		{							
			remove(center);
			
			center = new JPanel(new GridLayout(0,7));		
			add(center);
			
			createMonth(month);
			
			title.setText(displayCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + " " + displayCal.get(Calendar.YEAR));			
		}
		
		/**
		 * Leading blank cells, then one button per day. Continuing the example, March of a
		 * non-leap year starts at index 31 + 28 = 59 and (59 + 5) % 7 = 1, so one blank precedes
		 * the 1st, under Mo.
		 */
		private void createMonth(int month)
		{
			int fday = getFirstDayofMonth(month);
			
			fday += offset;
			
			int day_of_week = fday % 7;
			int days_in_month = getMonthLength(month);
			
			//fill offset
			for(int i = 0; i < day_of_week; i++)
				center.add(Box.createHorizontalBox());
			
			//create days								
			for(int i = 0; i < days_in_month; i++)
				center.add(createDay(i + 1));
			center.validate();
			
			
		}
		
		private JPanel createDay(int day_of_month)
		{
			
			JPanel panel = new JPanel(new BorderLayout());
			
			JButton button = createButton(day_of_month);
												
			//check if the day was selected
			if(day_of_month == displayCal.get(Calendar.DAY_OF_MONTH))
			{								
				if(selectedDay == null)
				{
					selectedDay = button;
					selectedDay.setIcon(selectedMark);
				}
				else
					pickButton(button);
			}				
			button.addActionListener(dayListener);												
			panel.add(button,BorderLayout.CENTER);							
			return panel;
		}
		
		private JButton createButton(int day_of_month)
		{
			JButton button = new JButton(day_of_month + "");
			button.setHorizontalAlignment(SwingConstants.RIGHT);
			
			button.setFont(dayFont);
			button.setPreferredSize(daySize);
			button.setMinimumSize(daySize);
			button.setMaximumSize(daySize);
			button.setSize(daySize);			
			return button;
		}
		
		
		/**
		 * Zero-based day of the year of the month's 1st: the summed lengths of earlier months,
		 * leap day included.
		 */
		private int getFirstDayofMonth(int month)
		{
			int day = 0;
			for(int i = 0; i < month; i++)
				day += getMonthLength(i);
			return day;
		}
		
		public int getMonthLength(int month)
		{						
			int length = month_length[month];
			if(month == 1 && leapYear)
				length++;
			return length;			
		}
				
		/**
		 * Changes only DAY_OF_MONTH; month, year, time of day and offset stay, so moving the mark
		 * is enough and the grid is not rebuilt. The button text is the bare day number from
		 * createButton, which parseInt reads back.
		 */
		class DayButtonListener implements ActionListener
		{
			public void actionPerformed(ActionEvent e) 
			{	
				JButton button = (JButton)e.getSource();
				pickButton(button);
				
				displayCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(button.getText()));
				
			}
		}
				
		/**
		 * Calendar.add rolls the year over at either end, which is why leapYear and offset are
		 * recomputed before the grid is redrawn.
		 */
		class NavButtonListener implements ActionListener
		{
			
			
			public void actionPerformed(ActionEvent e) 
			{
				String command = e.getActionCommand();
				
				if(command.equals("left"))			
					displayCal.add(Calendar.MONTH, -1);
				else if(command.equals("right"))
					displayCal.add(Calendar.MONTH, 1);
				
				leapYear = new GregorianCalendar().isLeapYear(displayCal.get(Calendar.YEAR));
				
				updateOffset();
			
				update();
				
			}			
		}
				
	}
		
	public static void main(String args[])
	{
		DatePicker picker = new DatePicker();		
		picker.setDefaultCloseOperation(DatePicker.DISPOSE_ON_CLOSE);
		picker.setVisible(true);		
	}
	
	
}
