package gov.daltedor.uslstats;

import gov.daltedor.uslstats.gui.forms.Interface;
import gov.daltedor.uslstats.io.DataFile;
import gov.daltedor.uslstats.util.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Uslstats {

	/**
	 * Files passed during launch
	 */
	private static File[] files;
	/**
	 * Whether to run in quiet mode, as called from command line
	 */
	private static boolean quiet;
	/**
	 * Whether to run the auto analyze function after loading file(s)
	 */
	private static boolean analyze;
	/**
	 * Main window
	 */
	private static Interface gui;
	/**
	 * Socket connection for multiple instances
	 */
	private static ServerSocket serverSocket;
	/**
	 * Thread accepting connections on the server socket
	 */
	private static Thread listener;
	/**
	 * Configuration settings
	 */
	private static Configuration config;
	/**
	 * Strings for command line switches
	 */
	private static final String QUIET = "-q", ANALYZE = "-a", ANALYZE_QUIET = "-aq", QUIET_ANALYZE = "-qa";

	/**
	 * Starts the GUI, as long as we're not running quietly.
	 */
	private static class InterfaceLoader implements Runnable {
		
		/** Creates a new instance of InterfaceLoader */
		public InterfaceLoader() {
		} // InterfaceLoader()
		
		public void run() {
			final String[] options = { "OK" };
			// Read before the listener starts, since files it receives replace these fields.
			final File[] launched = files;
			final boolean launchedAnalyze = analyze;
			try {
				// Use a Look and Feel acceptable to the current OS
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} // try
			catch (final Exception e) {
				JOptionPane.showOptionDialog(null, "An error occurred while running USLSTATS:\n" + e, "USLSTATS :: Error Message Dialog", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
			} // catch
			// Heavyweight popups keep menus visible above heavyweight components.
			JPopupMenu.setDefaultLightWeightPopupEnabled(false);
			// Load configuration settings
			config = Configuration.getInstance();
			try {
				config.loadFromDisk();
				// Another instance already holds the port: hand our arguments over and quit
				if (serverSocket == null) {
					sendArguments();
					System.exit(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			gui = Interface.getInstance();
			gui.setOpenAnalyze(launchedAnalyze);
			gui.openFiles(launched);
			gui.setVisible(true);
		}

	}
	// ================== end InterfaceLoader class =====================================

	/**
	 * Closes the port used by the server socket.
	 */
	public static void closeServerSocket() {
		if (serverSocket != null)
			try {
				serverSocket.close();
				// The port is free again only once the thread blocked in accept has returned.
				listener.join(1000);
				System.out.println("Closed connection");
			} catch (Exception e) {
				System.err.println("Error closing server socket: " + e);
			}
	} // closeServerSocket

	/**
	 * Main method
	 */
	public static void main(final String[] args) {

		// Determine if we were given any arguments, either one or more
		// files to automatically open on launch, or switch.
		checkArguments(args);

		if (quiet)
			runQuietly();
		else {
			// The GUI is built on the Swing event thread, as Swing requires.
			SwingUtilities.invokeLater(new InterfaceLoader());
		}

	} // main

	/**
	 * Opens a server socket so that later instances can pass their
	 * arguments to this one. If the port is already taken, the server
	 * socket is left unset.
	 * @param port The number of the port to listen on.
	 */
	public static void setupServerSocket(final int port) {

		try {
			// Binding to loopback keeps the port reachable only from this machine.
			serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			System.out.println("Opened connection");
		} catch (BindException be) {
			serverSocket = null;
			return;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			System.exit(1);
		}

		final Thread thread = new Thread(new Runnable() {
			public void run() {
				Socket socket;
				while (true) {
					try {
						// closeServerSocket makes accept throw SocketException, which also ends
						// the loop.
						if (serverSocket.isClosed()) {
							break;
						}
						socket = serverSocket.accept();
						receiveArguments(socket);
						// The files are opened on the Swing event thread, after the window that
						// may still be starting there is built.
						final File[] received = files;
						final boolean receivedAnalyze = analyze;
						SwingUtilities.invokeLater(() -> {
							gui.setOpenAnalyze(receivedAnalyze);
							gui.openFiles(received);
						});
						socket.close();
					}
					catch (final SocketException se) {
						break;
					}
					catch (final IOException ioe) {
						ioe.printStackTrace();
						break;
					}
				}
			}
		});
		thread.start();
		listener = thread;

	}

	/**
	 * Executes checks on command-line arguments, if any are given.
	 */
	private static void checkArguments(final String[] args) {

		final Vector<File> paths = new Vector<File>();

		// Reset on every call, since received arguments reuse these fields.
		files = new File[0];
		quiet = false;
		analyze = false;

		for (int i = 0; i < args.length; i++) {

			final String arg = args[i];

			if (arg.equals(ANALYZE))
				analyze = true;
			else if (arg.equals(QUIET) || arg.equals(ANALYZE_QUIET) || arg.equals(QUIET_ANALYZE)) {
				quiet = true;
				analyze = true;
			} else {
				// Everything from the first non-switch argument on is a file
				while (i < args.length) {
					if (args[i].length() > 0) {
						// Kept absolute, since a bare relative name has no parent directory for
						// the output files.
						paths.add(new File(args[i]).getAbsoluteFile());
					}
					i++;
				}
				files = paths.toArray(new File[paths.size()]);
				// Ends the outer for loop; i already equals args.length here, so this guards the
				// for-increment.
				i = args.length;
			}

		}

	} // checkArguments

	/**
	 * Reads filenames and switches sent by another instance.
	 */
	private static void receiveArguments(final Socket socket) {

		final Vector<String> args = new Vector<String>();

		try {
			final BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line = br.readLine();
			while (line != null) {
				args.add(line);
				line = br.readLine();
			} // while
			
			// Overwrites the static files, quiet and analyze with the sender's values; quiet may
			// become true but runQuietly is not called for received input.
			checkArguments(args.toArray(new String[args.size()]));
		}
		catch (final IOException ioe) {
			ioe.printStackTrace();
		}

	} // receiveArguments

	/**
	 * Runs USLStats without the GUI, reading and analyzing each given file.
	 */
	private static void runQuietly() {
		for (final File file : files) {
			if (!file.exists()) {
				System.err.println("Error: " + file.getAbsolutePath() + " does not exist");
				continue;
			}
			final DataFile data = new DataFile(file);
			try {
				data.readData();
				data.analyzeData();
			} catch (Exception e) {
				System.err.println("An error occurred while analyzing " + file.getAbsolutePath());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the command line arguments to a prior executing instance,
	 * which handles them as if they were its own command line arguments.
	 */
	private static void sendArguments() {

		try {
			final Socket socket = new Socket(InetAddress.getLoopbackAddress(), config.getServerPort().intValue());
			final PrintWriter writer = new PrintWriter(socket.getOutputStream(), true);
			// Only the analyze switch is forwarded, as "-a", so the receiver never turns quiet.
			if (analyze) {
				writer.println(ANALYZE);
			}
			for (final File file : files) {
				// Absolute paths let the receiver, which may run in another working directory,
				// find the same files.
				writer.println(file.getAbsolutePath());
			}
			// Closing the writer flushes the lines and ends the stream, so the receiver's readLine
			// returns null.
			writer.close();
			socket.close();
		}
		catch (final IOException ioe) {
			ioe.printStackTrace();
		}

	} // sendArguments

} // end Uslstats class
