package gov.daltedor.uslstats.worker;

import gov.daltedor.uslstats.gui.forms.Interface;
import gov.daltedor.uslstats.gui.forms.SplashScreen;
import gov.daltedor.uslstats.gui.forms.openoutput.OpenOutputDialog;
import gov.daltedor.uslstats.gui.forms.openoutput.OpenOutputPanel;
import gov.daltedor.uslstats.gui.manager.TabManager;
import gov.daltedor.uslstats.io.DataFile;
import gov.daltedor.uslstats.util.Utilities;

import java.io.File;

import javax.swing.SwingWorker;

/**
 * This class is used to parse one or more files using a background thread and then opening
 * them in different tabs.
 */
public class OpenFileWorker extends SwingWorker<DataFile[], Integer> {
	private File[] files;
	private boolean openAnalyze;
	private TabManager manager;
	private SplashScreen splash;
	
	//***************************************
	//Constructor
	//***************************************
	/**
	 * Constructor that creates the worker used to open the given files and optionally analyze them if the 
	 * USL input file is valid.  If {@code openAnalyze} is {@code false}, the output files created from each 
	 * file's analysis are loaded.
	 * 
	 * @param files the USL input files to open
	 * @param openAnalyze whether to analyze each file or to load any existing data files
	 */
	public OpenFileWorker(File[] files, boolean openAnalyze) {
		splash = new SplashScreen("Opening files...");
		manager = TabManager.getInstance();
		this.files = files;
		this.openAnalyze = openAnalyze;
	}
	
	// ***************************************
	// Methods
	// ***************************************
	//executes in background thread, analyzing all of the data files that can be parsed/read
	protected DataFile[] doInBackground() throws Exception {
		DataFile[] data = new DataFile[files.length];
		splash.setProgress(0, "USLSTATS is opening the selected files");
		splash.setVisible(true);
		
		for (int index = 0; index < files.length; index++) {
			// The data array is kept index-aligned with files, so openAnalyzedOutput can look up
			// files[index].
			DataFile dFile = new DataFile(files[index]);
			data[index] = dFile;
			splash.setProgress(Math.round(100.0F * index / files.length), "Opening " + dFile);
			
			//add the tab in the GUI; if there's an error, abort the rest of this file
			if (!manager.addTab(dFile)) {
				data[index] = null;
				continue;
			}
			
			//optionally continue if the file is to be analyzed
			if (openAnalyze) {
				try {
					dFile.readData();					
				} catch (Exception e) {
					data[index] = null;
					Utilities.handleException(new Exception("Error reading data from " + dFile + ": " + e));
					continue;
				}
			
				try {
					dFile.analyzeData();	
				} catch (Exception e) {
					data[index] = null;
					Utilities.handleException(new Exception("Error analyzing data from " + dFile + ": " + e));
				}				
			}
		}
		
		splash.setProgress(100, "USLSTATS is loading the analysis results");
		splash.setIndeterminate(true);
		
		return data;
	}
	
	//executes back in the EDT, opening all of the data files analyzed
	protected void done() {
		DataFile[] data;
		
		try {
			data = get();
		} catch (Exception e) {
			// As in AnalyzeWorker, the error is shown to the user.
			data = null;
			e.printStackTrace();
			Utilities.handleException(e);
		}
		
		// When openAnalyze is false, no data was read, so the dialog decides what existing output
		// to load.
		if (data != null && data.length > 0) {
			if (openAnalyze) {
				openAnalyzedOutput(data);
			} else {
				openOldOutput(data);
			}

		}
		
		splash.setVisible(false);

	}
	
	/**
	 * Opens the output for the given data files according to the current settings in the viewer.
	 * 
	 * @param data the data files where analysis occurred
	 */
	private void openAnalyzedOutput(DataFile[] data) {
		Interface gui = Interface.getInstance();

		for (int index = 0; index < data.length; index++) {
			DataFile dFile = data[index];
			if (dFile == null) {
				continue;
			}
			// This relies on the index alignment with the files array set up in doInBackground.
			File file = files[index];
			
			if (gui.getOptionsPlt().isSelected()) {
				manager.setPltVisible(file, true);
			}
			
			if (gui.getOptionsHtml().isSelected()) {	
				manager.setHtmlVisible(file, true);
			}

			if (gui.getOptionsOut().isSelected()) {
				manager.setOutVisible(file, true);
			}
			
			manager.setPlotsVisible(dFile, true);
		}
		
	}
	
	/**
	 * Opens old output data for the given data files according to the user's selected choices in the
	 * {@code OpenOutputDialog}.
	 * 
	 * @param data the data files for which the user wants to open old output
	 */
	private void openOldOutput(DataFile[] data) {
		// This runs on the EDT. When setVisible is called on a modal dialog it blocks until the
		// dialog closes, and only then is isDisplaying read.
		OpenOutputDialog dialog = new OpenOutputDialog();
		dialog.setDataFiles(data);

		if (dialog.isOutputAvailable()) {
			dialog.setVisible(true);
			
			if (dialog.isDisplaying()) {
				for (OpenOutputPanel panel : dialog.getOutputGroups()) {
					File file = panel.getData().getLocation();
					manager.setPltVisible(file, panel.openPlot());
					manager.setHtmlVisible(file, panel.openHtml());
					manager.setOutVisible(file, panel.openOutput());
					
					// Plots are made visible only for panels that request them.
					if (panel.loadPlot()) {
						manager.setPlotsVisible(panel.getData(), true);
					}
				}
			}
		}
	}
	
}
