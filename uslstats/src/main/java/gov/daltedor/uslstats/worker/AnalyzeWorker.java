package gov.daltedor.uslstats.worker;

import gov.daltedor.uslstats.gui.forms.Interface;
import gov.daltedor.uslstats.gui.forms.SplashScreen;
import gov.daltedor.uslstats.gui.manager.TabManager;
import gov.daltedor.uslstats.io.DataFile;
import gov.daltedor.uslstats.util.Utilities;

import java.io.File;

import javax.swing.SwingWorker;

/**
 * This class is used to analyze one or more files using a background thread and 
 * then opening them.
 */
public class AnalyzeWorker extends SwingWorker<DataFile[], Void> {
	private DataFile[] data;
	private SplashScreen splash;
	
	public AnalyzeWorker(DataFile[] data) {
		StringBuilder names = new StringBuilder();
		for (DataFile dFile : data) {
			names.append((names.length() > 0) ? ", " : "").append(dFile.getLocation().getName());
		}
		splash = new SplashScreen("Analyzing " + names);
		this.data = data;
	}
	
	// ***************************************
	// Methods
	// ***************************************
	//executes in background thread, analyzing all of the data files that can be parsed/read
	protected DataFile[] doInBackground() throws Exception {
		splash.setProgress(0, "USLSTATS is analyzing the selected files");
		splash.setVisible(true);
		
		for (int index = 0; index < data.length; index++) {
			DataFile dFile = data[index];
			// The percentage counts files already finished, so 3 files show 0, 33 and 67, and 100
			// is shown only after the loop.
			int percent = Math.round(100.0F * index / data.length);
			
			//actually read data
			splash.setProgress(percent, "Reading data from " + dFile);
			try {
				dFile.readData();
			} catch (Exception e) {
				// A null entry marks a failed file, and openOutput skips it. Analysis is skipped
				// once reading fails.
				data[index] = null;
				Utilities.handleException(new Exception("Error reading data from " + dFile + ": " + e));
				continue;
			}
			
			//analyze the data
			splash.setProgress(percent, "Analyzing data from " + dFile);		
			try {
				dFile.analyzeData();	
			} catch (Exception e) {
				data[index] = null;
				Utilities.handleException(new Exception("Error analyzing data from " + dFile + ": " + e));
			}
		}
		
		splash.setProgress(100, "USLSTATS is displaying the selected output");
		splash.setIndeterminate(true);
		
		return data;
	}
	
	//executes back in the EDT, opening all of the data files analyzed
	protected void done() {
		DataFile[] dFiles;
		
		try {
			dFiles = get();
		} catch (Exception e) {
			Utilities.handleException(e);
			// A failed batch opens nothing, but the splash screen is still hidden below.
			dFiles = null;
		}
		
		if (dFiles != null) {
			openOutput(dFiles);
		}
		
		splash.setVisible(false);

	}
	
	/**
	 * Opens all of the output for the given data files according to the current settings in the viewer.
	 * 
	 * @param dFiles the data files analyzed
	 */
	private void openOutput(DataFile[] dFiles) {
		Interface gui = Interface.getInstance();
		TabManager manager = TabManager.getInstance();

		for (DataFile dFile : dFiles) {
			if (dFile == null) {
				continue;
			}
			File file = dFile.getLocation();
			// All three views are hidden first so the result depends only on the current GUI
			// options, not on any earlier state.
			manager.setOutVisible(file, false);
			manager.setPltVisible(file, false);
			manager.setHtmlVisible(file, false);
			
			if (gui.getOptionsOut().isSelected()) {
				manager.setOutVisible(file, true);
			}
			
			if (gui.getOptionsPlt().isSelected()) {
				manager.setPltVisible(file, true);
			}
			
			if (gui.getOptionsHtml().isSelected()) {	
				manager.setHtmlVisible(file, true);
			}
			
			manager.setPlotsVisible(dFile, true);
		}
	}
	
}
