/*
 * Abstract series read from a DataFile at a given index, together with its drawing style. The
 * style is kept twice, once for positive values and once for negative ones, with color, dash,
 * width, lines, marks, impulses and error-bar settings for each. Subclasses supply the values, the
 * boundaries, multSum and the reload logic. The legend text comes from the owning file's title.
 */
package gov.daltedor.io.datatypes;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

public abstract class Profile {

	protected String filename;
	protected int ProfileIndex;
	/**
	 * Both constructors that take a file only record it and the index; reading the values is left
	 * to subclasses.
	 */
	public Profile(DataFile df, int index) throws Exception{

		datafile=df;
		ProfileIndex=index;
	}
	public Profile(DataFile df, int index, Float[] values){
		datafile=df;
		ProfileIndex=index;
	}

	/**
	 * Leaves datafile null, so getLegend yields an empty string until setDataFile is called.
	 */
	public Profile(){
	}

	/**
	 * Rebuilds the legend on each call from the file title plus a trailing space, for example
	 * "run.sdf ". It also stores the result, which toString returns.
	 */
	public String getLegend(){
		if(datafile!=null)
			legendtext=datafile.getTitle()+" ";
		else
			legendtext="";
		return legendtext;
	}


	public double getMultiplier(){
		return multiplier;
	}

	public void setMultiplier(double mul){
		multiplier=mul;
	}

    public abstract Double[] getProfile();

	public DataFile getDataFile(){
		return datafile;
	}

	public int getProfileIndex(){
		return ProfileIndex;
	}
	
	public void setProfileIndex(int i){
		ProfileIndex=i;
	}

	public void setDataFile(DataFile df){
		datafile=df;
	}
	public void setInfo(String i) {
		this.info=i;

	}
	public String getInfo() {
		return info;
	}

	public abstract double[] getBoundaries();

	/**
	 * Flags a subclass can set to record whether the series holds positive or negative values;
	 * they are read back through getSomePositive and getSomeNegative.
	 */
	public void setSomeNegative(boolean somenegative) {
    this.someNegative=somenegative;
  }

  public void setSomePositive(boolean somepositive) {
    this.somePositive=somepositive;
  }


	protected String nextline;
	protected int numzones;
	protected int nummats;
	protected String info;

	protected int ProfileLineCount;
	/**
	 * Starts at 0.0 unless setMultiplier is called. It is separate from multvalue, which starts at
	 * 1.0 and has only a getter here.
	 */
	protected double multiplier;
	protected boolean somePositive=false;
	protected boolean someNegative=false;
	protected DataFile datafile;


	public Color getNegativeColor() {
		return negativeColor;
	}

	public Color getPositiveColor() {
		return positiveColor;
	}

	public void setNegativeColor(Color negativeColor) {
		this.negativeColor = negativeColor;
	}

	public void setPositiveColor(Color positiveColor) {
		this.positiveColor = positiveColor;
	}
	public int getNegativeDashStyle() {
		return negativeDashStyle;
	}
	public String getNegativeLineWidth() {
		return negativeLineWidth;
	}
	public String getNegativeLines() {
		return negativeLines;
	}
	public String getNegativeMarks() {
		return negativeMarks;
	}
	public int getPositiveDashStyle() {
		return positiveDashStyle;
	}
	public String getPositiveLineWidth() {
		return positiveLineWidth;
	}
	public String getPositiveLines() {
		return positiveLines;
	}
	public String getPositiveMarks() {
		return positiveMarks;
	}
	public void setNegativeDashStyle(int negativeDashStyle) {
		this.negativeDashStyle = negativeDashStyle;
	}
	public void setNegativeLineWidth(String negativeLineWidth) {
		this.negativeLineWidth = negativeLineWidth;
	}
	public void setNegativeLines(String negativeLines) {
		this.negativeLines = negativeLines;
	}
	public void setNegativeMarks(String negativeMarks) {
		this.negativeMarks = negativeMarks;
	}
	public void setPositiveDashStyle(int positiveDashStyle) {
		this.positiveDashStyle = positiveDashStyle;
	}
	public void setPositiveLineWidth(String positiveLineWidth) {
		this.positiveLineWidth = positiveLineWidth;
	}


	public void setNegativeErrorBars(String negativeErrorBars) {
		this.negativeErrorBars = negativeErrorBars;
	}
	public String getPositiveErrorBars() {
		return positiveErrorBars;
	}

	public void setPositiveErrorBars(String positiveErrorBars) {
		this.positiveErrorBars = positiveErrorBars;
	}

	public void setPositiveLines(String positiveLines) {
		this.positiveLines = positiveLines;
	}
	public void setPositiveMarks(String positiveMarks) {
		this.positiveMarks = positiveMarks;
	}

	public void setPositiveImpulses(String positiveImpulses) {
		this.positiveImpulses = positiveImpulses;
	}
	public void setNegativeImpulses(String negativeImpulses) {
		this.negativeImpulses = negativeImpulses;
	}
	public String getPositiveImpulses() {
		return positiveImpulses;
	}
	public String getNegativeImpulses() {
		return negativeImpulses;
	}
	public String getXHeader() {
		return xHeader;
	}
	public String getYHeader() {
		return yHeader;
	}
  public String getZHeader() {
    return zHeader;
  }

	public String getSdMax() {
		return sdMax;
	}
	public String getSdMin() {
		return sdMin;
	}
	public void setXHeader(String xHeader) {
		this.xHeader = xHeader;
	}
	public void setYHeader(String yHeader) {
		this.yHeader = yHeader;
	}
  public void setZHeader(String zHeader) {
    this.zHeader = zHeader;
  }


	/**
	 * Returns each per-sign color, dash style, line width, lines, marks and impulses setting to
	 * its initial value. Error-bar settings, headers and the multiplier are left as they are.
	 */
	public void resetProfile(){
		positiveColor=null;
		positiveDashStyle=0;
		positiveLineWidth = null;
		positiveLines = null;
		positiveMarks = null;
		positiveImpulses=null;

		negativeColor=null;
		negativeDashStyle=0;
		negativeLineWidth = null;
		negativeLines = null;
		negativeMarks = null;
		negativeImpulses=null;



	}
	protected InputStream in;

	protected String legendtext;

	protected double multvalue = 1.0;
	protected Color positiveColor;
	protected Color negativeColor;
	protected String positiveErrorBars;
	protected String negativeErrorBars;


	protected String positiveMarks;
	protected String negativeMarks;
	protected String positiveLines;
	protected String negativeLines;
	protected String positiveLineWidth;
	protected String negativeLineWidth;
	/**
	 * Dash styles default to 0, the same value resetProfile restores.
	 */
	protected int positiveDashStyle=0;
	protected int negativeDashStyle=0;
	protected String positiveImpulses = null;
	protected String negativeImpulses = null;

	/**
	 * Fixed column labels for the low and high error values, exposed through getSdMin and
	 * getSdMax.
	 */
	protected final String sdMin = "Error Low";
	protected final String sdMax = "Error High";

	/**
	 * Headers start empty rather than null, so getters return a usable string before any setter
	 * runs.
	 */
	protected String xHeader="";
	protected String yHeader="";
  protected String zHeader="";

	public double getMultValue() {
		return multvalue;
	}

	/**
	 * Returns the text last built by getLegend, so it is null until getLegend has run once.
	 */
	public String toString() {
		return legendtext;
	}
	public boolean getSomePositive(){
		return somePositive;
	}
	public boolean getSomeNegative(){
		return someNegative;
	}
	public abstract void multSum(double freqVal);

	protected boolean connected;

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**
	 * The declaration lets a subclass reject reloading with UnsupportedOperationException as well
	 * as fail with IOException.
	 */
	public abstract void reloadProfile() throws IOException,UnsupportedOperationException;
}
