package gov.daltedor.graphical;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Date field editor: a label, a yyyy-MM-dd text field and a button that opens a DatePicker; the
 * text field and the picker are kept showing the same date.
 */
public class DateView extends JPanel implements DatePickerViewInterface {

    /**
     * Defaults to the current time, so the field starts with today's date.
     */
    Date date = Calendar.getInstance().getTime();

    DatePicker pickerDialog = new DatePicker(date);

    JButton pickerButton = new JButton(new ImageIcon(this.getClass().getResource("/gov/daltedor/graphical/images/calendar_icon.mini.png")));

    JLabel description = new JLabel("Date:");

    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    JTextField field = new JTextField(formatter.format(date));

    /**
     * Create an empty DateView
     */
    public DateView() {
	finishConstructor();
    }

    @Override
    public void setDescription(String description) {
	this.description.setText(description);
    }
    
    @Override
    public void setDate(Date date) {
	// Updates only the field and the stored date; the picker dialog is not told of the change.
	this.date = date;
	this.field.setText(formatter.format(date));
    }
    
    /**
     * Wires up the listeners and lays out the label, text field and picker button.
     */
    public void finishConstructor() {
	pickerButton.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		// The date is read right after setVisible returns, so it only picks up the user's choice
		// if the dialog is modal.
		pickerDialog.setVisible(true);
		setDate(pickerDialog.getSelectedDate());
	    }
	}
	);

	field.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		String text = field.getText();

		// Kept so a failed parse leaves the last good date in place.
		Date old = date;

		try {
		    date = formatter.parse(text);
		} catch (ParseException pe) {
		    // The red background is never reset in this class, so it stays after a later valid
		    // entry.
		    field.setBackground(Color.red);
		    date = old;
		    return;
		}

		// Only a successful parse reaches here, so the picker never receives an unparsed value.
		pickerDialog.setSelectedDate(date);
	    }
	});

	// A 1x1 grid makes the single box fill the whole panel.
	setLayout(new GridLayout(1, 1));
	
	Box box = Box.createHorizontalBox();

	box.add(description);
	box.add(field);
	box.add(pickerButton);
	add(box);
    }

    /**
     * Testing
     */
    public static void main(String[] args) {
	JFrame frame = new JFrame("Date View");
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	
	DateView dview = new DateView();
	frame.add(dview);
	
	frame.pack();
	frame.invalidate();
	frame.setVisible(true);
    }
}
