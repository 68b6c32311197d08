/*
 * Holds one sensitivity profile entry: identifiers, integrated totals, a per-group profile and,
 * for uncertain headers, per-group standard deviations. The reading constructor consumes one entry
 * from a shared reader. When fromStart is true it first skips the file header and the boundary
 * block, then parses the entry's description lines with extractReactionData and its values with
 * extractProfileData. Which line layout is expected depends on Header.isUncertain.
 */
package gov.daltedor.io.datatypes.sensitivity;

import gov.daltedor.util.Constants;

import java.io.BufferedReader;
import java.util.Vector;

public class Reaction {
	private int unit;
	private int groups;
	private int region;
	private int nuclide;
	private int timeUsed;
	private int kenoMatID;
	private int reactionID;
	private double sum;
	private double osc;
	private double oscSD;
	private double sumSD;
	private double abssum;
	private double totalVolume;
	private String isotope;
	private String comment;
	private String reactionName;
	private Header header;
	private boolean uncertain;
	private double[] profiles;
	private double[] profileSD;
	/**
	 * Static, so the count of lines consumed carries over from one Reaction to the next on the
	 * same reader and gives a file-wide position for error messages; it is reset only when
	 * fromStart is true, and every instance shares it.
	 */
	private static int lines;
	
	public Reaction(BufferedReader br, Header header, boolean fromStart) throws Exception {
		groups = header.getGroupCount();
		// Both arrays hold exactly one value per group of the header.
		profiles = new double[groups];
		profileSD = new double[groups];
		uncertain = header.isUncertain();
		this.header = header;
		try {
			if(fromStart) {
				lines = 0;
				for(int line = 0; line < Constants.HEADER_LINE_COUNT; line++)
					br.readLine();
				lines += Constants.HEADER_LINE_COUNT;
				
				// The boundary block is skipped together with one further line, hence the + 1
				// below; with 44 groups that is 9 + 1 = 10 lines.
				for(int line = 0; line <= header.getEnergyBoundsLineCount(); line++)
					br.readLine();
				lines += (header.getEnergyBoundsLineCount() + 1);
				
			}
			
			extractReactionData(br);
			extractProfileData(br);
			
		} catch(Exception e) {
			// Any failure, including a NullPointerException from trimming a null line at end of
			// input, is rethrown with the shared line count as a prefix; the original exception
			// type is not kept.
			throw new Exception("(Line " + lines + ") " + e.getMessage());
		}
	}
	
	/**
	 * ICSBEP uses this to fill an entry through setters instead of parsing one.
	 */
	Reaction() {
	}
	
	public double getAbssum() {
		return abssum;
	}
	
	public void setAbssum(double abssum) {
		this.abssum = abssum;
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getGroups() {
		return groups;
	}

	public void setGroups(int groups) {
		this.groups = groups;
	}
	
	public String getIsotope() {
		return isotope;
	}

	public void setIsotope(String isotope) {
		this.isotope = isotope;
	}

	public int getKenoMatID() {
		return kenoMatID;
	}

	public void setKenoMatID(int kenoMatID) {
		this.kenoMatID = kenoMatID;
	}

	public int getNuclide() {
		return nuclide;
	}

	public void setNuclide(int nuclide) {
		this.nuclide = nuclide;
	}

	public double getOsc() {
		return osc;
	}

	public void setOsc(double osc) {
		this.osc = osc;
	}

	public double getOscSD() {
		return oscSD;
	}

	public void setOscSD(double oscSD) {
		this.oscSD = oscSD;
	}

	public int getReactionID() {
		return reactionID;
	}

	public void setReactionID(int reactionID) {
		this.reactionID = reactionID;
	}

	public String getReactionName() {
		return reactionName;
	}

	public void setReactionName(String reactionName) {
		this.reactionName = reactionName;
	}


	public int getRegion() {
		return region;
	}

	public void setRegion(int region) {
		this.region = region;
	}

	public double[] getProfiles() {
		return profiles;
	}

	public void setProfiles(double[] profiles) {
		this.profiles = profiles;
	}
	
	public double getProfile(int index) throws IllegalArgumentException {
		return profiles[index];
	}
	
	public void setProfile(int index, double profile) {
		profiles[index] = profile;
	}
	
	/**
	 * Copies the boxed values into a new array whose length follows the vector, not the group
	 * count.
	 */
	public void setProfiles(Vector<Double> profiles) {
		this.profiles = new double[profiles.size()];
		for(int i = 0; i < profiles.size(); i++)
			this.profiles[i] = profiles.get(i);
	}
	
	public void setProfilesSD(Vector<Double> profilesSD) {
		this.profileSD = new double[profilesSD.size()];
		for(int i = 0; i < profilesSD.size(); i++)
			this.profileSD[i] = profilesSD.get(i);
	}
	
	public double getProfileSD(int index) throws IllegalArgumentException {
		return profileSD[index];
	}
	
	public void setProfileSD(int index, double profileSD) {
		this.profileSD[index] = profileSD;
	}
	
	public double[] getProfileSDs() {
		return profileSD;
	}
	
	public void setProfileSDs(double[] profileSD) {
		this.profileSD = profileSD;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	public double getSumSD() {
		return sumSD;
	}

	public void setSumSD(double sumSD) {
		this.sumSD = sumSD;
	}

	public int getTimeUsed() {
		return timeUsed;
	}

	public void setTimeUsed(int timeUsed) {
		this.timeUsed = timeUsed;
	}

	public double getTotalVolume() {
		return totalVolume;
	}

	public void setTotalVolume(double totalVolume) {
		this.totalVolume = totalVolume;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public boolean isUncertain() {
		return uncertain;
	}

	public void setUncertain(boolean uncertain) {
		this.uncertain = uncertain;
	}

	Header setHeader(Header header) {
		this.header = header;
		return this.header;
	}
	
	private void extractProfileData(BufferedReader br) throws Exception {
		String line = null;
		int group = 0;
		String[] pieces = null;
		double posSum = 0.0;
		double negSum = 0.0;
		double posSDSum = 0.0;
		double negSDSum = 0.0;
		// Reads as many lines as the boundary block takes, filling profiles group by group across
		// the lines.
		for(int index = 0; index < header.getEnergyBoundsLineCount(); index++) {
			line = br.readLine().trim();
			lines++;
			pieces = line.split("\\s+");
			for(String s : pieces) {
				profiles[group] = Double.parseDouble(s);
				if(profiles[group] > 0)
					posSum += profiles[group];
				else if(profiles[group] < 0)
					negSum += profiles[group];
				group++;
			}
		}
		// Deviation lines follow the values only in the uncertain layout, and each deviation is
		// stored as an absolute value.
		if(uncertain) {
			group = 0;
			for(int i = 0; i < header.getEnergyBoundsLineCount(); i++) {
				line = br.readLine().trim();
				lines++;
				pieces = line.split("\\s+");
				for(String s : pieces) {
					profileSD[group] = Math.abs(Double.parseDouble(s));
					if(profileSD[group] > 0)
						posSDSum += profileSD[group];
					else if(profileSD[group] < 0)
						negSDSum += profileSD[group];
					group++;
				}
			}
			posSDSum = Math.sqrt(posSDSum);
			negSDSum = Math.sqrt(negSDSum);
		}
	}
	
	private void extractReactionData(BufferedReader br) throws Exception {
		String line = br.readLine().trim();
		
		lines++;
		String[] pieces = line.split("\\s+");
		// The first description line gives isotope, reaction name, nuclide and reaction ID; IDs
		// that are missing or cannot be parsed both fall back to 0.
		isotope = pieces[0].trim();
		reactionName = pieces[1].trim();
		try {
			nuclide = Integer.parseInt(pieces[2]);
			reactionID = Integer.parseInt(pieces[3]);
		} catch (Exception e) {
			nuclide = 0;
			reactionID = 0;
		}
		
		// Only the certain layout carries region and volume on this line; in the uncertain layout
		// the region comes from fixed columns of the next line.
		if(!uncertain)
			try {
				region = Integer.parseInt(pieces[4]);
				totalVolume = Double.parseDouble(pieces[5]);
			} catch (Exception e) {
				region = 0;
				totalVolume = 0.0;
			}
				
		line = br.readLine();
		lines++;

		if(!uncertain) {
			pieces = line.trim().split("\\s+");
			sum = Double.parseDouble(pieces[0]);
			abssum = Double.parseDouble(pieces[1]);
			osc = Double.parseDouble(pieces[2]);
		} else {
			// Columns 0-6 hold the unit and 7-13 the region, with the comment taking the rest; a
			// line shorter than 14 characters throws StringIndexOutOfBoundsException.
			unit = Integer.parseInt(line.substring(0,7).trim());
			region = Integer.parseInt(line.substring(7,14).trim());
			comment = line.substring(14);
			// This line is always read, but its volume, time and material ID are parsed only for a
			// nonzero region, and pieces[1] is skipped.
			line = br.readLine().trim();
			lines++;
			if(region != 0){
				pieces = line.split("\\s+");
				totalVolume = Double.parseDouble(pieces[0]);
				timeUsed = Integer.parseInt(pieces[2]);
				kenoMatID = Integer.parseInt(pieces[3]);
			}
			line = br.readLine().trim();
			lines++;
			pieces = line.split("\\s+");
			// Totals line: sum, its deviation, absolute sum, osc and its deviation, in that order.
			sum = Double.parseDouble(pieces[0]);
			sumSD = Double.parseDouble(pieces[1]);
			abssum = Double.parseDouble(pieces[2]);
			osc = Double.parseDouble(pieces[3]);
			oscSD = Double.parseDouble(pieces[4]);
		}
	}
}
