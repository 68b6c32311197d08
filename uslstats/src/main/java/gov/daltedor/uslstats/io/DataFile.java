package gov.daltedor.uslstats.io;

import gov.daltedor.uslstats.util.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.TreeSet;
import java.util.Vector;

import umontreal.iro.lecuyer.probdist.ChiSquareDist;
import umontreal.iro.lecuyer.probdist.StudentDist;

/**
 * This class reads/writes input and output data files in the USLSTATS format, and performs the actual USL analysis.
 */
public class DataFile {
	/**
	 * points is the number of data points, set once a data block or data section has been read;
	 * lineCount counts every line consumed so far, blank and comment lines included, and appears
	 * in all parse error messages.
	 */
	private int points, lineCount;
	/**
	 * location is the input file; the other four are always derived from its base name by
	 * setLocation, so they must not be assigned on their own.
	 */
	private File location, cssFile, outFile, pltFile, htmlFile;
	/**
	 * Working values passed between the analysis stages: b0 and b1 are the fit intercept and
	 * slope, st the Student-t quantile, rsy the pooled standard deviation once
	 * findBestFitChiSquare ends, d the integral limit found by d_calc, y1 the current outer
	 * integration point read by f1, and absError/relError the quanc tolerances.
	 */
	private double a, d, g, h, y1, b0, b1, st, rho, sxx, rsy, sfc, zsubp, cstar, fitdev, cAlphaRho, absError, relError, confidenceBand, variance, proportion,
		fitConfidence, proportionConfidence, lowerBound, upperBound, sampleStdDev, adminMargin, xAverage, kEffAvg, kEffMin;
	/**
	 * Block being parsed by readScale; each new Token copies it, and determineBlockType falls back
	 * to it for words that are not block names.
	 */
	private BLOCKS currentBlock;
	private String title;
	/**
	 * Both parse paths set extrapolate whenever they set tsunami, so tsunami output always goes
	 * through the extrapolating code.
	 */
	private boolean tsunami, extrapolate;
	/**
	 * html and output only ever grow during an analysis and are written out whole by writeHtml and
	 * writeOut; input holds every raw line read, echoed into the report header.
	 */
	private StringBuilder html, input, output;
	/**
	 * Entries line up by position with the ascending iteration order of params (the Default
	 * vectors) and trending (the Trend vectors), which generateUSLOutput relies on when it prints
	 * them column by column.
	 */
	private Vector<Double> bias, uncert, u1Trend, u2Trend, u1Default, u2Default;	// USL values at the user-defined trend values and at the default X values.
	/**
	 * Tokens left over from the current input line; nextToken reads a new line only when this
	 * queue is empty, so a value may sit on any line.
	 */
	private Vector<Token> tokens;
	private Vector<DataPoint> data;												// Data points read from the input.
	/**
	 * TreeSets keep the X values sorted and drop duplicates, so first() and last() give the
	 * smallest and largest trend value, and a computed X equal to a default X appears only once.
	 */
	private TreeSet<Double> params, trending;									// Default X values and user-defined trend values.
	private static final String comment = "'";									// Lines starting with this character are comments.
	/**
	 * quanc works in local variables and copies them into the object passed to it only on return,
	 * so these two hold the final state of the latest outer and inner runs.
	 */
	private QuancData qd8, qd7;													// Working storage for the outer (qd8) and inner (qd7) integrations.
	
	// Used internally by readScale to determine the current block.
	private enum BLOCKS {
		/**
		 * NONE is returned only for a null token, that is at end of input, and it ends the block
		 * loop in readScale.
		 */
		NONE, PARAM, DATA, TRENDS
	}
	
	// Used internally by quanc.
	private enum Methods {
		/**
		 * F1 selects the inner integrand f1, F2 the outer integrand f2.
		 */
		F1, F2
	}
	
	// A single whitespace-separated token from the input, together with the block it belongs to.
	private class Token {
		private String value;
		private BLOCKS block;
		
		/**
		 * The block is taken from currentBlock at creation time; readScale may overwrite it
		 * through setBlock when the token turns out to start a block.
		 */
		public Token(String value) {
			block = currentBlock;
			this.value = value;
		}
		
		public BLOCKS getBlock() {
			return block;
		}
		
		public String getValue() {
			return value;
		}
		
		public void setBlock(BLOCKS block) {
			this.block = block;
		}
	}
	
	// Used internally by the quanc function.
	private static class QuancData {
		public int nofin, lev, nim, nofun;
		public double cor11, area, x0, qprev, f0, stone, qnow, qdiff, esterr, step,
			qleft, tolerr, errest, result;
		public double[] f = new double[16];
		public double[] x = new double[16];
		public double[] qright = new double[31];
		public double[][] fsave = new double[8][30], xsave = new double[8][30];

		public QuancData() {
		}
	}

	// A single data point: trending parameter, k-eff and its standard deviation.
	private class DataPoint implements Comparable<DataPoint> {
		/**
		 * param is the trending value X, keff the k-eff value and sd its standard deviation.
		 */
		private Double param, keff, sd;
		
		/**
		 * Values are stored boxed so that compareTo can use Double.compareTo, which orders NaN and
		 * signed zeros consistently.
		 */
		public DataPoint(double parameter, double keff, double standardDeviation) {
			this.keff = keff;
			param = parameter;
			sd = standardDeviation;
		}
		
		/**
		 * This ordering makes Collections.min/max return the point with the smallest or largest X,
		 * ties broken by k; for example (1.0, 0.99) sorts before (1.0, 1.01). The data vector
		 * itself is never sorted with it.
		 */
		@Override
		public int compareTo(DataPoint x) {
			// Sort ascending by parameter, and then ascending by keff.
			return (param.compareTo(x.param) != 0 ? param.compareTo(x.param) : keff.compareTo(x.keff));
		}
		
		public Double getKeff() {
			return keff;
		}
		
		public Double getParameter() {
			return param;
		}
		
		public Double getSD() {
			return sd;
		}
	}
	
	/**
	 * The main DataFile constructor.  This will ensure that all internal variables are properly initialized.
	 * @param loc The path on disk where this data file will be.
	 */
	public DataFile(File loc) {
		// setLocation runs first because it only needs loc, while initVariables builds the empty
		// buffers and defaults that readData later fills.
		setLocation(loc);

		initVariables();
	}

	/**
	 * Alternative DataFile constructor, for improved compatibility.
	 * @param loc The path on disk where this data file will be.
	 */
	public DataFile(String loc) {
		this(new File(loc));
	}
	
	/**
	 * Analyzes the currently loaded data to produce a detailed output.  The actual analysis will be performed by this method.
	 * The output can then be accessed through the getter methods.
	 * @throws Exception If there's an error in the FORTRAN calculations, or if a file cannot be written to disk.
	 */
	public void analyzeData() throws Exception {
		// The header must come first because the html builder starts with the opening html tag
		// here. findBestFitChiSquare must precede findConfidenceBand, which reads xAverage, sxx
		// and rsy, and both must precede the report code, which prints their fields.
		generateOutputFromInput();
		findBestFitChiSquare();
		findConfidenceBand();
		setupHtmlDirectory();

		// In the extrapolate path a TSUNAMI run whose data lies outside [-1, 1] writes the partial
		// report itself and throws, so the steps below are skipped.
		if(extrapolate) {
			generateExtrapolateOutput();
		} else {
			generateOutput();
		}

		// writePlt appends its "Plot file written to" line to output, so it has to run before
		// writeOut saves that buffer.
		writePlt();
		writeOut();
		writeHtml();
		writeCss();
	}

	/**
	 * Returns the location of the input data file.
	 * @return The input data file.
	 */
	public File getLocation() {
		return location;
	}
	
	/**
	 * Returns the location of the .html file.
	 * @return The .html file.
	 */
	public File getHtml() {
		return htmlFile;
	}
	
	/**
	 * Returns the location of the .out file.
	 * @return The .out file.
	 */
	public File getOut() {
		return outFile;
	}
	
	/**
	 * Returns the location of the plot file.
	 * @return The plot file.
	 */
	public File getPlt() {
		return pltFile;
	}
	
	/**
	 * Reads data from the specified file.  This method will try <code>readScale</code> first, and
	 * fall back to <code>read</code> if the file is not SCALE-style input.
	 * @throws Exception If the specified file doesn't exist on disk, or if the file is otherwise malformed.
	 * @see DataFile#readScale(BufferedReader)
	 * @see DataFile#read(BufferedReader)
	 */
	public void readData() throws Exception {
		// br stays null only if the FileReader constructor fails; that FileNotFoundException is an
		// IOException and lands in the fallback catch below.
		BufferedReader br = null;
		
		try {
			br = new BufferedReader(new FileReader(location));

			// The mark lets the reader rewind to the start of the file for the plain-format
			// parser; reset can only succeed if readScale has read no more than 1024 characters
			// since the mark.
			br.mark(1024);
			// readScale throws IOException when the '=uslstats' header is missing, which triggers
			// the fallback; its other failures are plain Exceptions that pass straight through to
			// the caller without a second attempt.
			readScale(br);
		} catch(NullPointerException npe) {
			// readLine returns null at end of file, so the next startsWith or
			// token.getValue().equals call throws NullPointerException; it is reported here as an
			// unexpected end of file.
			throw new Exception("Error reading input file: unexpected end of file (line " + lineCount + ")");
		} catch(IOException ioe){
			try {
				// read calls initVariables itself, so anything readScale stored before it failed
				// is discarded. read then takes the first line of the file as the title.
				br.reset();
				read(br);
			} catch(NullPointerException npe) {
				throw new Exception("Error reading input file: unexpected end of file (line " + lineCount + ")");
			} catch(IOException ioe2) {
				throw new Exception("Error reading input file (line " + lineCount + "): " + ioe2);
			}
		}
		
		try {
			// The reader is closed only after one of the parse paths has succeeded.
			br.close();
		} catch(IOException ioe) {
			throw new Exception("Error closing input file after reading: " + ioe);
		}
	}
	
	/**
	 * Changes the DataFile's location, and ensures that the .css, .out, .html, and .plt file variables are all properly synchronized.
	 * @param loc Path on disk to the new data file.
	 */
	public void setLocation(File loc) {
		// location must be set before the determine methods run, since each of them reads it.
		location = loc;
		
		cssFile = determineStylesheetFile();
		outFile = determineOutputFile();
		htmlFile = determineHtmlFile();
		pltFile = determinePltFile();
	}
	
	/**
	 * Returns the DataFile's path on disk as a String.
	 * @return The DataFile's path on disk.
	 */
	@Override
	public String toString() {
		return location.toString();
	}
	
	/**
	 * Determines the integral limit <code>d</code> by doing a binary search and testing the result from integrate.
	 * This is done 100 times, or until the relative difference between the integral and 1 - gamma is below 0.0005.
	 * @param gamma One minus the confidence on the fit.
	 */
	private void d_calc(double gamma) {
		// Finds d by bisection on [1, 10]: the double integral of the positive density f1 over the
		// rectangle grows with d, so a value below 1 - gamma means d is too small. For example,
		// with gamma = 0.05 the target is 0.95; if d = 5.5 gives 0.97, the upper end moves to 5.5.
		// After the loop d holds the last midpoint tried.
		int count;
		double d1, d2, ap, a1, a2, ans;
		
		// Evaluating both ends seeds a1 and a2, which are used only in the diagnostic line printed
		// when the search does not converge.
		d = 1.0;
		a1 = integrate();
		d1 = d;
		
		d = 10.0;
		a2 = integrate();
		d2 = d;
		
		ans = 1.0 - gamma;
		
		for(count = 0; count < 100; count++) {
			d = (d1 + d2) / 2.0;
			ap = integrate();
			
			if(ap < ans) {	// Move right.
				d1 = d;
				a1 = ap;
			} else {		// Move left.
				d2 = d;
				a2 = ap;
			}
			
			// The test is relative to the target; for example, with a target of 0.95 any integral
			// within 0.95 ± 0.000475 stops the search.
			if(Math.abs(ans - ap) / ans < 0.0005) {
				break;
			}
		}
		
		// count reaches 100 only when the loop ends without the break, and then the final bracket
		// and integrals are appended to the report.
		if(count == 100) {
			output.append(String.format("    %7.4f  %7.4f  %7.4f  %7.4f  %7.4f  %7.4f", d1, d, d2, a1, ans, a2));
		}
	}
	
	/**
	 * Determines the type a particular SCALE-style block statement denotes.
	 * @param value The value of the block statement.
	 * @return The BLOCKS element representing the block statement.
	 */
	private BLOCKS determineBlockType(String value) {
		// Only the three block keywords change the block. Any other word, including "read" and
		// "end", keeps currentBlock, so the loop in readScale continues until the null token at
		// end of input gives NONE. For example, "trend_values" gives TRENDS.
		BLOCKS type;
		
		if(value == null) {
			type = BLOCKS.NONE;
		} else if(value.equals("parameter")) {
			type = BLOCKS.PARAM;
		} else if(value.equals("data")) {
			type = BLOCKS.DATA;
		} else if(value.equals("trend_values")) {
			type = BLOCKS.TRENDS;
		} else {
			type = currentBlock;
		}
		
		return type;
	}

	/**
	 * Generates the .html file <code>htmlFile</code> will represent.
	 * @return The .html file.
	 */
	private File determineHtmlFile() {
		// Uses the text before the last dot as the base name, so /runs/case1.inp maps to
		// /runs/case1.htmd/case1.html and a name with no dot such as case1 maps to the same place;
		// a.b.inp keeps a.b as its base.
		String name = location.getName();
		String path = location.getAbsoluteFile().getParent();
		String dir;

		if(name.contains(".")) {
			dir = name.substring(0, name.lastIndexOf(".")) + ".htmd";
			name = name.substring(0, name.lastIndexOf(".")) + ".html";
		} else {
			dir = name + ".htmd";
			name = name + ".html";
		}
		
		return new File(path + Constants.FILE_SEPARATOR + dir + Constants.FILE_SEPARATOR + name);
	}

	/**
	 * Generates the .out file <code>outFile</code> will represent.
	 * @return The .out file.
	 */
	private File determineOutputFile() {
		// Same base-name rule as the HTML file, but the .out file sits beside the input rather
		// than in the .htmd directory.
		String name = location.getName();
		String path = location.getAbsoluteFile().getParent();

		if(name.contains(".")) {
			name = name.substring(0, name.lastIndexOf(".")) + ".out";
		} else {
			name = name + ".out";
		}

		return new File(path + Constants.FILE_SEPARATOR + name);
	}
	
	/**
	 * Generates the .plt file <code>pltFile</code> will represent.
	 * @return The .plt file.
	 */
	private File determinePltFile() {
		// Same base-name rule; the .plt file also sits beside the input file.
		String name = location.getName();
		String path = location.getAbsoluteFile().getParent();

		if(name.contains(".")) {
			name = name.substring(0, name.lastIndexOf(".")) + ".plt";
		} else {
			name = name + ".plt";
		}

		return new File(path + Constants.FILE_SEPARATOR + name);
	}
	
	/**
	 * Generates the .css file <code>cssFile</code> will represent.
	 * @return The .css file.
	 */
	private File determineStylesheetFile() {
		// The stylesheet sits in the same .htmd directory as the HTML page, so the page's link can
		// use just the file name.
		String name = location.getName();
		String path = location.getAbsoluteFile().getParent();
		String dir;
		
		if(name.contains(".")) {
			dir = name.substring(0, name.lastIndexOf(".")) + ".htmd";
			name = name.substring(0, name.lastIndexOf(".")) + ".css";
		} else {
			dir = name + ".htmd";
			name = name + ".css";
		}
		
		return new File(path + Constants.FILE_SEPARATOR + dir + Constants.FILE_SEPARATOR + name);
	}

	/**
	 * The inner integrand of the confidence band integral.
	 * @param x The current point of the inner integration.
	 * @return The corresponding function's value.
	 */
	private double f1(double x) {
		// Has the form of the standard bivariate Student-t density with points - 2 degrees of
		// freedom and correlation rho, evaluated at (x, y1): the exponent -points/2 equals -(nu +
		// 2)/2 for nu = points - 2. It needs points > 2 and |rho| < 1, or zden becomes zero or
		// negative.
		double zterm, uterm, znum, zden;
		
		znum = Math.pow(x, 2.0) - 2.0 * rho * x * y1 + Math.pow(y1, 2.0);
		zden = (points - 2)*(1.0 - Math.pow(rho, 2.0));
		zterm = Math.pow((zden + znum) / zden, (-points / 2.0));
		uterm = 2.0 * Math.PI * Math.pow((1.0 - Math.pow(rho, 2.0)), 0.5);

		return(zterm / uterm);
	}

	/**
	 * The outer integrand of the confidence band integral.
	 * @param y1 The current point of the outer integration.
	 * @return The inner integral of f1 at y1, as passed back to {@link #quanc(DataFile.Methods, double, double, DataFile.QuancData)}
	 */
	private double f2(double y1) {
		// y1 must be stored before the inner integral starts, because f1 reads the field rather
		// than a parameter.
		this.y1 = y1;
		// The inner limits are the outer ones scaled by a = g/h (or its inverse), so the pair
		// integrates over the rectangle |y1| <= d, |x| <= a*d.
		double a1 = d * a;
		
		return(quanc(Methods.F1, -a1, a1, qd7));
	}
	
	/**
	 * Finds the linear regression model for the data.  Calculates the standard deviation and
	 * performs a test for normality of the data.
	 */
	private void findBestFitChiSquare() {
		// Needs at least three points and at least two distinct X values: points - 2 appears as a
		// divisor and degree of freedom, and sxx is zero when all X are equal, which makes the
		// slope NaN or infinite.
		int index;
		double sumx = 0.0, sumy = 0.0, sumxy = 0.0, sumxsq = 0.0, sumysq = 0.0, sxy, syy;
		DataPoint point;
		
		for(index = 0; index < points; index++) {
			point = data.get(index);
			
			sumx += point.getParameter();
			sumxsq += point.getParameter() * point.getParameter();
			sumy += point.getKeff();
			sumysq += point.getKeff() * point.getKeff();
			sumxy += point.getParameter() * point.getKeff();
		}

		// Example: points (0, 1.00), (1, 0.99), (2, 0.98) give sumx = 3, sumy = 2.97, sumxy = 2.95
		// and sumxsq = 5, so xAverage = 1 and kEffAvg = 0.99.
		xAverage = sumx / points;
		kEffAvg = sumy / points;

		// Centred sums of squares. In the example sxy = 2.95 - 3*2.97/3 = -0.02 and sxx = 5 - 3 =
		// 2, so b1 = -0.01 and b0 = 0.99 + 0.01 = 1.00.
		sxy = sumxy - (sumx * sumy / points);
		sxx = sumxsq - (sumx * sumx / points);
		syy = sumysq - (sumy * sumy / points);

    	b1 = sxy / sxx;
    	b0 = kEffAvg - b1*xAverage;
    	// Residual standard deviation of the fit, using points - 2 degrees of freedom.
    	rsy = Math.sqrt((syy - (sxy*sxy / sxx)) / (points - 2.0));
    	// One-sided t quantile at the fit confidence with points - 2 degrees of freedom; with the
    	// default 0.95 this is the 95th percentile.
    	st = StudentDist.inverseF(points - 2, fitConfidence);
    	// fitdev keeps the residual standard deviation before rsy is overwritten with the pooled
    	// value sqrt(fitdev^2 + variance); this order is what lets the reports print both values.
    	fitdev = rsy;
    	rsy = Math.sqrt(fitdev*fitdev + variance);

    	// sigy is the sample standard deviation of k (points - 1 divisor), used to standardise
    	// each k before binning it into five bins.
    	testNormalityChiSquare(Math.sqrt(syy / (points - 1)), 5);
    }

	/**
	 * Finds the width of the single-sided uniform width closed interval (the confidence band) used by USL Method 2.
	 * @throws Exception If any part of the analysis throws an exception.
	 */
	private void findConfidenceBand() throws Exception {
		boolean reduce;
		// gamma is one minus the fit confidence, for example 0.05 for the default 0.95.
		double ans, alphain, gamma = 1.0 - fitConfidence;

    	// With the defaults gamma = 0.05 and alpha = 0.95 this gives 1 - 0.025 - 0.95 = 0.025.
    	// Values below 0 become 0.00125 and values above 1 become 0.9995, so the quantile call
    	// below always gets a probability inside (0, 1).
    	ans = 1.0 - gamma / 2.0 - proportionConfidence;

		if(ans < 0.0) {
			ans = 0.00125;
		} else if(ans > 1.0) {
			ans = 0.9995;
		}

         alphain = ChiSquareDist.inverseF(points-2, ans);
         // The t quantile with 150 degrees of freedom is close to the normal quantile of the
         // proportion, 0.999 by default.
         zsubp = StudentDist.inverseF(150, proportion);

         // g and h are the standard-error factors of the fitted line at the lower and upper end of
         // the data range, sqrt(1/n + (x - xbar)^2 / sxx).
         g = Math.sqrt((1.0 / points)+Math.pow((lowerBound - xAverage), 2.0) / sxx);
         h = Math.sqrt((1.0 / points)+Math.pow((upperBound - xAverage), 2.0) / sxx);

         a = g / h;

         // Correlation between the fitted values at the two ends of the range; it is used by f1
         // and must stay below 1 in magnitude.
         rho = Math.abs(((1.0 / points) + ((lowerBound - xAverage)*(upperBound - xAverage) / sxx)) /(g * h));

  		// Keeps the rectangle's aspect ratio within [0.5, 1.5] by inverting it and switching the
  		// scale from g to h. For example, g = 0.2 and h = 0.5 give a = 0.4, which becomes 2.5 with
  		// reduce true, so cstar = d*h.
  		if(!(a >= 0.5 && a <= 1.5)) {
              a = 1.0 / a;
              reduce = true;
		} else {
		  		  reduce = false;
		}

		// d_calc needs a and rho set above, and it sets d, which cstar uses below.
		d_calc(gamma);

          if(reduce) {
			cstar = d * h;
		} else {
			cstar = d * g;
		}

		// sfc scales the uniform band width W = st*rsy*sfc, using the wider of the two end
		// factors.
		sfc = Math.sqrt(1.0 + Math.pow((Math.max(g, h)), 2.0));
        // Adds the proportion term to the confidence constant; (points - 2) is divided by the
        // chi-square quantile alphain, so a small alphain widens the band.
        cAlphaRho = cstar + zsubp * Math.sqrt((points-2) / alphain);
         
        // The half-width of the Method 2 band in k units; USL2 is the fit shifted down by this
        // amount.
        confidenceBand = cAlphaRho * rsy;
    }

	/**
	 * Generates an output for data using the quadratic confidence bands.
	 * @throws Exception If TSUNAMI analysis was requested, but the minimum/maximum values of X fall outside [-1.0, 1.0].
	 */
	private void generateExtrapolateOutput() throws Exception {
		int icount;
		double gamma2, stand, minimumX = 0.0, maximumX = 0.0, uslSlope, uslIntercept1, uslIntercept2,
			xkceq1 = (b1 == 0.0 ? 1.E20 : (1.0 - b0) / b1);
		boolean inRange;
		String errorMsg;

		uslSlope = b1;
		// Pooled standard deviation, the same value as rsy, recomputed for the report.
		stand = Math.sqrt(Math.pow(fitdev, 2.0) + variance);
		gamma2 = 1.0 - proportionConfidence;

		// Under TSUNAMI the USLs are tabulated only at X = 1.0, and the reported range runs from
		// min(lowerBound, 0) to 1.
		if(tsunami) {
			params.add(1.0);
			minimumX = Math.min(lowerBound, 0.0);
			maximumX = 1.0;
		} else {
			// Eight evenly spaced default X values, both bounds included; for example, the range
			// [0, 7] gives 0, 1, ..., 7.
			for(icount = 0; icount < 8; icount++) {
				params.add(lowerBound + (upperBound - lowerBound)/7 * icount);
			}
			
			// The crossing point is added only when it lies inside the data range; the TreeSet
			// drops it if it equals a default value.
			if(xkceq1 >= lowerBound && xkceq1 <= upperBound) {
				params.add(xkceq1);
			}
			
			// With trend values present, the range used for the report and for the crossing test
			// widens to include them.
			if(trending.isEmpty()) {
				minimumX = lowerBound;
				maximumX = upperBound;
			} else {
				minimumX = Math.min(lowerBound, trending.first());
				maximumX = Math.max(upperBound, trending.last());
			}
		}
		
		output.append(String.format("\n\n\n         Output from statistical treatment\n\n   %-80s\n\n", title));
		// The title goes into the HTML unescaped, so markup characters in it reach the page as
		// they are.
		html.append("<hr>\n\t\t<h2 class=\"center\">Output from statistical treatment</h2>\n\t\t<h3 class=\"center\">" + title + "</h3>\n\t\t" +
			"<center>\n\t\t\t" +
			"<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t");
				
		
		// The argument list must match the 25 format specifiers in order; the same values feed the
		// HTML table below, so a row added to one should be added to both.
		output.append(String.format("    Number of data points (n)                         %3d\n" +
			"    Linear regression, k(X)                           %6.4f + (%11.4E)*X\n" +
			"    Confidence on fit (1-gamma) [input]               %5.1f%%\n" +
			"    Confidence on proportion (alpha) [input]          %5.1f%%\n" +
			"    Proportion of population falling above \n    lower tolerance interval (rho) [input]            %5.1f%%\n" +
			"    Minimum value of X                                %11.4E\n" +
			"    Maximum value of X                                %11.4E\n" +
			"    Average value of X                                %11.4E\n" +
			"    Average value of k                                %9.5f\n" +
			"    Minimum value of k                                %9.5f\n" +
			"    Variance of fit, s(k,X)^2                         %11.4E\n" +
			"    Within variance, s(w)^2                           %11.4E\n" +
			"    Pooled variance, s(p)^2                           %11.4E\n" +
			"    Pooled std. deviation, s(p)                       %11.4E\n" +
			"    student-t @ (n-2,P), z(P)                         %11.4E\n" +
			"    Confidence constant, C*                           %11.4E\n" +
			"    Lower end width, g                                %11.4E\n" +
			"    Upper end width, h                                %11.4E\n" +
			"    Ratio of g/h, A                                   %11.4E\n" +
			"    Integral limit, D                                 %11.4E\n" +
			"    C(alpha,rho)                                      %11.4E\n" +
			"    C(alpha,rho)*s(p)                                 %11.4E\n" +
			"    student-t @ (n-2,1-gamma)                         %12.5E\n" +
			"    1-alpha                                           %12.5E\n" +
			"    chi-square @ (n-2,1-alpha)                        %12.5E\n", points, b0, b1, fitConfidence*100, proportionConfidence*100, proportion*100, lowerBound,
			upperBound, xAverage, kEffAvg, kEffMin, fitdev*fitdev, variance, stand*stand, stand, zsubp, cstar, g, h, a, d, cAlphaRho, confidenceBand, st, gamma2,
			ChiSquareDist.inverseF(points - 2, gamma2)));
		
		html.append(String.format("<tr>\n\t\t\t\t\t<td class=\"ltdata\">Number of data points (N)</td>\n\t\t\t\t\t<td class=\"tdatap\">%3d</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Linear regression, k(X)</td>\n\t\t\t\t\t<td class=\"tdatap\">%6.4f + (%11.4E)&times;X</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Confidence for a single future calculation (1 - <b>&#947;</b>) [input]</td>\n\t\t\t\t\t<td class=\"tdatap\">%5.1f%%</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Confidence on proportion (<b>&#945;</b>) [input]</td>\n\t\t\t\t\t<td class=\"tdatap\">%5.1f%%</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Proportion of population falling above lower<br>tolerance interval (<b>&#961;</b>) [input]</td>\n\t\t\t\t\t<td class=\"tdatap\">%5.1f%%</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Minimum value of X</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Maximum value of X</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Average value of X</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Average value of k</td>\n\t\t\t\t\t<td class=\"tdatap\">%9.5f</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Minimum value of k</td>\n\t\t\t\t\t<td class=\"tdatap\">%9.5f</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Variance of fit, s<sub>k/X</sub><sup>2</sup></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Within variance, s<sub>w</sub><sup>2</sup></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Pooled variance, s<sub>p</sub><sup>2</sup></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Pooled standard deviation, s<sub>p</sub></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">student-t @ (n - 2, P), z<sub>P</sub></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Confidence constant, C*</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Lower end width, g</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Upper end width, h</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Ratio of g/h, A</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Integral limit, D</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">C<sub><b>&#945;</b>/<b>&#961;</b></sub></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">C<sub><b>&#945;</b>/<b>&#961;</b></sub>&times;s<sub>p</sub></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">student-t @ (n - 2, 1 - <b>&#947;</b>)</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">1 - <b>&#945;</b></td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">chi-square @ (n - 2, 1 - <b>&#945;)</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t" +
			"</table>\n\t\t\t<br>\n\t\t\t", points, b0, b1, fitConfidence*100, proportionConfidence*100, proportion*100, lowerBound, upperBound, xAverage, kEffAvg, kEffMin,
			fitdev*fitdev, variance, stand*stand, stand, zsubp, cstar, g, h, a, d, cAlphaRho, confidenceBand, st, gamma2, ChiSquareDist.inverseF(points - 2, gamma2)));

		// The check runs after the statistics tables have been appended, so the error report
		// written below still contains them.
		if(tsunami && (lowerBound < -1.0 || upperBound > 1.0)) {	// Fail if, and only if, TSUNAMI mode is on, and the data does not have these bounds.
			// Three messages cover the cases of both bounds, only the lower bound, or only the
			// upper bound being out of range.
			if(lowerBound < -1.0 && upperBound > 1.0) {
				output.append(String.format("     Error:  Maximum value of X is greater than 1.0\n" +
					"             and Minimum value of X is less than -1.0     This is not allowed in TSUNAMI analysis\n"));
				html.append("<h1>Error: Maximum value of X is greater than 1.0<br> and Minimum value of X is less than -1.0<br>This is not allowed in TSUNAMI analysis</h1>\n\t</body>\n</html>\n");
				
				errorMsg = "Maximum value of X is greater than 1.0: this is not allowed in TSUNAMI analysis";
			} else if(lowerBound < -1.0) {
				output.append("     Error:  Minimum value of X is less than -1.0\n" +
					"     This is not allowed in TSUNAMI analysis\n");
				html.append("<h1>Error: Minimum value of X is less than -1.0<br>This is not allowed in TSUNAMI analysis</h1>\n\t</body>\n</html>\n");
				
				errorMsg = "Minimum value of X is less than -1.0: this is not allowed in TSUNAMI analysis";
			} else {
				output.append(String.format("     Error:  Maximum value of X is greater than 1.0\n" +
					"     This is not allowed in TSUNAMI analysis\n"));
				html.append("<h1>Error: Maximum value of X is greater than 1.0<br>This is not allowed in TSUNAMI analysis</h1>\n\t</body>\n</html>\n");
				
				errorMsg = "Maximum value of X is greater than 1.0: this is not allowed in TSUNAMI analysis";
			}
			
			/* Write the files now so the error report reaches the disk before the Exception is thrown. */
			writeOut();
			// The plot file is not written on this path; only the report, page and stylesheet
			// reach the disk before the throw.
			writeHtml();
			writeCss();
			
			throw new Exception(errorMsg);
		}

		// The first block gives the straight uniform-width line ys = b0 - st*sigma*sfc + b1*x,
		// worked out in three lines; the second gives the curved width w(x). The same argument
		// list is used for the HTML version below.
		output.append(String.format("   one-sided, uniform-width, lower %4.1f percent confidence band for a single future calculation\n"+
			"   ys =     b0       -      st      *     sigma    *     sfc       + x *   b1\n" +
			"   ys = %12.4E - %12.4E * %12.4E * %12.4E  + x * %12.4E\n"+
			"   ys = %12.4E -       %12.4E           + x * %12.4E\n"+
			"   ys = %12.4E                                + x * %12.4E\n\n"+
			"   %4.1f percent confidence on a single future calculation\n"+
			"   w(x) =      st     *  sigma  * sqrt(1 + 1/  n + (x -       xb    )^2/      sxx    )\n"+
			"   w(x) =%12.4E *%8.5f * sqrt(1 + 1/%3d + (x - %12.4E)^2/ %12.4E)\n\n",
			fitConfidence * 100, b0, st, rsy, sfc, b1,
			b0, st * rsy * sfc, b1,
			b0 - st * rsy * sfc, b1,
			fitConfidence * 100, st, rsy, points,
			xAverage, sxx));
		
		html.append(String.format("<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t<tr>\n\t\t\t\t\t<th class=\"theader\" colspan=\"2\">one-sided, uniform-width, lower %4.1f percent confidence band for a single future calculation</th>\n\t\t\t\t</tr>"+
			"\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"ltdata\">ys =</td>\n\t\t\t\t\t<td class=\"tdatap\">b0 - st &times; <b>&#963;</b> &times; sfc + x &times; b1</td>\n\t\t\t\t</tr>"+
			"\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"ltdata\">ys =</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.4E - %12.4E &times; %12.4E &times; %12.4E + x &times; %12.4E</td>\n\t\t\t\t</tr>"+
			"\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"ltdata\">ys =</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.4E - %12.4E + x &times; %12.4E</td>\n\t\t\t\t</tr>"+
			"\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"ltdata\">ys =</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.4E + x &times; %12.4E</td>\n\t\t\t\t</tr>"+
			"\n\t\t\t</table>" +
		"\n\t\t\t<br>\n\t\t\t" +
		"<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t<tr>\n\t\t\t\t\t<th class=\"theader\" colspan=\"2\">%4.1f percent confidence on a single future calculation</th>\n\t\t\t\t</tr>"+
			"\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"ltdata\">w(x) =</td>\n\t\t\t\t\t<td class=\"tdatap\">st &times; <b>&#963;</b> &times; <big><big><b>&#8730;</b></big></big>(1 + 1/ n + (x - xb)<sup>2</sup>/ sxx)</td>\n\t\t\t\t</tr>"+
			"\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"ltdata\">w(x) =</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.4E &times; %8.5f &times; <big><big><b>&#8730;</b></big></big>(1 + 1/%3d + (x - %12.4E)<sup>2</sup>/ %12.4E)</td>\n\t\t\t\t</tr>"+
			"\n\t\t\t</table>\n\t\t</center>\n\t\t",
			fitConfidence * 100, b0, st, rsy, sfc, b1,
			b0, st * rsy * sfc, b1,
			b0 - st * rsy * sfc, b1,
			fitConfidence * 100, st, rsy, points,
			xAverage, sxx));
		
		// Both branches give the same range heading; TSUNAMI adds a note that only X = 1.0
		// applies.
		if(tsunami) {
			output.append(String.format("    Upper subcritical limits: (%12.5G <= X <= %12.5G)\n    ***** *********** *******\n\n" +
				"    Note:  TSUNAMI Extrapolations are only valid at X = 1.0\n\n", minimumX, maximumX));			
			html.append(String.format("<h3 class=\"center\">Upper subcritical limits: %-12.5G &lt;= X &lt;= %-12.5G</h3>\n" +
				"\t\t\t<h3 class=\"center\">Note:  TSUNAMI Extrapolations are only valid at X = 1.0</h3>\n\t\t",
				minimumX, maximumX));
		} else {
			output.append(String.format("    Upper subcritical limits: (%12.5G <= X <= %12.5G)\n    ***** *********** *******\n\n", minimumX, maximumX));
			html.append(String.format("<h3 class=\"center\">Upper subcritical limits: %-12.5G &lt;= X &lt;= %-12.5G</h3>\n\t\t<hr>\n\t\t", minimumX, maximumX));
		}

		// Unlike generateOutput, the test uses the range widened by trend values (or by 0 and 1
		// under TSUNAMI), not just the data bounds.
		inRange = (xkceq1 >= minimumX && xkceq1 <= maximumX);

		if(!inRange) {
			// This case is taken when the fitted line stays below 1.0 across the whole range. For
			// example, b0 = 0.98 and b1 = -0.01 give xkceq1 = -2; with range [0, 7], minimumX 0 >
			// -2 and b1 < 0, so the USLs follow the sloped line. A zero slope always lands here
			// because xkceq1 is 1.E20.
			if((minimumX > xkceq1 && b1 < 0.0) || (maximumX < xkceq1 && b1 >= 0.0)) {
				// Only the margin is folded into the printed USL1 intercept; the curved w(x) term
				// is printed as a separate factor in the formula.
				uslIntercept1 = b0 - adminMargin;
				uslIntercept2 = b0 - confidenceBand;
				output.append(String.format("    USL Method 1 (Confidence Band with Administrative Margin)\n" +
					"         USL1 = %6.4f + (%11.4E)*X - %11.4E * sqrt( %11.4E + (x - %11.4E )^2 / %11.4E )\n" +
					"    USL Method 2 (Single-Sided Uniform Width Closed Interval Approach)\n" +
					"         USL2 = %6.4f + (%11.4E)*X\n", uslIntercept1, uslSlope, st * rsy, 1.0 + 1.0 / points,
					xAverage, sxx, uslIntercept2, uslSlope));
				
        html.append(String.format("<center>\n\t\t\t" +
			"<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 1 (Confidence Band with Administrative Margin)<td class=\"ltdata\">USL1 = %6.4f + (%11.4E)&times;X - %11.4E &times; <big><big><b>&#8730;</b></big></big>(%11.4E + (x - %11.4E)<sup>2</sup> / %11.4E)</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 2 (Single-Sided Uniform Width Closed Interval Approach)</td>\n\t\t\t\t\t<td class=\"ltdata\">USL2 = %6.4f + (%11.4E)&times;X</td>\n\t\t\t\t</tr>\n\t\t\t" +
			"</table>\n\t\t</center>\n\t\t", uslIntercept1, uslSlope, st * rsy, 1.0 + 1.0 / points,
			xAverage, sxx, uslIntercept2, uslSlope));
				
				// USL1 at X is k(X) - w(X) - margin. For example, with st*rsy = 0.02, n = 10, X =
				// xAverage, k = 0.99 and margin 0.05: w = 0.02*sqrt(1.1) = 0.021, so USL1 = 0.919.
				for(Double temp : params) {
					u2Default.add(uslIntercept2 + uslSlope * temp);
					u1Default.add(b0 + b1 * temp - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(temp - xAverage, 2.0) / sxx) - adminMargin);
				}
				
				// Trend vectors are filled only outside TSUNAMI mode; bias holds k(X) and uncert
				// holds w(X) at each trend value.
				if(!tsunami) {
					for(Double temp : trending) {
						bias.add(b0 + b1 * temp);
						uncert.add(st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(temp - xAverage, 2.0) / sxx));
						u1Trend.add(b0 + b1 * temp - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(temp - xAverage, 2.0) / sxx) - adminMargin);
						u2Trend.add(uslIntercept2 + uslSlope * temp);
					}
				}
			} else {	// k(x) never reaches 1.0 over the range: flat USLs.
				// Reached when the line is at or above 1.0 over the whole range, so USL2 has slope
				// zero and the tabulated USL1 uses k(xkceq1), which is 1.0 for a nonzero slope,
				// while w(X) still varies with X.
				uslSlope = 0.0;
				uslIntercept1 = (b0 - adminMargin);
				uslIntercept2 = (b0 - confidenceBand);
				output.append(String.format("    USL Method 1 (Confidence Band with Administrative Margin)\n"+
					"         USL1 = %6.4f - %11.4E * sqrt( %11.4E + (x - %11.4E )^2 / %11.4E )"+
					"(%11.5E<= X <=%11.5E)\n\n"+
					"    USL Method 2 (Single-Sided Uniform Width Closed Interval Approach)\n"+
					"         USL2 = %6.4f (%11.5E<= X <=%11.5E)\n",
					uslIntercept1,st * rsy, 1.0 + 1.0/points, xAverage, sxx, minimumX, maximumX,
					uslIntercept2, minimumX, maximumX));
				
				html.append(String.format("<center>\n\t\t\t" +
					"<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t" +
					"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 1 (Confidence Band with Administrative Margin)<td class=\"ltdata\">%6.4f - %11.4E * sqrt( %11.4E + (x - %11.4E )<sup>2</sup> / %11.4E )(%11.5E&lt;= X &lt;=%11.5E)</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
					"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 2 (Single-Sided Uniform Width Closed Interval Approach)</td>\n\t\t\t\t\t<td class=\"ltdata\">USL2 = %6.4f &nbsp;&nbsp; (%11.5E&lt;= X &lt;= %11.5E)</td>\n\t\t\t\t</tr>\n\t\t\t" +
					"</table>\n\t\t</center>\n\t\t", uslIntercept1,st * rsy, 1.0 + 1.0/points, xAverage, sxx, minimumX, maximumX,
					uslIntercept2, minimumX, maximumX));				

				// Each entry uses xkceq1, not temp, for the k term, so only the w(temp) part of
				// USL1 changes across the columns.
				for(Double temp : params) {
					u2Default.add(uslIntercept2 + uslSlope * xkceq1);
					u1Default.add(b0 + b1 * xkceq1 - st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx) - adminMargin);
				}
				
				if(!tsunami) {
					for(Double temp : trending) {
						bias.add(b0 + b1 * temp);
						uncert.add(st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx));
						// Held at k = 1, like the default columns above.
						u1Trend.add(b0 + b1 * xkceq1 - st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx) - adminMargin);
						u2Trend.add(uslIntercept2 + uslSlope * temp);
					}
				}
			}
		} else {
			// The line crosses 1.0 inside the range. On the side where k < 1 the USLs follow the
			// line; on the other side they are held at their value at xkceq1.
			uslIntercept1 = (b0 - adminMargin);
			uslIntercept2 = (b0 - confidenceBand);

			char sign1, sign2;
			
			// For a rising line, k exceeds 1 for X > xkceq1. For example, b0 = 0.95 and b1 = 0.01
			// give xkceq1 = 5; at X = 6, USL2 is held at (0.95 - band) + 0.05 = 1 - band.
			if(uslSlope >= 0.0) {
				sign1 = '<';
				sign2 = '>';

				for(Double temp : params) {
					if(temp > xkceq1) {
						u2Default.add(uslIntercept2 + uslSlope * xkceq1);
						u1Default.add(b0 + b1 * xkceq1 - st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx) - adminMargin);
					} else {
						u2Default.add(uslIntercept2 + uslSlope * temp);
						u1Default.add(b0 + b1 * temp - st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx) - adminMargin);
					}	
				}
				
				if(!tsunami) {
					for(Double temp : trending) {
						if(temp > xkceq1) {
							bias.add(b0 + b1 * xkceq1);
							uncert.add(st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx));
							u1Trend.add(b0 + b1 * xkceq1 - st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx) - adminMargin);
							u2Trend.add(uslIntercept2 + uslSlope * xkceq1);
						} else {
							bias.add(b0 + b1 * temp);
							uncert.add(st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx));
							u1Trend.add(b0 + b1 * temp - st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx) - adminMargin);
							u2Trend.add(uslIntercept2 + uslSlope * temp);
						}
					}
				}
			} else {
				// For a falling line the held side is X <= xkceq1 and the sloped side is X >
				// xkceq1, so the comparison signs swap.
				sign1 = '>';
				sign2 = '<';

				for(Double temp : params) {
					if(temp > xkceq1) {
						u2Default.add(uslIntercept2 + uslSlope * temp);
						u1Default.add(b0 + b1 * temp - st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx) - adminMargin);
					} else {
						u2Default.add(uslIntercept2 + uslSlope * xkceq1);
						u1Default.add(b0 + b1 * xkceq1 - st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx) - adminMargin);
					}
				}
				
				if(!tsunami) {
					for(Double temp : trending) {
						if(temp > xkceq1) {
							bias.add(b0 + b1 * temp);
							uncert.add(st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx));
							u1Trend.add(b0 + b1 * temp - st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx) - adminMargin);
							u2Trend.add(uslIntercept2 + uslSlope * temp);
						} else {
							bias.add(b0 + b1 * xkceq1);
							uncert.add(st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx));
							u1Trend.add(b0 + b1 * xkceq1 - st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(temp - xAverage, 2.0)/ sxx) - adminMargin);
							u2Trend.add(uslIntercept2 + uslSlope * xkceq1);
						}
					}
				}
			}
			
			// Each USL is printed as a two-piece formula: sign1 marks the sloped side and sign2
			// with '=' the held side, whose constant is the intercept plus slope times xkceq1.
			output.append(String.format("    USL Method 1 (Confidence Band with Administrative Margin)\n"+
				"         USL1 = %6.4f + (%11.4E)*x - %11.4E * sqrt( %11.4E + (x - %11.4E )^2 / %11.4E )(x %c %11.5G)\n"+
				"              = %6.4f - %11.4E * sqrt( %11.4E + (x - %11.4E )^2 / %11.4E )(x %c= %11.5G)\n\n"+
				"    USL Method 2 (Single-Sided Uniform Width Closed Interval Approach)\n"+
				"         USL2 = %6.4f + (%11.4E)*x (x %c  %11.5E)\n"+
				"              = %6.4f (x %c= %11.5E)\n\n\n\n",
				uslIntercept1, uslSlope, st * rsy, 1.0 + 1.0 / points, xAverage, sxx, sign1, xkceq1, uslIntercept1 + uslSlope * xkceq1,
				st * rsy, 1.0 + 1.0 / points, xAverage, sxx, sign2, xkceq1, uslIntercept2, uslSlope, sign1, xkceq1,
				uslIntercept2 + uslSlope * xkceq1, sign2, xkceq1));
			
			html.append(String.format("<center>\n\t\t\t" +
				"<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t" +
				"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 1<br>(Confidence Band with Administrative Margin)</td>\n\t\t\t\t\t" +
					"<td class=\"ltdata\">USL1 = %6.4f + (%11.4E)&times;x - %11.4E &times; <big><big><b>&#8730;</b></big></big>(%11.4E + (x - %11.4E)<sup>2</sup> / %11.4E) &nbsp;&nbsp; <i>(x %s %11.5G)</i>" +
					"<br>USL1 = %6.4f - %11.4E &times; <big><big><b>&#8730;</b></big></big>(%11.4E + (x - %11.4E)<sup>2</sup> / %11.4E) &nbsp;&nbsp; <i>(x %s= %11.5G)</i></td>\n\t\t\t\t</tr>\n\t\t\t\t" +
				"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 2<br>(Single-Sided Uniform Width Closed Interval Approach)</td>\n\t\t\t\t\t" +
					"<td class=\"ltdata\">USL2 = %6.4f + (%11.4E)&times;x &nbsp;&nbsp; <i>(x %s %11.5E)</i><br>USL2 = %6.4f &nbsp;&nbsp; <i>(x %s= %11.5E)</i></td>\n\t\t\t\t</tr>\n\t\t\t" +
				"</table>\n\t\t</center>\n\t\t<br>\n\t\t",
				uslIntercept1, uslSlope, st * rsy, 1.0 + 1.0 / points, xAverage, sxx, sign1, xkceq1, uslIntercept1 + uslSlope * xkceq1,
				st * rsy, 1.0 + 1.0 / points, xAverage, sxx, sign2, xkceq1, uslIntercept2, uslSlope, sign1, xkceq1,
				uslIntercept2 + uslSlope * xkceq1, sign2, xkceq1));
		}
		
		// Prints the tables from params and the Default/Trend vectors filled above, then closes
		// the HTML document.
		generateUSLOutput();
    }

	/**
	 * Generates the plot file for the confidence band.  This plot is slightly larger, to account
	 * for the size of the quadratic confidence band.
	 * @param pltfile The plot file to write to disk.
	 * @param xsmin The x-axis starting value.
	 * @param plotstep The increment for each step along the x-axis.
	 */
	private void generateExtrapolatePlot(StringBuilder pltfile, double xsmin, double plotstep) {
		int i;
		boolean above;
		double temp1, minimumX = 0.0, maximumX = 0.0, plotx, ploty, uslSlope, xkceq1,
			uslIntercept2;

		// xsmin and plotstep come from writePlt, which may use a different range from the minimumX
		// and maximumX computed below; those two serve only the crossing test.
		plotx = xsmin;
        
		if(tsunami) {
			minimumX = Math.min(lowerBound, 0.0);
			maximumX = 1.0;
		} else if(trending.isEmpty()) {
			minimumX = lowerBound;
			maximumX = upperBound;
		} else {
			minimumX = Math.min(lowerBound, trending.first());
			maximumX = Math.max(upperBound, trending.last());
		}
		
		// 201 samples, 200 steps, of the curved lower band k(x) - w(x).
		pltfile.append("\ndataset: k(x) - w(x)\ndatasetcolor: 0x00FF00\nmarks: off\nlines: on\n");
		
		for(i = 0; i < 201; i++) {
			ploty = b0 + b1*plotx - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(plotx-xAverage, 2.0) / sxx);
			
            pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
			plotx = plotx + plotstep;
		}
		
		pltfile.append("\ndataset: USL(1)\ndatasetcolor: 0xFF0000\nmarks: off\nlines: on\n");
		
		uslSlope = b1;
		xkceq1 = (b1 == 0.0 ? 1.E20 : (1.0 - b0) / b1);
		// A strict test here, while generateExtrapolateOutput includes the end points; a crossing
		// exactly at a range end therefore plots as out of range.
		above = (xkceq1 > minimumX && xkceq1 < maximumX);
		
		if(!above) {
			plotx = xsmin;
			
			// The same three cases as the report: the line is below 1 to the right of the
			// crossing, below 1 to its left, or at or above 1 everywhere, where the k term is
			// fixed at xkceq1.
			if(minimumX > xkceq1 && b1 < 0) {
				for(i = 0; i < 201; i++) {
					ploty = b0 + b1*plotx - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(plotx - xAverage, 2.0) / sxx) - adminMargin;
            pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
					
					plotx = plotx + plotstep;
				}
			} else if(maximumX < xkceq1 && b1 >= 0.0) {
				for(i = 0; i < 201; i++) {
					ploty = b0 + b1*plotx - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(plotx - xAverage, 2.0) / sxx) - adminMargin;
            pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
					
					plotx = plotx + plotstep;
				}
			} else {		
				for(i = 0; i < 201; i++) {
					ploty = b0 + b1*xkceq1 - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(plotx - xAverage, 2.0) / sxx) - adminMargin;
            pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
					
					plotx = plotx + plotstep;
				}
			}
		} else {
			// For a rising line the curve follows k(x) - w(x) - margin below the crossing and uses
			// k(xkceq1) above it.
			if(b1 > 0.0) {
				plotx = xsmin;
				
				for(i = 0; i < 201; i++) {
					if(plotx < xkceq1) {
						ploty = b0 + b1*plotx - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(plotx - xAverage, 2.0) / sxx) - adminMargin;
					} else {
						ploty = b0 + b1*xkceq1 - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(plotx - xAverage, 2.0) / sxx) - adminMargin;
					}
					
            pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
					
					// When the crossing lies strictly between this sample and the next, an extra
					// vertex at X = xkceq1 is drawn so the bend appears at the crossing and not at
					// the next grid point.
					if(plotx < xkceq1 && plotx + plotstep > xkceq1) {
						temp1 = b0 + b1*plotx - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(xkceq1 - xAverage, 2.0) / sxx) - adminMargin;
            pltfile.append(String.format("draw: %14.5E%14.5E\n", xkceq1, temp1));
					}
					
					plotx = plotx + plotstep;
				}
			} else {
				plotx = xsmin;
				
				for(i = 0; i < 201; i++) {
					if(plotx > xkceq1) {
						ploty = b0 + b1*plotx - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(plotx - xAverage, 2.0) / sxx) - adminMargin;
					} else {
						ploty = b0 + b1*xkceq1 - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(plotx - xAverage, 2.0) / sxx) - adminMargin;
					}
					
            pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
					
					if(plotx < xkceq1 && plotx + plotstep > xkceq1) {
						temp1 = b0 + b1*xkceq1 - st * rsy * Math.sqrt(1.0 + 1.0 / points + Math.pow(xkceq1 - xAverage, 2.0) / sxx) - adminMargin;
            pltfile.append(String.format("draw: %14.5E%14.5E\n", xkceq1, temp1));
					}
					
					plotx = plotx + plotstep;
				}
			}
		}
	
        pltfile.append("\ndataset: USL(2)\ndatasetcolor: 0xFFA500\nmarks: off\nlines: on\n");

		// USL2 is drawn only over the data range [lowerBound, upperBound] with its own step of
		// range/200, regardless of xsmin.
		uslIntercept2 = b0 - confidenceBand;
		plotx = lowerBound;
        xkceq1 = (b1 == 0.0 ? 1.E20 : (1.0 - b0) / b1);
		above = (xkceq1 > lowerBound && xkceq1 < upperBound);

		temp1 = (upperBound - lowerBound) / 200.0;

        if(!above) {
			// Same case split as the report: sloped line when k stays below 1, flat at the value
			// at xkceq1 otherwise.
			if((lowerBound > xkceq1 && b1 < 0.0) || (upperBound < xkceq1 && b1 >= 0.0)) {
				for(i = 0; i < 201; i++) {
					ploty = uslIntercept2 + uslSlope*plotx;

					// Accumulated floating-point steps can carry the last sample just past
					// upperBound; this guard drops such samples.
					if(plotx <= upperBound) {
						pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
					}
					
					plotx = plotx + temp1;
				}
			} else {
				for(i = 0; i < 201; i++) {
					ploty = uslIntercept2 + uslSlope*xkceq1;

					if(plotx <= upperBound) {
						pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
					}
					
					plotx = plotx + temp1;
				}
			}
		} else {
			if(b1 > 0.0) {
				for(i = 0; i < 201; i++) {
					if(plotx < xkceq1) {
						ploty = uslIntercept2 + uslSlope*plotx;
					} else {
						ploty = uslIntercept2 + uslSlope*xkceq1;
					}
					
					if(plotx <= upperBound) {
						pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
					}
					
					// Inserts the exact crossing vertex between two samples, as for USL(1).
					if(plotx < xkceq1 && plotx + temp1 > xkceq1) {
						ploty = uslIntercept2 + xkceq1*uslSlope;
            pltfile.append(String.format("draw: %14.5E%14.5E\n", xkceq1, ploty));
                    }
					
					plotx = plotx + temp1;
				}
			} else {
				for(i = 0; i < 201; i++) {
				 	if(plotx > xkceq1) {
						ploty = uslIntercept2 + uslSlope*plotx;
					} else  {
						ploty = uslIntercept2 + uslSlope*xkceq1;
					}
					
					if(plotx <= upperBound) {
            pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
					}
					
					if(plotx < xkceq1 && plotx + temp1 > xkceq1) {
						ploty = uslIntercept2 + xkceq1*uslSlope;
            pltfile.append(String.format("draw: %14.5E%14.5E\n", xkceq1, ploty));
            }
					
					plotx = plotx + temp1;
				}
			}
		}
   }

	/**
	 * Forms the body of the output for the standard (closed interval) confidence band model.
	 */
	private void generateOutput() {
    	double xkceq1, uslIntercept1, uslIntercept2, uslSlope, trunc, xvrnd, stand, gamma2;
    	int i;
    	boolean lAbove, inRange;

		// lAbove is set only in the case where the fitted line is at or above 1.0 across the data
		// range; the tabulation loops below then use the flat intercepts.
		lAbove = false;
		stand = Math.sqrt(Math.pow(fitdev, 2.0)+variance);

    	gamma2 = 1.0 - proportionConfidence;
		if(b1 == 0.0) 
		    xkceq1 = 1.E20;
		else
		    xkceq1 = (1.0 - b0) / b1;
		// Here the crossing test uses only the data bounds, since the closed-interval method does
		// not extrapolate.
		inRange = (xkceq1 >= lowerBound && xkceq1 <= upperBound);

		// Eight evenly spaced default X values from lowerBound to upperBound inclusive, for
		// example 0, 1, ..., 7 for the range [0, 7].
		for(i = 0; i < 8; i++) {
    		params.add(lowerBound + (upperBound - lowerBound) / 7 * i);
		}
		
		if(inRange) {
    		params.add(xkceq1);
		}

    	output.append(String.format("\n\n\n         Output from statistical treatment\n\n   %-80s\n\n", title));

		html.append("<hr>\n\t\t<h2 class=\"center\">Output from statistical treatment</h2>\n\t\t<h3 class=\"center\">" + title + "</h3>\n\t\t" +
			"<center>\n\t\t\t" +
			"<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t");
		
    	// Compared with the extrapolating report this adds two rows: the uniform band width W =
    	// st*rsy*sfc and the margin confidenceBand - W.
    	output.append(String.format("    Number of data points (n)                         %3d\n" +
    		"    Linear regression, k(X)                           %6.4f + (%11.4E)*X\n" +
	    	"    Confidence on fit (1-gamma) [input]               %5.1f%%\n" +
		     "    Confidence on proportion (alpha) [input]          %5.1f%%\n" +
		     "    Proportion of population falling above \n    lower tolerance interval (rho) [input]            %5.1f%%\n" +
		     "    Minimum value of X                                %11.4E\n" +
		     "    Maximum value of X                                %11.4E\n" +
		     "    Average value of X                                %11.4E\n" +
		     "    Average value of k                                %9.5f\n" +
		     "    Minimum value of k                                %9.5f\n" +
		     "    Variance of fit, s(k,X)^2                         %11.4E\n" +
		     "    Within variance, s(w)^2                           %11.4E\n" +
		     "    Pooled variance, s(p)^2                           %11.4E\n" +
		     "    Pooled std. deviation, s(p)                       %11.4E\n" +
		     "    student-t @ (n-2,P), z(P)                         %11.4E\n" +
		     "    Confidence constant, C*                           %11.4E\n" +
		     "    Lower end width, g                                %11.4E\n" +
		     "    Upper end width, h                                %11.4E\n" +
		     "    Ratio of g/h, A                                   %11.4E\n" +
		     "    Integral limit, D                                 %11.4E\n" +
		     "    C(alpha,rho)                                      %11.4E\n" +
		     "    C(alpha,rho)*s(p)                                 %11.4E\n" +
		     "    student-t @ (n-2,1-gamma)                         %12.5E\n" +
		     "    1-alpha                                           %12.5E\n" +
		     "    chi-square @ (n-2,1-alpha)                        %12.5E\n" +
		     "    Confidence band width, W                          %11.4E\n"+
		     "    Minimum margin of subcriticality, C*s(p)-W        %11.4E\n\n"    ,
		      points,b0,b1,fitConfidence*100,proportionConfidence*100,proportion*100,lowerBound,
		      upperBound,xAverage,kEffAvg, kEffMin, fitdev*fitdev,variance, stand*stand, stand,
		      zsubp,cstar,g,h,a,d,cAlphaRho,confidenceBand,st,gamma2, ChiSquareDist.inverseF(points - 2, gamma2), st * rsy * sfc,
		      confidenceBand - (st * rsy * sfc) ));
			  
		html.append(String.format("<tr>\n\t\t\t\t\t<td class=\"ltdata\">Number of data points (N)</td>\n\t\t\t\t\t<td class=\"tdatap\">%3d</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Linear regression, k(X)</td>\n\t\t\t\t\t<td class=\"tdatap\">%6.4f + (%11.4E)&times;X</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Confidence for a single future calculation (1 - <b>&#947;</b>) [input]</td>\n\t\t\t\t\t<td class=\"tdatap\">%5.1f%%</td>\n\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Confidence on proportion (<b>&#945;</b>) [input]</td>\n\t\t\t\t\t<td class=\"tdatap\">%5.1f%%</td>\n\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Proportion of population falling above lower<br>tolerance interval (<b>&#961;</b>) [input]</td>\n\t\t\t\t\t<td class=\"tdatap\">%5.1f%%</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Minimum value of X</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Maximum value of X</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Average value of X</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Average value of k</td>\n\t\t\t\t\t<td class=\"tdatap\">%9.5f</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Minimum value of k</td>\n\t\t\t\t\t<td class=\"tdatap\">%9.5f</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Variance of fit, s<sub>k/X</sub><sup>2</sup></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Within variance, s<sub>w</sub><sup>2</sup></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Pooled variance, s<sub>p</sub><sup>2</sup></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Pooled standard deviation, s<sub>p</sub></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">student-t @ (n - 2, P), z<sub>P</sub></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Confidence constant, C*</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Lower end width, g</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Upper end width, h</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Ratio of g/h, A</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Integral limit, D</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">C<sub><b>&#945;</b>/<b>&#961;</b></sub></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">C<sub><b>&#945;</b>/<b>&#961;</b></sub>&times;s<sub>p</sub></td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">student-t @ (n - 2, 1 - <b>&#947;</b>)</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">1 - <b>&#945;</b></td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">chi-square @ (n - 2, 1 - <b>&#945)</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Confidence band width, W</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">Minimum margin of subcriticality, C&times;s<sub>p</sub>-W</td>\n\t\t\t\t\t<td class=\"tdatap\">%11.4E</td>\n\t\t\t\t</tr>\n\t\t\t" +
			"</table>\n\t\t</center>\n\t\t", points,b0,b1,fitConfidence*100,proportionConfidence*100,proportion*100,lowerBound,
      		upperBound,xAverage,kEffAvg, kEffMin, fitdev*fitdev,variance, stand*stand, stand,
      		zsubp,cstar,g,h,a,d,cAlphaRho,confidenceBand,st,gamma2, ChiSquareDist.inverseF(points - 2, gamma2), st * rsy * sfc,
      		confidenceBand - (st * rsy * sfc)));
			  
    	output.append(String.format("    Upper subcritical limits: (%-12.5G <= X <= %-12.5G)\n    ***** *********** *******\n\n", lowerBound, upperBound));
		html.append(String.format("<h3 class=\"center\">Upper subcritical limits: %-12.5G &lt;= X &lt;= %-12.5G</h3>\n\t\t<hr>\n\t\t", lowerBound, upperBound));

    	if(!inRange) {
	    		// The fitted line stays below 1.0 over the data range; for example, b0 = 0.98, b1
	    		// = -0.01 and range [0, 7] give xkceq1 = -2 below the range with a falling slope.
	    		if((lowerBound > xkceq1 && b1 < 0.0) || (upperBound < xkceq1 && b1 >= 0.0)) {
	         	uslSlope = b1;
	         	// USL1 is the line shifted down by the uniform width W and the margin, so unlike
	         	// the extrapolating path it has no X-dependent width term.
	         	uslIntercept1 = b0 - st * rsy * sfc - adminMargin;
	         	uslIntercept2 = b0 - confidenceBand;
	         	output.append(String.format("    USL Method 1 (Confidence Band with\n" +
	         	"    Administrative Margin)             USL1 = %6.4f + (%11.4E)*X\n\n"+
	         	"    USL Method 2 (Single-Sided Uniform\n"+
	         	"    Width Closed Interval Approach)    USL2 = %6.4f + (%11.4E)*X\n\n",
	         	uslIntercept1,uslSlope, uslIntercept2, uslSlope));
	         	
      html.append(String.format("<center>\n\t\t\t" +
			"<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 1 (Confidence Band with Administrative Margin)<td class=\"ltdata\">USL1 = %6.4f + (%11.4E)&times;X</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 2 (Single-Sided Uniform Width Closed Interval Approach)</td>\n\t\t\t\t\t<td class=\"ltdata\">USL2 = %6.4f + (%11.4E)&times;X</td>\n\t\t\t\t</tr>\n\t\t\t" +
	    "</table>\n\t\t</center>\n\t\t", uslIntercept1, uslSlope, uslIntercept2, uslSlope));
	    	
	      	} else {
	         	// The line is at or above 1.0 over the range, so both USLs are flat and measured
	         	// from 1.0: for example, W = 0.02 and margin 0.05 give USL1 = 0.93.
	         	lAbove = true;
				uslSlope = 0.0;
	         	uslIntercept1 = 1.0 - st * rsy * sfc - adminMargin;
	         	uslIntercept2 = 1.0 - confidenceBand;
	         	output.append(String.format("    USL Method 1 (Confidence Band with\n" +
	         	"    Administrative Margin)             USL1 = %6.4f (%11.5G < X < %11.5G)\n\n"+
	         	"    USL Method 2 (Single-Sided Uniform\n"+
	         	"    Width Closed Interval Approach)    USL2 = %6.4f (%11.5E < X < %11.5E)\n\n",
	         	uslIntercept1,lowerBound,upperBound,uslIntercept2,lowerBound,upperBound));
	         	
      html.append(String.format("<center>\n\t\t\t" +
			"<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 1 (Confidence Band with Administrative Margin)<td class=\"ltdata\">USL1 = %6.4f &nbsp;&nbsp; <i>(%11.5G &lt; X &lt; %11.5G)</i></td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 2 (Single-Sided Uniform Width Closed Interval Approach)</td>\n\t\t\t\t\t<td class=\"ltdata\">USL2 = %6.4f &nbsp;&nbsp; <i>(%11.5E &lt; X &lt; %11.5E)</i></td>\n\t\t\t\t</tr>\n\t\t\t" +
			"</table>\n\t\t</center>\n\t\t", uslIntercept1, lowerBound, upperBound, uslIntercept2, lowerBound, upperBound));
	    	}
       } else {
	     		char sign1, sign2;

	     		// A zero slope cannot reach this branch because xkceq1 is then 1.E20, so only
	     		// positive and negative slopes need signs.
	     		if(b1 > 0.0) {
				sign1 = '<';
				sign2 = '>';
	     		} else {
				sign1 = '>';
				sign2 = '<';
	     		}
				
	     		uslSlope = b1;
	     		uslIntercept1 = b0 - st * rsy * sfc - adminMargin;
         	uslIntercept2 = b0 - confidenceBand;
	     		output.append(String.format("    USL Method 1 (Confidence Band with\n"+
	     		"    Administrative Margin)             USL1 = %6.4f + (%11.4E)*X (X %c  %11.5G)\n"+
	     		"                                            = %6.4f                   (X %c= %11.5G)\n\n"+
	     		"    USL Method 2 (Single-Sided Uniform\n"+
	     		"    Width Closed Interval Approach)    USL2 = %6.4f + (%11.4E)*X (X %c  %11.5E)\n"+
	     		"                                            = %6.4f                   (X %c= %11.5E)\n\n",
	     		uslIntercept1,uslSlope,sign1,xkceq1,uslIntercept1+b1*xkceq1,sign2,xkceq1,uslIntercept2,
	     		uslSlope,sign1,xkceq1,uslIntercept2+b1*xkceq1,sign2,xkceq1));
	     		
html.append(String.format("<center>\n\t\t\t" +
			"<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 1<br>(Confidence Band with Administrative Margin)</td>\n\t\t\t\t\t" +
					"<td class=\"ltdata\">USL1 = %6.4f + (%11.4E)&times;X &nbsp;&nbsp; <i>(X %s %11.5G)</i><br>USL1 = %6.4f &nbsp;&nbsp; <i>(X %s= %11.5G)</i></td>\n\t\t\t\t</tr>\n\t\t\t\t" +
				"<tr>\n\t\t\t\t\t<td class=\"ltdata\">USL Method 2<br>(Single-Sided Uniform Width Closed Interval Approach)</td>\n\t\t\t\t\t" +
					"<td class=\"ltdata\">USL2 = %6.4f + (%11.4E)&times;X &nbsp;&nbsp; <i>(X %s %11.5E)</i><br>USL2 = %6.4f &nbsp;&nbsp; <i>(X %s= %11.5E)</i></td>\n\t\t\t\t</tr>\n\t\t\t" +
				"</table>\n\t\t</center>\n\t\t<br>\n\t\t", uslIntercept1, uslSlope, sign1, xkceq1, uslIntercept1 + b1 * xkceq1, sign2, xkceq1,
				uslIntercept2, uslSlope, sign1, xkceq1, uslIntercept2 + b1 * xkceq1, sign2, xkceq1));
			}

		// Each default X falls into one of three cases: flat when lAbove; held at the crossing
		// value when X lies on the side where k > 1; otherwise evaluated on the line at a rounded
		// X.
		for(Double temp : params) {
			if(lAbove) {
				u1Default.add(uslIntercept1);
				u2Default.add(uslIntercept2);
			} else if((b1 > 0.0 && temp > xkceq1) || (b1 <= 0.0 && temp < xkceq1)) {
	    			u1Default.add(uslIntercept1 + xkceq1 * uslSlope);
	    			u2Default.add(uslIntercept2 + xkceq1 * uslSlope);
			} else {
	    			// Rounds X to four significant digits. For example, 12345.6 gives log10 4.09,
	    			// so trunc = 10^1 and xvrnd = 12350; 0.05 gives trunc = 1e-4 and stays 0.05.
	    			// For X = 0 the exponent is Integer.MIN_VALUE, trunc is 0.0, 0/0 is NaN, and
	    			// Math.round(NaN) gives 0, so xvrnd is 0.
	    			trunc = Math.pow(10.0,(int)(Math.log10(Math.abs(temp)) - 3.0));
	    			xvrnd = Math.round(temp / trunc) * trunc;
	    			u1Default.add(uslIntercept1 + xvrnd * uslSlope);
	    			u2Default.add(uslIntercept2 + xvrnd * uslSlope);
	    		}
		}
		
		// Same three cases for the user trend values, which may lie outside the data range.
		for(Double temp : trending) {
			if(lAbove) {
				u1Trend.add(uslIntercept1);
				u2Trend.add(uslIntercept2);
			} else if((b1 > 0.0 && temp > xkceq1) || (b1 <= 0.0 && temp < xkceq1)) {
	    			u1Trend.add(uslIntercept1 + xkceq1 * uslSlope);
	    			u2Trend.add(uslIntercept2 + xkceq1 * uslSlope);
			} else {
	    			trunc = Math.pow(10.0,(int)(Math.log10(Math.abs(temp)) - 3.0));
	    			xvrnd = Math.round(temp / trunc) * trunc;
	    			u1Trend.add(uslIntercept1 + xvrnd * uslSlope);
	    			u2Trend.add(uslIntercept2 + xvrnd * uslSlope);
	    		}
				
			// Outside the data range USL2 is reported as N/A, and USL1 too unless extrapolation is
			// on; generateUSLOutput applies the same rule again by position.
			if(temp < lowerBound || temp > upperBound) {
				if(!extrapolate) {
					u1Trend.set(u1Trend.size() - 1, null);
				}
				
				u2Trend.set(u2Trend.size() - 1, null);
			}
		}

		generateUSLOutput();
    }

	/**
	 * Writes the report header and echoes the input parameters and data points to the output.
	 */
	private void generateOutputFromInput() {
		// Date and time use the default locale's long and medium styles.
		Calendar cal = Calendar.getInstance();
		DateFormat date = DateFormat.getDateInstance(DateFormat.LONG),
			time = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		// The pattern has no leading zero, so 0.999 prints as ".999".
		DecimalFormat format = new DecimalFormat(".000");
				
		// The raw input lines collected by nextToken and the parse methods are echoed into the
		// report between the star rules.
		output.append(String.format("              uslstats: a utility to calculate upper subcritical\n"+
			"                        limits for criticality safety applications\n\n"+
			"  ****************************************************************************\n"+
			"                               Built June 22, 2016\n"+
			"                         Example Research Center\n"+
			"  ****************************************************************************\n\n"+
			"Date of analysis: %s\n"+
			"Time of analysis: %s\n"+
			"Input to statistical treatment from file: %s\n\n"+
			"  ****************************************************************************\n\n"+
			"%s\n"+
			"  ****************************************************************************\n\n"+
			"Title: %-80s\n\n", date.format(cal.getTime()), time.format(time.getCalendar().getTime()), location.getAbsolutePath(),
			input.toString(), title));
				
		// The stylesheet is linked by bare file name, which resolves because the page and
		// stylesheet share the .htmd directory.
		html.append("<html>\n\t<head>\n\t\t<title>USLSTATS :: " + location.getName() + "</title>\n\t\t" +
			"<link rel=\"stylesheet\" type=\"text/css\" href=\"" + cssFile.getName() + "\">\n\t" +
			"</head>\n\t" +
			"<body>\n\t\t" +
			"<h1><span class=\"khead\">uslstats: a utility to calculate upper subcritical limits for criticality safety applications</span></h1>\n\t\t" +
			"<hr>\n\t\t" +
			"<h3 class=\"center\">Build June 22, 2016<br>Example Research Center</h3>\n\t\t" +
			"<hr>\n\t\t" +
			"<h3 class=\"center\">Date of analysis: " + date.format(cal.getTime()) + "</h2>\n\t\t" +
			"<h3 class=\"center\">Time of analysis: " + time.format(cal.getTime()) + "</h2>\n\t\t" +
			"<h3 class=\"center\">Input to statistical treatment from: " + location.getAbsolutePath() + "</h3>\n\t\t" +
			"<h3 class=\"center\">Title: " + title + "</h3>\n\t\t");
		
		// Echoes the parameters as used; in both parse paths lowerBound and upperBound are the
		// smallest and largest X in the data by this point.
		output.append(String.format("   Proportion of the population               = %s\n" +
			"   Confidence for a single future calculation = %s\n" +
			"   Confidence on proportion                   = %s\n" +
			"   Number of observations                     = %4d\n" +
			"   Minimum value of closed band               = %7.2f\n" +
			"   Maximum value of closed band               = %7.2f\n" +
			"   Administrative margin                      = %7.2f\n\n" +
			"   Use quadratic confidence bands to allow extrapolation: %s\n" +
			"   TSUNAMI analysis: %s\n\n", format.format(proportion), format.format(fitConfidence),
			format.format(proportionConfidence), points, lowerBound, upperBound, adminMargin, (extrapolate ? "yes" : "no"), (tsunami ? "yes" : "no")));
		
		html.append(String.format("<center>\n\t\t\t" +
			"<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<th class=\"theader\">PARAMETER</th>\n\t\t\t\t\t<th class=\"theader\">VALUE</th>\n\t\t\t\t\t<th class=\"theader\">DESCRIPTION</th>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"tdatap\"><b>&#945;</b></td>\n\t\t\t\t\t<td class=\"tdatap\">%s</td>\n\t\t\t\t\t" +
				"<td class=\"ltdata\">Proportion of the population</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"tdatap\">1 - <b>&#947;</b></td>\n\t\t\t\t\t<td class=\"tdatap\">%s</td>\n\t\t\t\t\t" +
				"<td class=\"ltdata\">Confidence for a single future calculation</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"tdatap\"><b>&#961;</b></td>\n\t\t\t\t\t<td class=\"tdatap\">%s</td>\n\t\t\t\t\t" +
				"<td class=\"ltdata\">Confidence on proportion</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"tdatap\">N</td>\n\t\t\t\t\t<td class=\"tdatap\">%d</td>\n\t\t\t\t\t" +
				"<td class=\"ltdata\">Number of observations</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"tdatap\">X<sub>min</sub></td>\n\t\t\t\t\t<td class=\"tdatap\">%7.2f</td>\n\t\t\t\t\t" +
				"<td class=\"ltdata\">Minimum value of closed band</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"tdatap\">X<sub>max</sub></td>\n\t\t\t\t\t<td class=\"tdatap\">%7.2f</td>\n\t\t\t\t\t" +
				"<td class=\"ltdata\">Maximum value of closed band</td>\n\t\t\t\t</tr>\n\t\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"tdatap\"><b>&#916;</b>k<sub>m</sub></td>\n\t\t\t\t\t<td class=\"tdatap\">%7.2f</td>\n\t\t\t\t\t" +
				"<td class=\"ltdata\">Administrative margin</td>\n\t\t\t\t</tr>\n\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"tdatap\">extrapolate</td>\n\t\t\t\t\t<td class=\"tdatap\">%s</td>\n\t\t\t\t\t" +
				"<td class=\"ltdata\">Use quadratic confidence bands to allow extrapolation</td>\n\t\t\t\t</tr>\n\t\t\t" +
			"<tr>\n\t\t\t\t\t<td class=\"tdatap\">tsunami</td>\n\t\t\t\t\t<td class=\"tdatap\">%s</td>\n\t\t\t\t\t" +
				"<td class=\"ltdata\">TSUNAMI analysis</td>\n\t\t\t\t</tr>\n\t\t\t" +
			"</table>\n\t\t\t" +
			"<br>\n\t\t\t" +
			"<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t", format.format(proportion), format.format(fitConfidence), format.format(proportionConfidence),
				points, lowerBound, upperBound, adminMargin, (extrapolate ? "yes" : "no"), (tsunami ? "yes" : "no")));
		
		// A nonnegative sampleStdDev means one common sigma, so the tables omit the per-point
		// deviation column.
		if(sampleStdDev >= 0) {
			// More than 30 points are shown in two side-by-side column groups, pairing point i
			// with a point from the second half, in reading order.
			if(points > 30) {
				output.append("   independent     dependent               "+
					"independent     dependent   \n"+
					"   variable - x    variable - y            "+
					"variable - x    variable - y\n\n");
				html.append("<tr>\n\t\t\t\t\t<th class=\"theader\">independent<br>variable - x</th>\n\t\t\t\t\t<th class=\"theader\">dependent<br>variable - y</th>\n\t\t\t\t\t<th class=\"filler\"></th>\n\t\t\t\t\t<th class=\"theader\">independent<br>variable - x</th>\n\t\t\t\t\t<th class=\"theader\">dependent<br>variable - y</th>\n\t\t\t\t</tr>\n\t\t\t\t");

	    		   	// Even count: row i pairs i with i + n/2; for n = 32, rows 0..15 pair with
	    		   	// 16..31.
	    		   	if(points % 2 == 0) {
		    			for(Integer i = 0; i < (points / 2); i = i + 1) {
		        			output.append(String.format("   %12.5E    %12.5E            %12.5E  %12.5E\n",
		        			data.get(i).getParameter(), data.get(i).getKeff(), data.get(i + (points / 2)).getParameter(), data.get(i + (points / 2)).getKeff()));
		        			html.append(String.format("<tr>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"filler\"></td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t", data.get(i).getParameter(),
		        				data.get(i).getKeff(), data.get(i + (points / 2)).getParameter(), data.get(i + (points / 2)).getKeff()));
		        			
		        			// The extra tab keeps the HTML indentation for the next row; it is
		        			// skipped after the last row.
		        			if(i < (points / 2) - 1) {
		        				html.append("\t");
		        			}
		    			}
	    		} else {
		    			// Odd count: with n = 33, n/2 = 16, so row i pairs i with i + 17 for i =
		    			// 0..15, and point 16 is printed on its own afterwards.
		    			for(Integer i = 0; i < (points / 2); i = i + 1) {
		        			output.append(String.format("   %12.5E    %12.5E            %12.5E  %12.5E\n",
		        				data.get(i).getParameter(), data.get(i).getKeff(), data.get(i + (points / 2) + 1).getParameter(), data.get(i + (points / 2) + 1).getKeff()));
		        			
		        			html.append(String.format("<tr>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"filler\"></td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t\t", data.get(i).getParameter(), data.get(i).getKeff(), data.get(i + (points / 2) + 1).getParameter(), data.get(i + (points / 2) + 1).getKeff()));
		    			}
		    			
		    			// The middle point is not part of any pair.
		    			output.append(String.format("   %12.5E    %12.5E\n", data.get(points / 2).getParameter(), data.get(points / 2).getKeff()));
		    			
		    			// The single middle point gets a two-cell row.
		    			html.append(String.format("<tr>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t", data.get(points / 2).getParameter(), data.get(points / 2).getKeff()));
					}
			} else {
				output.append("   independent     dependent   \n   variable - x    variable - y\n");
				
				html.append("<tr>\n\t\t\t\t\t<th class=\"theader\">independent<br>variable - x</th>\n\t\t\t\t\t<th class=\"theader\">dependent<br>variable - y</th>\n\t\t\t\t</tr>\n\t\t\t\t");

				for(Integer i = 0; i < points; i = i + 1) {
					output.append(String.format("   %12.5E    %12.5E\n",
		    			data.get(i).getParameter(), data.get(i).getKeff()));
		    			
		    		html.append(String.format("<tr>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t", data.get(i).getParameter(), data.get(i).getKeff()));
		    			
		    		if(i < points - 1) {
		    			html.append("\t");
		    		}
		        }
			}
		} else {
	    	// Same layouts as above, each with a third column for the point's standard deviation.
	    	if(points > 30) {
	    		output.append("   independent     dependent       deviation               "+
		    		"independent     dependent       deviation\n"+
		        	"   variable - x    variable - y      in y                  "+
		        	"variable - x    variable - y      in y\n\n");
		        	
		        html.append("<tr>\n\t\t\t\t\t<th class=\"theader\">independent<br>variable - x</th>\n\t\t\t\t\t<th class=\"theader\">dependent<br>variable - y</th>\n\t\t\t\t\t<th class=\"theader\">deviation<br>in y</th>\n\t\t\t\t\t<th class=\"filler\"></th>\n\t\t\t\t\t<th class=\"theader\">independent<br>variable - x</th>\n\t\t\t\t\t<th class=\"theader\">dependent<br>variable - y</th>\n\t\t\t\t\t<th class=\"theader\">deviation<br>in y</th>\n\t\t\t\t</tr>\n\t\t\t\t");
					    	
		       	if(points % 2 == 0) {
		       		for(Integer i = 0; i < (points / 2); i = i + 1) {
						output.append(String.format("   %12.5E    %12.5E    %12.5E            %12.5E    %12.5E    %12.5E\n",
							data.get(i).getParameter(), data.get(i).getKeff(), data.get(i).getSD(), data.get(i + (points / 2)).getParameter(),
							data.get(i + (points / 2)).getKeff(), data.get(i + (points / 2)).getSD()));
							
						html.append(String.format("<tr>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"filler\"></td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t", data.get(i).getParameter(), data.get(i).getKeff(), data.get(i).getSD(), data.get(i + (points / 2)).getParameter(), data.get(i + (points / 2)).getKeff(), data.get(i + (points / 2)).getSD()));
						if(i < (points / 2) - 1) {
							html.append("\t");
						}
		        		}
		       	} else {
		        	for(Integer i = 0; i < (points / 2); i = i + 1) {
						output.append(String.format("   %12.5E    %12.5E    %12.5E               %12.5E    %12.5E    "+
							"%12.5E\n", data.get(i).getParameter(), data.get(i).getKeff(), data.get(i).getSD(),
							data.get(i + (points / 2) + 1).getParameter(), data.get(i + (points / 2) + 1).getKeff(), data.get(i + (points / 2) + 1).getSD()));
							
						html.append(String.format("<tr>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"filler\"></td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t\t", data.get(i).getParameter(), data.get(i).getKeff(), data.get(i).getSD(), data.get(i + (points / 2) + 1).getParameter(), data.get(i + (points / 2) + 1).getKeff(), data.get(i + (points / 2) + 1).getSD()));
		        	}
		        	
		        	// The middle point is not part of any pair.
		         	output.append(String.format("   %12.5E    %12.5E    %12.5E\n", data.get(points / 2).getParameter(), data.get(points / 2).getKeff(), data.get(points / 2).getSD()));
		         	
		         	html.append(String.format("<tr>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t", data.get(points / 2).getParameter(), data.get(points / 2).getKeff(), data.get(points / 2).getSD()));
		      }
	        } else {
	        	output.append("   independent     dependent       deviation\n"+
	        		"   variable - x    variable - y      in y\n\n");
	        		
	    html.append("<tr>\n\t\t\t\t\t<th class=\"theader\">independent<br>variable - x</th>\n\t\t\t\t\t<th class=\"theader\">dependent<br>variable - y</th>\n\t\t\t\t\t<th class=\"theader\">deviation<br>in y</th>\n\t\t\t\t</tr>\n\t\t\t\t");
	        	
	        	for(Integer i = 0; i < points; i = i + 1) {
			    	output.append(String.format("   %12.5E    %12.5E    %12.5E\n",
			        data.get(i).getParameter(), data.get(i).getKeff(), data.get(i).getSD()));
			        
			        html.append(String.format("<tr>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t\t<td class=\"tdatap\">%12.5E</td>\n\t\t\t\t</tr>\n\t\t\t", data.get(i).getParameter(), data.get(i).getKeff(), data.get(i).getSD()));
			        
					if(i < points - 1) {
						html.append("\t");
					}
	        	}
	      	}
		}
		
		// Closes the data table opened by the parameter table's HTML above.
		output.append("\n");
		html.append("</table>\n\t\t</center>\n\t\t<br>\n\t\t");
   }

	/**
	 * Forms the body of the plot file for the standard confidence band model.
	 * @param pltfile The plotfile to write to disk.
	 * @param xsmin The x-axis starting value.
	 * @param plotstep The increment for each step along the x-axis.
	 */
	private void generatePlot(StringBuilder pltfile, double xsmin, double plotstep) {
		boolean above;
        double temp1,xkceq1,plotx,ploty, uslIntercept2, uslSlope;        
        int i;

        // xsmin and plotstep come from writePlt, so these curves span the same 201 grid points as
        // the k(x) line.
        plotx = xsmin;
        pltfile.append("\ndataset: k(x) - w(x)\ndatasetcolor: 0x00FF00\nmarks: off\nlines: on\n");

	i = 0;
        
        // The curved lower band k(x) - w(x), sampled at 201 points.
        while(i < 201) {
          ploty = b0 + b1*plotx - st * rsy * Math.sqrt(1.0 + 1.0/points + Math.pow(plotx - xAverage, 2.0)/ sxx);
            pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
          plotx = plotx + plotstep;
          i = i + 1;
        }
        
        // The straight uniform-width band k(x) - W, parallel to the fit.
        pltfile.append("\ndataset: k(x) - W\ndatasetcolor: 0x800800\nmarks: off\nlines: on\n");
        plotx = xsmin;
	i = 0;
        
        while(i < 201) {
            ploty = b0 + b1*plotx - (st * rsy * sfc);
            pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
            plotx = plotx+plotstep;
	    i = i + 1;
        }
        
    pltfile.append("\ndataset: USL(1)\ndatasetcolor: 0xFF0000\nmarks: off\nlines: on\n");
        uslSlope = b1;
        xkceq1 = (b1 == 0.0 ? 1.0 : (1.0 - b0) / b1);
        // The crossing test uses strict bounds, so a crossing exactly at a range end plots as out
        // of range.
        above = (xkceq1 > lowerBound && xkceq1 < upperBound);
  
	if(!above) {
	plotx = xsmin;
	
		// USL1 follows the straight band minus the margin when the line stays below 1; otherwise
		// it is flat at k(xkceq1) - W - margin.
		if(lowerBound > xkceq1 && b1 < 0.0) {
			for(i = 0; i < 201; i++) {
				ploty = b0 + b1*plotx - (st * rsy * sfc) - adminMargin;
				pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
				plotx = plotx+plotstep;
			}
		} else if(upperBound < xkceq1 && b1 >= 0) {
			for(i = 0; i < 201; i++) {
				ploty = b0 + b1*plotx - (st * rsy * sfc) - adminMargin;
				pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
				plotx = plotx + plotstep;
			}
		} else {
			for(i = 0; i < 201; i++) {
				ploty = b0 + b1*xkceq1 - (st * rsy * sfc) - adminMargin;
				pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
				plotx = plotx + plotstep;
			}
		}
    } else {
		plotx = xsmin;
		
		// Rising line: sloped below the crossing, flat above it; the extra vertex below places the
		// bend exactly at xkceq1.
		if(b1 > 0.0) {
			for(i = 0; i < 201; i++) {
				if(plotx < xkceq1) {
					ploty = b0 + b1*plotx - (st * rsy * sfc) - adminMargin;
				} else {
					ploty = b0 + b1*xkceq1 - (st * rsy * sfc) - adminMargin;
				}
				
				pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
				
				if(plotx < xkceq1 && plotx + plotstep > xkceq1) {
					temp1 = b0 + b1*plotx - (st * rsy * sfc) - adminMargin;
					pltfile.append(String.format("draw: %14.5E%14.5E\n", xkceq1, temp1));
				}
				
				plotx = plotx + plotstep;
			}
		} else {
			// Falling line: flat at or below the crossing, sloped above it.
			for(i = 0; i < 201; i++) {
				if(plotx > xkceq1) {
					ploty = b0 + b1*plotx - (st * rsy * sfc) - adminMargin;
				} else {
					ploty = b0 + b1*xkceq1 - (st * rsy * sfc) - adminMargin;
				}
				
				pltfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
				
				if(plotx < xkceq1 && plotx + plotstep > xkceq1) {
					temp1 = b0 + b1*xkceq1 - (st * rsy * sfc) - adminMargin;
					pltfile.append(String.format("draw: %14.5E%14.5E\n", xkceq1, temp1));
				}
				
				plotx = plotx + plotstep;
			}
        }
    }
        
    pltfile.append("\ndataset: USL(2)\ndatasetcolor: 0xFFA500\nmarks: off\nlines: on\n");
    
    // USL2 starts at lowerBound and steps range/200, so it covers only the data range, not any
    // widened plot range.
    uslIntercept2 = b0 - confidenceBand;

    plotx = lowerBound;
    xkceq1 = (b1 == 0.0 ? 1.E20 : (1.0 - b0) / b1);
    above = false;
    temp1 = (upperBound - lowerBound) / 200.0;
    if(xkceq1 > lowerBound && xkceq1 < upperBound) {
    		above = true;
    }

    if(!above) {
			// The end-point tests here include equality, unlike the strict crossing test above, so
			// a crossing exactly on a bound takes the sloped branch.
			if((lowerBound >= xkceq1 && b1 < 0.0) || (upperBound <= xkceq1 && b1 >= 0.0)) {
				for(i = 0; i < 201; i++) {
					ploty = uslIntercept2 + (uslSlope*plotx);
					pltfile.append(String.format("draw: %14.5E%14.5E\n",plotx,ploty));
					plotx = plotx+temp1;
				}
			} else {
				for(i=0;i<201;i++) {
					ploty = uslIntercept2 + uslSlope*xkceq1;
					pltfile.append(String.format("draw: %14.5E%14.5E\n",plotx,ploty));
					plotx = plotx + temp1;
				}
			}
    } else {
			if(b1 > 0.0) {
				for(i = 0; i < 201; i++) {
					if(plotx < xkceq1) {
						ploty = uslIntercept2 + uslSlope*plotx;
					} else {
						ploty = uslIntercept2 + uslSlope*xkceq1;
					}
					
					pltfile.append(String.format("draw: %14.5E%14.5E\n",plotx,ploty));
					
					if(plotx < xkceq1 && plotx+temp1 > xkceq1) {
						ploty = uslIntercept2 + xkceq1*uslSlope;
						pltfile.append(String.format("draw: %14.5E%14.5E\n", xkceq1, ploty));
					}
					
					plotx = plotx+temp1;
				}
			} else {
				for(i = 0; i < 201; i++) {
					if(plotx > xkceq1) {
						ploty = uslIntercept2 + uslSlope*plotx;
					} else {
						ploty = uslIntercept2 + uslSlope*xkceq1;
					}
					
					pltfile.append(String.format("draw: %14.5E%14.5E\n",plotx,ploty));
					
					if(plotx < xkceq1 && plotx+temp1 > xkceq1) {
						ploty = uslIntercept2 + xkceq1*uslSlope;
						pltfile.append(String.format("draw: %14.5E%14.5E\n",xkceq1,ploty));
					}
					
					plotx = plotx+temp1;
				}
			}
      }
   }
	
	/**
	 * Writes the tables of USLs evaluated at the default X values and at the user-defined trend values.
	 */
	private void generateUSLOutput() {
		DecimalFormat format;
		StringBuilder temp;
		String sValue;
		int icount;
		
		temp = new StringBuilder();
		// Engineering-style X labels with two decimals, for example 25.0 formats as 2.50E1 and
		// 0.05 as 5.00E-2.
		format = new DecimalFormat("0.00E0");
		// Trend USLs outside the data range are replaced by null, printed as N/A. The TSUNAMI
		// guard matters because the trend vectors stay empty in that mode, and set would then
		// fail.
		if(!trending.isEmpty() && !tsunami) {
			icount = 0;
			
			// icount tracks the position because u1Trend and u2Trend were filled in the same
			// ascending order as trending.
			for(Double trend : trending) {
				if(trend < lowerBound || trend > upperBound) {
					if(!extrapolate) {
						u1Trend.set(icount, null);
					}
					
					u2Trend.set(icount, null);
				}
				
				icount = icount + 1;
			}
		}
		// Under TSUNAMI analysis the USLs are only evaluated at X = 1.0.
		if(tsunami) {
			output.append("\n\n    USLs Evaluated at X=1.0:\n" +
				"    **** ********* ** *****\n\n" +
			    "    X:");
			
			html.append("<center>\n\t\t\t<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t" +
				"<tr>\n\t\t\t\t\t<th class=\"theader\" colspan=\"9\">USLs Evaluated at X=1.0:</th>\n\n\t\t\t\t</tr>\n\t\t\t\t" +
				"<tr>" +
				"\n\t\t\t\t\t<td class=\"tdatap\">X:</td>" +
					"\n\t\t\t\t\t");
		} else {
			// Outside TSUNAMI the table covers every default X value, including xkceq1 when it was
			// added.
			output.append("\n\n    USLs Evaluated Over Range of Parameter X:\n" +
			"    **** ********* **** ***** ** ********* **\n\n" +
		        "    X:");
			
			// colspan is the number of X values plus one for the row-label column.
			html.append("<center>\n\t\t\t<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t" +
				"<tr>\n\t\t\t\t\t<th class=\"theader\" colspan=\"" + (params.size() + 1) + "\">USLs Evaluated Over Range of Parameter X:</th>\n\t\t\t\t" +
				"</tr>\n\t\t\t\t" +
				"<tr>\n\t\t\t\t\t" +
				"<td class=\"tdatap\">X:</td>" +
					"\n\t\t\t\t\t");
		}
		
		for(Double current : params) {
		    sValue = format.format(current);
			
		    // A plus sign is inserted before the exponent's last digit for 0 and for magnitudes of
		    // 1.0 and above, e.g. 25.0 formats as 2.50E1 and becomes 2.50E+1.
		    if(current == 0.0 || Math.abs(current) >= 1.0) {
		    	sValue = sValue.substring(0, sValue.length() - 1) + "+" + sValue.charAt(sValue.length() - 1);
		    }
			
		    temp.append("  " + sValue);
		    html.append("<td class=\"ltdata\">" + sValue + "</td>\n\t\t\t\t\t");
        }
			    // Removes the trailing tab of the last cell's separator so the closing row tag
			    // lines up.
			    html.deleteCharAt(html.length() - 1);

		// The X labels are padded to 71 characters, followed by a rule of nine dashes per column
		// so each rule matches the 9-character width of " %8.4f".
		output.append(String.format("%-71s\n"+
			"       ", temp.toString()));
					for(double index : params) {
						output.append("---------");
					}
			        
                output.append("\nUSL-1: ");
                html.append("</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tdatap\">USL-1:</td>" +
					"\n\t\t\t\t\t");
				
                // u1Default and u2Default hold one value per params entry in the same order, so
                // the columns stay aligned with the X labels.
                for(Double actual : u1Default) {
            	   	output.append(String.format(" %8.4f", actual));
            	   	html.append(String.format("<td class=\"ltdata\">%8.4f</td>\n\t\t\t\t\t", actual));
				}
                html.deleteCharAt(html.length() - 1);
                
                output.append("\nUSL-2: ");
                
                html.append("</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tdatap\">USL-2:</td>" +
					"\n\t\t\t\t\t");
					
                for(Double actual : u2Default) {
                	if(actual == null) {
                   		output.append("      N/A");
                   		html.append("<td class=\"ltdata\">N/A</td>\n\t\t\t\t\t");
                   } else {
                   		output.append(String.format(" %8.4f", actual));
                   		html.append(String.format("<td class=\"ltdata\">%8.4f</td>\n\t\t\t\t\t", actual));
                   }
				}
				
                html.deleteCharAt(html.length() - 1);
				
				output.append("\n"+
					"       ");
					for(double index : params) {
						output.append("---------");
						}
					
				html.append("</tr>\n\t\t\t</table>\n\t\t</center>\n\t");
						
			// The trend table appears only when trend values were given; under TSUNAMI a notice
			// replaces it.
			if(!trending.isEmpty()) {
				if(tsunami) {
            		output.append("\n\nUser-defined trend values are not available under TSUNAMI analysis");
            		html.append("<h3>User-defined trend values are not available under TSUNAMI analysis</h3>");
        		} else {
        			// temp is reused for the trend labels, so it is cleared first.
        			temp.delete(0, temp.length());
        			
            		output.append("\n\n    USLs Evaluated at User-Defined Trend-Values:\n"+
                		"    **** ********* ** ************ *************\n\n    X:");
                	html.append("\t<br>\n\t\t<center>\n\t\t\t<table border=\"1\" cellpadding=\"5\">\n\t\t\t\t" +
						"<tr>\n\t\t\t\t\t<th class=\"theader\" colspan=\"" + (trending.size() + 1) + "\">USLs Evaluated at User-Defined Trend-Values:</th>\n\t\t\t\t" +
							"</tr>\n\t\t\t\t" +
							"<tr>\n\t\t\t\t\t" +
							"<td class=\"tdatap\">X:</td>" +
								"\n\t\t\t\t\t");
                	
                	// Same label formatting as the default X row, including the plus sign for 0
                	// and for magnitudes of 1.0 and above.
                	for(Double current : trending) {
                		sValue = format.format(current);

            			if(current == 0.0 || Math.abs(current) >= 1.0) {
            				sValue = sValue.substring(0, sValue.length() - 1) + "+" + sValue.charAt(sValue.length() - 1);
            			}
            			
            			temp.append("  " + sValue);    
            			html.append("<td class=\"ltdata\">" + sValue + "</td>\n\t\t\t\t\t");
					}
					
             			html.deleteCharAt(html.length() - 1);

				output.append(String.format("%-71s\n"+
					"       ", temp.toString()));
					for(double index : trending) {
						output.append("---------");
						}
			        
				output.append("\nUSL-1: ");
             			html.append("</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tdatap\">USL-1:</td>" +
					"\n\t\t\t\t\t");
					
                		// Null entries are the out-of-range trend values set above and print as
                		// N/A.
                		for(Double actual : u1Trend) {
			        	if(actual == null) {
                       		output.append("      N/A");
                       		html.append("<td class=\"ltdata\">N/A</td>\n\t\t\t\t\t");
                       	} else {
                       		output.append(String.format(" %8.4f", actual));
                       		html.append(String.format("<td class=\"ltdata\">%8.4f</td>\n\t\t\t\t\t", actual));
                       	}
					}
			
		html.deleteCharAt(html.length() - 1);			
			output.append("\n"+
						"USL-2: ");
			
			html.append("</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tdatap\">USL-2:</td>" +
					"\n\t\t\t\t\t");
					
                	for(Double actual : u2Trend) {
			        	if(actual == null) {
                       		output.append("      N/A");
                       		html.append("<td class=\"ltdata\">N/A</td>\n\t\t\t\t\t");
                       	} else {
                       		output.append(String.format(" %8.4f", actual));
                       		html.append(String.format("<td class=\"ltdata\">%8.4f</td>\n\t\t\t\t\t", actual));
                       	}
					}
					
			html.deleteCharAt(html.length() - 1);
				
			output.append("\n"+
					"       ");
					for(double index : trending) {
						output.append("---------");
					}
					
					html.append("</tr>\n\t\t\t</table>\n\t\t</center>\n\t");
		   		}
	      }
	      
   		// The report footer; after it nothing more is appended to output except the plot-file line
   		// written by writePlt.
   		output.append("\n\n"+
         "  ****************************************************************************\n"+
         "                             Thus spake USLSTATS\n"+
         "                                    Finis.\n");

		// Closes the body and html tags opened in generateOutputFromInput.
		html.append("</body>\n</html>\n");
   }

	/**
	 * This method resets the internal variables to their default state.
	 * It is automatically called by {@link #DataFile(File)}, and by readScale/read.
	 */
	private void initVariables() {
		// Every analysis buffer and collection is recreated, so a repeated readData starts from
		// nothing; title and points are not reset here but are always overwritten by the next
		// parse.
		data = new Vector<DataPoint>();
		html = new StringBuilder();
		input = new StringBuilder();
		output = new StringBuilder();
		tokens = new Vector<Token>();
		tsunami = false;
		bias = new Vector<Double>();
		uncert = new Vector<Double>();
		u1Trend = new Vector<Double>();
		u2Trend = new Vector<Double>();
		
		// Starting at the largest double lets the first Math.min call take the first k value.
		kEffMin = Double.MAX_VALUE;
		// Tolerances quanc scales by interval width when it decides whether to accept a
		// subinterval.
		absError = 0.00001;
        relError = 0.00001;
		// variance accumulates sd^2 per point and is divided by the count after reading.
		variance = 0.0;
		lineCount = 0;
		u1Default = new Vector<Double>();
		u2Default = new Vector<Double>();
		// Placeholder bounds; both parse paths replace them with the smallest and largest X of the
		// data once the points are read.
		lowerBound = Double.MAX_VALUE;
		upperBound = Double.MIN_VALUE;
		// Defaults used when a SCALE parameter block leaves a keyword out.
		proportion = 0.999;
		extrapolate = false;
		trending = new TreeSet<Double>();
		adminMargin = 0.05;
		// A negative sampleStdDev means each point keeps its own standard deviation.
		sampleStdDev = -1.0;
		currentBlock = BLOCKS.NONE;
		params = new TreeSet<Double>();
		fitConfidence = 0.95;
		proportionConfidence = 0.95;
		qd8 = new QuancData();
		qd7 = new QuancData();
	}

	/**
	 * Integrates the f2 function from -d to d using <code>quanc</code>.
	 * @return The integral for the confidence band via the FORTRAN translation.
	 */
	private double integrate() {
		// The outer integral over y1 in [-d, d]; each f2 value runs the inner integral, so one
		// call to integrate costs many f1 evaluations.
		return(quanc(Methods.F2, -d, d, qd8));
	}

	/**
	 * Returns the next token from the input file, skipping blank and comment lines.
	 * @param br The BufferedReader currently in use.
	 * @return The next token to process, or a token with a null value at the end of the input.
	 * @throws IOException if <code>tokens</code> is empty, and an IO error occurs while trying to refill it.
	 */
	private Token nextToken(BufferedReader br) throws IOException {
		String line;
		Token token;
		String[] value;
		
		// A new line is read only when the queue is empty. Blank lines and lines whose first
		// character is the comment mark are skipped, but every line read, skipped or not, is
		// echoed into input and counted in lineCount.
		if(tokens.isEmpty()) {
			line = br.readLine();
			lineCount++;
			
			// End of input returns a token whose value is null, not an exception; callers that
			// call equals on that value then raise the NullPointerException that readData reports
			// as an unexpected end of file.
			if(line == null) {
				return(new Token(null));
			}
			
			input.append(line + "\n");
			
			while(line.trim().equals("") || line.startsWith(comment)) {
				line = br.readLine();
				lineCount++;
				
				if(line == null) {
					return(new Token(null));
				}
				
				input.append(line + "\n");
			}
			
			// Trimming first keeps a leading separator from producing an empty first token; the
			// separator pattern is Constants.WHITESPACE.
			value = line.trim().split(Constants.WHITESPACE);
			
			for(int i = 0; i < value.length; i++) {
				tokens.add(new Token(value[i]));
			}
		}
		
		// Tokens are handed out first-in, first-out within a line.
		token = tokens.firstElement();
		tokens.remove(0);
		
		return token;
	}
	
	/**
	 * Processes data points from a SCALE-style data block.
	 * @param token The current token.
	 * @param br The BufferedReader currently in use.
	 * @throws Exception If a problem occurs with processing the token.
	 */
	private void processDataBlock(Token token, BufferedReader br) throws Exception {
		Double trend, kEff, stdDev;
		
		try {	
			// The incoming token, the block name, is replaced at once; only the tokens after it
			// are parsed.
			token = nextToken(br);
			
			// Reads X, k and sd triples until the word "end". For example, "0.1 0.998 0.001" adds
			// one point with sd 0.001. Reaching end of input makes getValue null, and the
			// NullPointerException is wrapped below.
			while(!token.getValue().equals("end")) {
				trend = Double.parseDouble(token.getValue());
				token = nextToken(br);
				kEff = Double.parseDouble(token.getValue());
				token = nextToken(br);
				stdDev = Double.parseDouble(token.getValue());
				kEffMin = Math.min(kEffMin, kEff);
				// Sums sd^2; for example, sds 0.001 and 0.003 give (1e-6 + 9e-6) / 2 = 5e-6 after
				// the division below.
				variance = variance + Math.pow(stdDev, 2.0);
				
				data.add(new DataPoint(trend, kEff, stdDev));
				
				token = nextToken(br);
			}
		} catch(Exception e) {
			throw new Exception("Error reading data (line " + lineCount + "): " + e);
		}
		
		// These lines run outside the try, so an empty block reaches Collections.min, which throws
		// NoSuchElementException on an empty vector.
		points = data.size();
		variance = variance / points;
		lowerBound = Collections.min(data).getParameter();
		upperBound = Collections.max(data).getParameter();
	}
	
	/**
	 * Processes parameter data, using a keyword=value format rather than just value format.
	 * @param token The current token.
	 * @param br The BufferedReader currently in use.
	 * @throws Exception If a problem occurs with processing the token.
	 */
	private void processParameterBlock(Token token, BufferedReader br) throws Exception {
		String[] split;
		String value = null;

		try {
      		// The block-name token is skipped. Each keyword may come as one token, "p=0.99", or as
      		// "p=" followed by the value as the next token; unrecognised words are ignored.
      		token = nextToken(br);
			value = token.getValue();

			while(!value.equals("end")) {
				if(value.startsWith("p=")) {
					if(!value.equals("p=")) {
                  // Only the part between the first and second '=' is used; for example, "p=0.9=1"
                  // yields 0.9.
                  split = value.split("=");
                  value = split[1];
               } else {
                  token = nextToken(br);
						  value = token.getValue();
               }
					
					proportion = Double.parseDouble(value);
				} else if(value.startsWith("one_minus_gamma=")) {
					if(!value.equals("one_minus_gamma=")) {
                  split = value.split("=");
                  value = split[1];
               } else {
                  token = nextToken(br);
						  value = token.getValue();
               }
					
					fitConfidence = Double.parseDouble(value);
				} else if(value.startsWith("alpha=")) {
					if(!value.equals("alpha=")) {
                  split = value.split("=");
                  value = split[1];
               } else {
                  token = nextToken(br);
						  value = token.getValue();
               }
					
					proportionConfidence = Double.parseDouble(value);
				} else if(value.startsWith("sigma=")) {
					if(!value.equals("sigma=")) {
                  split = value.split("=");
                  value = split[1];
               } else {
                  token = nextToken(br);
						  value = token.getValue();
               }
					
					sampleStdDev = Double.parseDouble(value);
				} else if(value.startsWith("admin_margin=")) {
					if(!value.equals("admin_margin=")) {
                  split = value.split("=");
                  value = split[1];
               } else {
                  token = nextToken(br);
						  value = token.getValue();
               }
					
					adminMargin = Double.parseDouble(value);
				} else if(value.equals("tsunami")) {
					tsunami = true;
					extrapolate = true;
				} else if(value.equals("extrapolate")) {
					extrapolate = true;
				}
				
				token = nextToken(br);
				value = token.getValue();
			}
		} catch(IOException ioe) {
			throw new Exception("Error reading parameter (line " + lineCount + "): " + ioe);
		} catch(NumberFormatException nfe) {
			throw new Exception("Error parsing parameter value '" + value + "' (line " + lineCount + "): " + nfe);
		}
	}
	
	/**
	 * Processes the predefined trending values.
	 * @param token The current token.
	 * @param br The BufferedReader currently in use.
	 * @throws Exception If a problem occurs with processing the token.
	 */
	private void processTrendBlock(Token token, BufferedReader br) throws Exception {
		String value;
		
		try {
			// Values go into a sorted set, so the order in the file does not matter and repeated
			// values appear once. Any parse error, or a null token at end of input, is wrapped
			// below with the line number.
			token = nextToken(br);
			value = token.getValue();
			
			while(!value.equals("end")) {
				trending.add(Double.parseDouble(value));

				token = nextToken(br);
				value = token.getValue();
			}
		} catch(Exception e) {
			throw new Exception("Error reading trending values (line " + lineCount + "): " + e);
		}
	}
	
	/*
	 * FORTRAN translation that integrates f1 or f2 (selected by method) from lowerLimit to upperLimit numerically,
	 * using an adaptive Newton-Cotes 8 panel rule.  The working state of the integration is stored in qd.
	 */
	private double quanc(Methods method, double lowerLimit, double upperLimit, QuancData qd) {
		int levmax = 30, levout = 6, nomax = 5000, nofin, lev, nim, nofun;
		double cor11, area, x0, qprev, f0, stone, qnow, qdiff, esterr, step, qleft, tolerr,
				errest, result;
		double[] f;
		double[] x;
		// qright is indexed by level.
		double[] qright;
		double[][] fsave;
		double[][] xsave;
		// Weights of the nine-point Newton-Cotes rule over eight panels; 2*(w0+w1+w2+w3) + w4 =
		// 113400/14175 = 8, so a constant integrand of 1 gives 8 * step, the width of eight
		// panels.
		double w0 = 3956.0 / 14175.0;
		double w1 = 23552.0 / 14175.0;
		double w2 = -3712.0 / 14175.0;
		double w3 = 41984.0 / 14175.0;
		double w4 = -18160.0 / 14175.0;

		// Number of function evaluations after which the tolerance check is bypassed.
		nofin = nomax - 8 * (levmax - levout + (int) Math.pow(2.0, levout + 1.0));

		// result and cor11 accumulate over accepted subintervals; errest sums their error
		// estimates.
		result = 0.0;
		cor11 = 0.0;
		errest = 0.0;
		area = 0.0;
		nofun = 0;

		// An interval whose width is within one ulp of its lower limit returns 0 without
		// evaluating the integrand.
		if(Math.abs(lowerLimit - upperLimit) <= Math.ulp(lowerLimit)) {
			return result;
		}

		// lev is the bisection depth and nim a binary code for the current subinterval's position:
		// doubling it descends to the left half, adding one moves to the right sibling.
		lev = 0;
		nim = 1;
		x0 = lowerLimit;
		f = new double[16];
		x = new double[16];
		qright = new double[levmax + 1];
		fsave = new double[8][levmax];
		xsave = new double[8][levmax];
		// In the 16-point grid, x[k] lies at (k + 1)/16 of the interval, with x0 at the left end
		// and x[15] at the right end.
		x[15] = upperLimit;
		qprev = 0.0;
		// f0 is the value at the left end of the current subinterval; when a subinterval is
		// accepted it is carried over from f[15].
		f0 = (method == Methods.F1 ? f1(x0) : f2(x0));
		// stone is the step of the first grid, width/16, and tolerr below scales each
		// subinterval's share of the tolerance by step/stone.
		stone = (upperLimit - lowerLimit) / 16.0;
		// Fills the odd indices, the even sixteenths, by repeated halving; the loop then adds the
		// odd sixteenths at even indices.
		x[7] = (x0 + x[15]) / 2.0;
		x[3] = (x0 + x[7]) / 2.0;
		x[11] = (x[7] + x[15]) / 2.0;
		x[1] = (x0 + x[3]) / 2.0;
		x[5] = (x[3] + x[7]) / 2.0;
		x[9] = (x[7] + x[11]) / 2.0;
		x[13] = (x[11] + x[15]) / 2.0;
		
		// Odd-index values are computed once here; after a split they are copied down from the
		// parent grid instead of recomputed.
		if(method == Methods.F1) {
			for(int index = 1; index < 16; index += 2) {
				f[index] = f1(x[index]);
				nofun++;
			}
		} else {
			for(int index = 1; index < 16; index += 2) {
				f[index] = f2(x[index]);
				nofun++;
			}
		}

		while(true) {
			x[0] = (x0 + x[1]) / 2.0;
			f[0] = (method == Methods.F1 ? f1(x[0]) : f2(x[0]));
			
			for(int i = 2; i < 15; i += 2) {
				x[i] = (x[i - 1] + x[i + 1]) / 2.0;
				f[i] = (method == Methods.F1 ? f1(x[i]) : f2(x[i]));
				nofun++;
			}

			// step is one sixteenth of the current subinterval; qleft uses f0 and f[0..7] over its
			// left half, and qright uses f[7..15] over its right half.
			step = (x[15] - x0) / 16.0;
			qleft = (w0 * (f0 + f[7]) + w1 * (f[0] + f[6]) + w2 * (f[1] + f[5]) + w3 * (f[2] + f[4]) + w4 * f[3]) * step;
			// The right-half estimate is saved by level so it can become qprev when that half is
			// processed later.
			qright[lev] = (w0 * (f[7] + f[15]) + w1 * (f[8] + f[14]) + w2 * (f[9] + f[13]) + w3 * (f[10] + f[12]) + w4 * f[11]) * step;
			qnow = qleft + qright[lev];
			// qdiff compares the refined estimate with the coarser qprev for the same subinterval;
			// for the first pass qprev is 0.
			qdiff = qnow - qprev;
			// area is a running estimate of the whole integral used only to scale the relative
			// tolerance.
			area += qdiff;

			/*
			 * * * * LEVEL CHECK * * * * * * * * * * * * * * * * * * * * *
			 */
			esterr = Math.abs(qdiff) / 1023.0;
			// esterr divides the change by 1023 = 2^10 - 1, treating the error of the finer
			// estimate as shrinking by a factor of 1024 per halving. The tolerance is the larger
			// of the absolute and relative limits times step/stone, so a subinterval at depth 3
			// gets one eighth of it.
			tolerr = Math.max(absError, relError * Math.abs(area)) * (step / stone);
			// nofin starts at 5000 - 8*(30 - 6 + 2^7) = 3784 evaluations.
			int pnofin = nofin;
			// Once nofun passes the current limit, the current subinterval is accepted without the
			// tolerance test and the limit doubles, so later subintervals are tested normally
			// again until the new limit is passed.
			if(nofun > nofin) {
				nofin = 2 * nofin;
			}

			if(nofun > pnofin || esterr <= tolerr) {
				// Accept this interval: add its integral and error estimate to the totals.
				result += qnow;
				// The accepted subinterval's estimate, error estimate and correction term are
				// added to the running totals.
				errest += esterr;
				cor11 += qdiff / 1023.0;

				// Climb back up to the next interval still to be processed.
				while(nim != 2 * (nim / 2)) {
					// An odd nim marks a right half, so the loop climbs while nim is odd. For
					// example, accepting nim = 5 at level 2 gives nim = 2 at level 1, and the
					// addition below makes it 3, the right half at level 1.
					nim /= 2;
					lev--;
				}

				nim += 1;

				// Climbing to level 0 or below means the whole interval has been covered; for
				// example, accepting the first pass turns nim = 1 into 0 at level -1.
				if(lev <= 0) {
					result += cor11;

					// Doubling errest until it changes the magnitude of result keeps the reported
					// error from vanishing below the precision of result.
					if(errest != 0.0) {
						while(Math.abs(result) + errest == Math.abs(result)) {
							errest *= 2;
						}
					}

					// The final working state is copied into qd; the arrays are handed over by
					// reference.
					qd.nofin = nofin;
					qd.lev = lev;
					qd.nim = nim;
					qd.nofun = nofun;
					qd.cor11 = cor11;
					qd.area = area;
					qd.x0 = x0;
					qd.qprev = qprev;
					qd.f0 = f0;
					qd.stone = stone;
					qd.qnow = qnow;
					qd.qdiff = qdiff;
					qd.esterr = esterr;
					qd.step = step;
					qd.qleft = qleft;
					qd.tolerr = tolerr;
					qd.errest = errest;
					qd.result = result;
					qd.f = f;
					qd.x = x;
					qd.qright = qright;
					qd.fsave = fsave;
					qd.xsave = xsave;
					
					return result;
				}

				// Moves to the right sibling at this level: its coarse estimate is the saved
				// qright, its left end is the old right end, and its odd-index points are restored
				// from the save made when the parent was split.
				qprev = qright[lev - 1];
				x0 = x[15];
				f0 = f[15];

				for(int i = 0; i < 8; i++) {
					f[1 + 2 * i] = fsave[i][lev - 1];
					x[1 + 2 * i] = xsave[i][lev - 1];
				}

			} else {
				// Subdivide: move down one level to the left half.
				lev = lev + 1;
				// Descends into the left half: the level increases and nim doubles.
				nim = 2 * nim;
				
				// Store right half of quad.
				for(int i = 0; i < 8; i++) {
					// The right half's eight points, indices 8..15, are saved at this level for
					// when its turn comes.
					fsave[i][lev - 1] = f[8 + i];
					xsave[i][lev - 1] = x[8 + i];
				}

				// Reuse fct at midpoints
				qprev = qleft;
				
				// The left half's points f[0..7] spread into the odd slots. Writing from the top
				// down, 15 from 7, 13 from 6 and so on, reads each source before it is
				// overwritten.
				for(int i = 0; i < 8; i++) {
					f[15 - 2 * i] = f[7 - i];
					x[15 - 2 * i] = x[7 - i];
				}
			}
		}
	}
	
	/**
	 * This function processes input data from a standard (non-SCALE) input file.
	 * @param br The BufferedReader for the file
	 * @throws Exception
	 */
	private void read(BufferedReader br)
         throws IOException, Exception {
		Token token;
		Double trend, kEff, stdDev;

		// Clears everything readScale may have set before this path was chosen.
		initVariables();
		
        // The first line is the title; a null line at an empty file fails at toLowerCase, which
        // readData reports as an unexpected end of file.
        title = br.readLine();				// First line contains the title statement (MUST BE PRESENT!)
		
		// A title beginning with "tsunami", in any case, turns on TSUNAMI mode, which implies
		// extrapolation.
		if(title.toLowerCase().startsWith("tsunami")) {
		    tsunami = true;
		    extrapolate = true;
		}

		input.append(title + "\n");
		lineCount++;

		try {
			// Seven positional values in this order, which may be spread over lines: proportion,
			// fit confidence, proportion confidence, lower bound, upper bound, sigma and margin;
			// for example "0.999 0.95 0.95 0 1 -1 0.05".
			proportion = Double.parseDouble(nextToken(br).getValue());
			fitConfidence = Double.parseDouble(nextToken(br).getValue());
			proportionConfidence = Double.parseDouble(nextToken(br).getValue());
			lowerBound = Double.parseDouble(nextToken(br).getValue());
			upperBound = Double.parseDouble(nextToken(br).getValue());
			sampleStdDev = Double.parseDouble(nextToken(br).getValue());
			adminMargin = Double.parseDouble(nextToken(br).getValue());
				
		} catch(Exception e) {
			throw new Exception("Error retrieving input variables (line " + lineCount + "): " + e);
		}
		
		token = nextToken(br);
		
		// Reads X, k and sd triples until end of input. A file ending partway through a triple
		// passes null to parseDouble, which throws and is wrapped with the line number.
		while(token.getValue() != null) {
			try {
				trend = Double.parseDouble(token.getValue());
				token = nextToken(br);
				kEff = Double.parseDouble(token.getValue());
				token = nextToken(br);
				stdDev = Double.parseDouble(token.getValue());
				
				// A nonnegative sigma from the header replaces every point's own standard
				// deviation.
				if(sampleStdDev >= 0.0) {
					stdDev = sampleStdDev;
				}
				
				kEffMin = Math.min(kEffMin, kEff);
				variance = variance + Math.pow(stdDev, 2.0);
				
				data.add(new DataPoint(trend, kEff, stdDev));
				
				token = nextToken(br);
			} catch(Exception e) {
				throw new Exception("Error reading x/y/z values (line " + lineCount + "): " + e);
			}
		}
		
		// The bounds read from the header are replaced by the smallest and largest X in the data;
		// an empty data section makes Collections.min throw NoSuchElementException.
		points = data.size();
		variance = variance / points;		
		lowerBound = Collections.min(data).getParameter();
		upperBound = Collections.max(data).getParameter();
	}
	
	/**
	 * This function processes input data from a SCALE-style input file.
	 * @param br The BufferedReader for the input file.
	 * @throws Exception
	 */
	private void readScale(BufferedReader br) throws IOException, NullPointerException, Exception {
		String line;
		Token token;

		// Starts from defaults so that fields left over from an earlier read do not leak into this
		// one.
		initVariables();
        
		// Leading lines that start with the comment mark are skipped but still echoed; reaching
		// end of file here makes line null and throws NullPointerException.
		line = br.readLine();
		input.append(line + "\n");
		lineCount++;
		
		while(line.startsWith(comment)) {
		    line = br.readLine();
		    input.append(line + "\n");
			lineCount++;
		}
		
		/* Checking to verify that the input is at least meant to be SCALE-style. */
		if(!line.startsWith("=uslstats")) {
            // This IOException is the signal readData uses to rewind and try the plain format.
            throw new IOException("Line " + lineCount + " does not match expected SCALE-format input (expected '=uslstats')");
        }
		
		/* Now checking for the title line. */
		title = br.readLine();
		// The whole line after the header is the title, with no tokenising.
		input.append(title + "\n");
		lineCount++;
		
		/* And one last check for read. */
		token = nextToken(br);
		
		// A missing 'read' throws a plain Exception, so no fallback to the plain format is
		// attempted.
		if(!token.getValue().equals("read")) {
            throw new Exception("Line " + lineCount + " does not match expected SCALE-format input (expected 'read')");
        }

		token = nextToken(br);
		// Each block is entered with "read <name>", and the word after the process method's
		// closing "end" is consumed at the bottom of the loop. For example, "read parameter ...
		// end parameter read data ... end data end" is parsed as two blocks before the null token
		// at end of input sets NONE.
		currentBlock = determineBlockType(token.getValue());
		
		while(currentBlock != BLOCKS.NONE) {
			// The words "end" and "read" only move the loop along; any other word starts
			// processing for the current block, and the process method ignores that word itself.
			if(!token.getValue().equals("end") && !token.getValue().equals("read")) {
				token.setBlock(currentBlock);
				
				switch(currentBlock) {
					case DATA:
						processDataBlock(token, br);
						break;
					case TRENDS:
						processTrendBlock(token, br);
						break;
					case PARAM:
						processParameterBlock(token, br);
						break;
					default:
						break;
				}
				
				token = nextToken(br);
			}
		
			token = nextToken(br);
			currentBlock = determineBlockType(token.getValue());
		}
		
		// Only the data block is mandatory; parameters and trend values keep their defaults when
		// absent.
		if(data.isEmpty()) {
			throw new Exception("Error reading SCALE-style input: expected data points in 'read data' block");
		}
	}

	/**
	 * Generates the directory on disk where the results will be written to.
	 * If this directory cannot be created, an exception will be thrown and the current
	 * operation will be aborted.
	 * @throws Exception If the directory could not be created.
	 */
	private void setupHtmlDirectory() throws Exception {
		// mkdir creates only the .htmd directory itself, so the input file's own directory must
		// already exist.
		File directory = htmlFile.getParentFile();

		if(!directory.exists() && !directory.mkdir()) {
			throw new Exception("Could not create HTML directory (" + directory.getName() + ") on disk");
		}
	}
	
	/**
	 * Tests the sample output using a chi-square test to determine if the data should have a normal distribution.
	 * Results are appended to the output file along with the other statistical treatment information.
	 * @param sigy The sigma of the normal curve.
	 * @param bins How many bins to split the <code>points</code> independent variables into.
	 */
	private void testNormalityChiSquare(double sigy, int bins) {
		boolean reliable;
		int index, bin, observed[];
		// These cut points split the standard normal distribution into five equal 20% bins (the
		// 20th, 40th, 60th and 80th percentiles).
		double[] ps = { -0.842, -0.253, 0.253, 0.842 };
		double chi, expected;
		
		chi = 0.0;
		// For example, 20 points give 4 expected per bin, so at least one bin must hold fewer than
		// 5 and the reliability warning is printed.
		expected =(double)points / bins;
		observed = new int[bins];
		reliable = true;
		
		for(index = 0; index < points; index++) {
			// Each standardised k goes into the first bin whose upper cut point exceeds it; if the
			// break never fires, bin ends at bins - 1 and the point is counted in the last bin.
			for(bin = 0; bin < (bins - 1); bin++) {			
				if((data.get(index).getKeff() - kEffAvg) / sigy < ps[bin]) {
					observed[bin]++;
					break;
				}
			}
			
			if(bin == bins - 1) {
				observed[bin]++;
			}
		}
		
		for(bin = 0; bin < bins; bin++) {
			if(observed[bin] < 5) {
				reliable = false;
			}

			// Pearson's statistic, the sum over bins of (observed - expected)^2 / expected.
			chi += Math.pow(observed[bin] - expected, 2.0) / expected;
		}
		
		if(!reliable) {
			output.append("\n   WARNING *** the test for normal may be unreliable due to insufficient data.\n");
			html.append("<h3 class=\"center\">WARNING *** the test for normal may be unreliable due to insufficient data</h3>\n\t\t");
		}
		
		output.append(String.format("   chi^2 = %7.4f (upper bound = 9.49). ", chi));
		html.append(String.format("<h3 class=\"center\"><b>&#967;</b><sup>2</sup> = %7.4f (upper bound = 9.49). ", chi));
		
		// 9.49 is the 95th percentile of the chi-square distribution with 4 degrees of freedom,
		// matching five bins; the value is fixed and does not change with the bins argument.
		if(chi < 9.49) {
			output.append(String.format("The data tests normal.\n", chi));
			html.append("The data tests normal</h3>\n\t\t");
		} else {
			output.append(String.format("The data tests NOT normal\n", chi));
			html.append("The data tests NOT normal</h3>\n\t\t");
		}
	}

	/**
	 * Passes along the CSS document to its on-disk location, throws an exception if the operation fails.
	 * @throws Exception If the CSS document cannot be written to disk.
	 */
	private void writeCss() throws Exception {
		StringBuilder styles;
		BufferedWriter bw;
		
		styles = new StringBuilder();
		
		// The rules are built in memory and written in one go; the page links them by file name.
		styles.append("body {background-color: #FFEFD5}\n");
		
		styles.append("h1 {color: maroon; text-align: center; font-size: 145%}" +
			"\nh1.bold {font-weight: bold}" +
			"\nh1.italic {font-style: italic}" +
			"\nh2 {color: navy; font-size: 135%}" +
			"\nh2.center {text-align: center}" +
			"h3 {color: royalblue; font-size: 125%}" +
			"\nh3.left {text-align: left}" +
			"\nh3.center {text-align: center}" +
			"\na {color: navy; text-decoration: none}" +
			"\na:hover {color: maroon; text-decoration: underline}" +
			"\ntable.sortable a.sortheader, table.sortable span.sortarrow {color: maroon; text-decoration: none}\n");
		
		styles.append(".theader, .theadernw, .theadercf, .theaderc, .theaderbup, .ltheader, .rtheadernw, .bigltheader {color: maroon; text-align: center; font-size: 100%; font-weight: bold}" +
			"\n.theadernw {white-space: nowrap}\n.theaderc {text-transform: capitalize}" +
			"\n.theadercf:first-letter {text-transform: capitalize}" +
			"\n.theaderbup {border-top-style: solid; border-top-width: thin}" +
			"\n.ltheader {text-align: left}" +
			"\n.rtheadernw {text-align: right; white-space: nowrap}\n.bigltheader {font-size: 150%}\n");
			  
		styles.append(".tdata, .tdatap, .ltdata, .rtdata, .btdata, .data, .bdata " +
			"{color: navy; font-size: 100%}" +
			"\n.tdata, .tdatap {text-align: center; white-space: normal}" +
			"\n.ltdata, .rtdata, .btdata {white-space: nowrap}" +
			"\n.ltdata {text-align: left}\n.rtdata {text-align: right}" +
			"\n.btdata {text-align: center}" +
			"\n.bdata {font-weight: bold}\n");
			  
		styles.append(".caption {color: royalblue; font-style: italic; font-size: 100%; "+
			"text-align: center; font-weight: normal}\n");
			  
		styles.append(".value, .ivalue {color: royalblue; font-size: 100%; text-align: center}" +
			"\n.ivalue {font-style: italic}\n.mvalue, .cmvalue {color: maroon; font-size: 100%}" +
			"\n.cmvalue {text-align: center}\n");
			  
		styles.append(".off, .on, .warning, .error {font-size: 100%}\n.off, .error {color: red}" +
			"\n.on {color: green}" +
			"\n.warning {color: navy}\n");
			  
		styles.append(".msub {display: none; position: relative}" +
			"\n.mhlink {color: maroon; cursor: pointer; font-weight: bold; font-size: 145%}" +
			"\n.mhead {color: maroon; font-weight: bold; padding-bottom: 8px}" +
			"\n.sub {color: navy}" +
			"\n.khead {color: maroon; text-align: center; font-size: 100%}" +
			"\n.borderup {border-top-style: solid; border-top-width: thin}" +
			"\n.capfirst:first-letter {text-transform: capitalize}" +
			"\n.cap {text-transform: capitalize}" +
			"\n.hidden {display: none}\n");

		try {  
			// The writer is closed only when the write succeeds; any failure is rethrown with the
			// target path in the message.
			bw = new BufferedWriter(new FileWriter(cssFile));
			bw.write(styles.toString());
			bw.close();
		} catch(Exception e) {
			throw new Exception("Error writing " + cssFile + " to disk: " + e);
		}
	}

	/**
	 * Passes along the HTML document to its on-disk location, throws an exception if the operation fails.
	 * @throws Exception If the HTML document cannot be written to disk.
	 */
	private void writeHtml() throws Exception {
		BufferedWriter bw;
		
		try {
			// Writes the whole HTML buffer; on the TSUNAMI error path it is called before the
			// closing report sections exist.
			bw = new BufferedWriter(new FileWriter(htmlFile));
			bw.write(html.toString());
			bw.close();
		} catch(Exception e) {
			throw new Exception("Error writing " + htmlFile + " to disk: " + e);
		}
	}
	
	/**
	 * Passes along the output document to its on-disk location, throws an exception if the operation fails.
	 * @throws Exception If the output document cannot be written to disk.
	 */
	private void writeOut() throws Exception {
		BufferedWriter bw;
		
		try {
			// Writes the text report, which by now includes the plot-file line appended by
			// writePlt.
			bw = new BufferedWriter(new FileWriter(outFile));
			bw.write(output.toString());
			bw.close();
		} catch(Exception e) {
			throw new Exception("Error writing " + outFile + " to disk: " + e);
		}
	}
	
	/**
	 * Forms the plot document and writes it to disk.
	 * This method will call either generatePlot or generateExtrapolatePlot, depending on whether or not the quadratic confidence band
	 * model is needed/requested.
	 * @throws Exception If the plot file cannot be written to disk.
	 */
	private void writePlt() throws Exception {
		double ploty = 0.0, minimumX, maximumX, plotstep, plotx;
        int index;
        StringBuilder plotfile;
        BufferedWriter bw;
        DataPoint point;

		// The plot range starts at the data bounds; with extrapolation it extends to 1.0 under
		// TSUNAMI or to the trend values otherwise.
		minimumX = lowerBound;
		maximumX = upperBound;
		plotfile = new StringBuilder();
		
		// Appended to output here, which is why analyzeData calls writePlt before writeOut.
		output.append("         Plot file written to: " + pltFile.getAbsolutePath() + "\n");
		
        if(extrapolate) {
        	if(tsunami) {
            		maximumX = 1.0;
        	} else if(!trending.isEmpty()) {
            		minimumX = Math.min(minimumX, trending.first());
            		maximumX = Math.max(maximumX, trending.last());
        	}
        }
        
		plotfile.append("titletext:" + title + "\n" +
			"xlabel: Trending Parameter, x\n" +
			"ylabel: k-eff\n" +
			"moregrid: off\n" +
			"color: on\n" +
			"dash: on\n" +
			"movelegend: on\n");
			
		plotfile.append("\ndataset: k-eff values\nmarks: dots\nlines: off\n" +
			"datasetcolor: 0x0000FF\n");
			
		// Each point is written with its error bar, k ± sd, using the common sigma when one was
		// given.
		for(int index2 = 0; index2 < points; index2 = index2 + 1) {
				point = data.get(index2);
				
				if(sampleStdDev < 0.0) {
					plotfile.append(String.format("skip: %14.5E%14.5E%14.5E%14.5E\n", point.getParameter(), 
					point.getKeff(), point.getKeff() - point.getSD(), point.getKeff() + point.getSD()));
				} else {
					plotfile.append(String.format("skip: %14.5E%14.5E%14.5E%14.5E\n", point.getParameter(), 
					point.getKeff(), point.getKeff() - sampleStdDev, point.getKeff() + sampleStdDev));
				}
		}
		
		// 201 samples over the range, both ends included; for example, [0, 2] gives a step of
		// 0.01.
		plotstep = (maximumX - minimumX) / 200.0;
      	plotfile.append("\ndataset: k(x)\ndatasetcolor: 0x0000FF\nmarks: off\nlines: on\n");
      	plotx = minimumX;

      	for(index = 0; index < 201; index++) {
        		// The fitted line k(x) = b0 + b1*x, drawn on the same grid as the band curves that
        		// follow.
        		ploty = b0 + b1*plotx;
    				plotfile.append(String.format("draw: %14.5E%14.5E\n", plotx, ploty));
    				plotx += plotstep;
        }

        // The band and USL curves are appended after the fit line, using the extrapolating or the
        // closed-interval form to match the report.
        if(extrapolate) {
            generateExtrapolatePlot(plotfile, minimumX, plotstep);
        } else {
            generatePlot(plotfile, minimumX, plotstep);
        }
		
		try {
			bw = new BufferedWriter(new FileWriter(pltFile));
			bw.write(plotfile.toString());
			bw.close();
		} catch(Exception e) {
			throw new Exception("Error writing " + pltFile + " to disk: " + e);
		}
	}
}
