/*
 * Base for a loaded data file that yields Profile objects by index. It also carries plot settings
 * shared by those profiles: axis labels, log scales, error bars, an uncertainty flag and the title
 * choice. Subclasses supply the reading through getProfile and reloadFile, and Profile.getLegend
 * reads getTitle to build its legend.
 */
package gov.daltedor.io.datatypes;

import java.io.IOException;

public abstract class DataFile {

	protected String userSetTitle;
	protected boolean lethargy;
	protected String filetitle;
	/**
	 * Private, so subclasses reach it only through getType and setType; the no-argument
	 * constructor leaves it null.
	 */
	private String type;

	protected boolean useFileName;
	/**
	 * Defaults to true, so a title set with setFileTitle is shown unless useFileName is on or this
	 * flag is turned off.
	 */
	protected boolean useFileTitle=true;
	protected String fileName;
	protected String fileURL;
	protected boolean hasUncert;
	protected String xLabel;
	protected String yLabel;
	protected boolean xLog;
	protected boolean yLog;

	protected boolean errorBars;

	public DataFile(){
		lethargy=false;
		yLog=false;
		xLog=false;
		errorBars=false;
	}

	public DataFile(String t){
		type=t;
		lethargy=false;
		yLog=false;
		xLog=false;
		errorBars=false;
	}

	public boolean isLethargy() {
		return lethargy;
	}

	public boolean isXLog() {
		return xLog;
	}

	public boolean isYLog() {
		return yLog;
	}

	public boolean isErrorBars() {
		return errorBars;
	}

	public void setErrorBars(boolean errorBars) {
		this.errorBars = errorBars;
	}

	public void setLethargy(boolean l){
		lethargy=l;
	}

	/**
	 * Return the file name (without anything up to a "file:" prefix) if
	 * useFileName is set, otherwise the file title if it is used and not
	 * empty, otherwise the UserSetTitle
	 * @return A String representing the title of this datafile, never null
	 */
	public String getTitle(){
		String t=null;
		if(useFileName){
			// Removes everything through the first "file:" marker. For "file:/data/run.sdf" the
			// index is 0 and substring(5) gives "/data/run.sdf". A name without the marker is used
			// whole.
			if(getFileName().indexOf("file:")>=0){
				int ind = getFileName().indexOf("file:");
				t = getFileName().substring(ind+5);
			}else{
				t = getFileName();
			}
		}else if(useFileTitle && filetitle!=null && filetitle.length()>0){
			t = filetitle;
		}else{
			t = userSetTitle;
		}

		// A null from any branch, such as a user title that was never set, becomes the empty
		// string.
		if(t==null )
			return "";
		else
			return t;
	}

	public String getFileName(){
		return fileName;
	}

	public void setUserSetTitle(String t){
		userSetTitle=t;
	}

	public void setType(String t){
		type = t;
	}

	public String getType(){
		return type;
	}

	public void setUseFileName(boolean tf){
		useFileName= tf;
	}

	public boolean getUseFileName(){
		return useFileName;
	}

	public void setUseFileTitle(boolean tf){
		useFileTitle= tf;
	}

	public boolean getUseFileTitle(){
		return useFileTitle;
	}

	public String getFileURL(){
		return fileURL;
	}


	public void setFileTitle(String t){
		filetitle = t;
	}

	public abstract void reloadFile() throws IOException;


	public boolean getUncert(){
		return hasUncert;
	}

	public void setUncert(boolean u){
		hasUncert=u;
	}

	public abstract Profile getProfile(int index) throws Exception;

	public String getXLabel() {
		return xLabel;
	}
	public String getYLabel() {
		return yLabel;
	}

	public void setXLabel(String xLabel) {
		this.xLabel = xLabel;
	}

	public void setYLabel(String yLabel) {
		this.yLabel = yLabel;
	}

	/**
	 * String conversion gives the same text as getTitle, so it is empty rather than null.
	 */
	@Override
	public String toString() {
		return getTitle();
	}

	public void setYLog(boolean yLog) {
		this.yLog = yLog;
	}

	public void setXLog(boolean xLog) {
		this.xLog = xLog;
	}

}
