package gov.daltedor.uslstats.util;

import gov.daltedor.gui.forms.ExceptionDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * General methods used to perform miscellaneous tasks within the viewer.
 */
public class Utilities {
	
	/**
	 * Handles any exceptions that occur in the app by sending them to the exceptions dialog.
	 * 
	 * @param e the exception to log in the app
	 */
	public static void handleException(final Exception e) {
		// The dialog is shown on the EDT, so this is callable from background workers.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ExceptionDialog dialog = ExceptionDialog.getInstance();
				// The timestamp records when the dialog processed the exception, which can be
				// later than when it was thrown.
				dialog.addException(new Date(), e);
				dialog.setVisible(true);
			}
		});
	}
	
	/**
	 * Gets the text content a file.
	 * 
	 * @param file the file to obtain the contents from
	 * @return the text content of the file
	 * @throws Exception if an I/O error or other unexpected error occurs
	 */
	public static String getFileContents(File file) throws Exception {
		// Uses the platform default charset.
		StringBuilder contents = new StringBuilder();
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line = br.readLine();
			
			while (line != null) {
				// Every line, including the last, ends with "\n" regardless of the original
				// separators, so an empty file returns "" and "a" returns "a\n".
				contents.append(line + "\n");
				line = br.readLine();
			}
		}

		return contents.toString();
	}
	
	/**
	 * Gets a title from the file's name without the extension.
	 * 
	 * @param file the file
	 * @return the file's name without the extension, or {@code null} if the file is {@code null}
	 */
	public static String getTitleFromFilename(File file) {
		String title;
		
		if (file == null) {
			title = null;
		} else {
			title = file.getName();
			// Only the last extension is removed, so "run.v2.inp" becomes "run.v2". A leading-dot
			// name like ".in" becomes the empty string.
			int index = title.lastIndexOf(".");
			if (index >= 0) {
				title = title.substring(0, index);
			}				
		}
		
		return title;
	}
	
	
	/**
	 * Writes the given String to a file, overwriting any existing content.
	 * 
	 * @param text the text to write to the file
	 * @param file the file to write the text to
	 * @throws Exception if an I/O error or other unexpected error occurs
	 */
	public static void writeFileContents(String text, File file) throws Exception {
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
			bw.write(text);
		}
	}
	
}
