/*
 * Reads sensitivity data from a tabulated text format into a Header, energy boundaries and
 * Reaction objects. A file is accepted when its name passes the shared check and its second line
 * holds the column heading constant. readHeader builds a fixed header of 30 groups and one profile
 * without opening the file, and it must run first because the other readers take the group count
 * and the header object from it. Boundaries come from a separate file named energies in the
 * directory above the sensitivity file's own, while readReactions parses profile columns block by
 * block from the sensitivity file.
 */
package gov.daltedor.io.datatypes.sensitivity;

import gov.daltedor.io.datatypes.FileType;
import gov.daltedor.util.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ICSBEP extends SenDataFile implements Comparable<SenDataFile> {
	
	public static final String ICSBEP_HEADER_LINE = "            ZONE         ALL      ISOTOP";
	
	
	
	public ICSBEP(File file) {
		super(file);
	}
	
	@Override
	public FileType.Type getFileType() { return FileType.Type.ICSBEP; }

	public static boolean isValidICSBEP(File f) {
		boolean matches = SenDataFile.matchesICSBEP(f);
		if(!matches) // stop unnecessary processing to validate further since the basic name matching fails
			return false;
		boolean valid = false;
		try (BufferedReader br = new BufferedReader(new FileReader(f))) {
			br.readLine(); //skips title
			// A file with fewer than two lines makes readLine return null, and the resulting
			// NullPointerException is caught below, so the file is reported and rejected.
			valid = br.readLine().contains(ICSBEP_HEADER_LINE);
		} catch (NullPointerException npe) {
			System.err.println("Warning: Attempting to validate ICSBEP "
					+ "file " + f.getName() + " produced null exception. Skipping this file.");
		} catch (IOException e) {
			System.err.println("Warning: Attempting to validate ICSBEP "
					+ "file " + f.getName() + " produced io exception. Skipping this file.");
		}
		return valid;
	}
	
	public File getEnergiesFile() {
		File parentFile = sensitivityFile.getParentFile();
		if(parentFile == null)
			return null;
		// Either missing ancestor directory yields null, which readEnergyBounds turns into an
		// IOException.
		String filepath = parentFile.getParent();
		if(parentFile.getParent() == null)
			return null;
		filepath = filepath + Constants.FILE_SEPARATOR + "energies";
		return new File(filepath);
	}
	
	/**
	 * Reads 30 lines of values in file order, then overwrites the last slot with 1.000e-4. An I/O
	 * failure is printed and thrown, as no boundaries were read.
	 */
	@Override
	public double[] readEnergyBounds() throws Exception{
		int groups = header.getGroupCount();
		double energy[] = new double[groups + 1];
		int numlines, x, groupnow = 0;
		numlines = 30;
		try {
			File energyFile = getEnergiesFile();
			if(energyFile == null) // used to prevent errors when file can not be found.
				throw new IOException("ICSBEP energy file for " + sensitivityFile.getAbsolutePath()
				+" could not be found.");
			try (BufferedReader br = new BufferedReader(new FileReader(energyFile))) {
				for(x  = 0; x < numlines; x++) {
					String nextline = br.readLine();
					if(nextline == null)
						throw new IOException("Invalid file configuration");
					nextline = nextline.trim();
					StringTokenizer strTok = new StringTokenizer(nextline, " ");
					for(; strTok.hasMoreElements(); groupnow++) {
						energy[groupnow] = Double.valueOf(strTok.nextToken());
					}
				}
			}
		} catch (IOException e) {
			System.err.println("Error occured while reading Energies file.");
			e.printStackTrace();
			throw e;
		}
		energy[energy.length - 1] = 1.000e-4; // lowest energy boundary
		return energy;
	}
	
	@Override
	public Header readHeader() throws Exception {
		header = new Header();
			// These are fixed values, not read from the file; the count of 30 is what
			// readEnergyBounds and every Reaction built below rely on.
			header.setKEffective(0.0);
			header.setGroupCount(30);
			header.setProfileCount(1);
			return header;
	}

	@Override
	public Reaction[] readReactions() throws Exception {
		BufferedReader br = new BufferedReader(new FileReader(sensitivityFile));
		String nextline;
		String[] split;
		Vector<String> isotopesVect = new Vector<String>();
		Vector<String> reactionNamesVect = new Vector<String>();
		Vector<Double> sumVect = new Vector<Double>();
		Vector<Double> abssumVect = new Vector<Double>();
		Vector<Double> oscVect = new Vector<Double>();
		Vector<Integer> unitNumberVect = new Vector<Integer>();
		Vector<Integer> regionNumberVect = new Vector<Integer>();
		Vector<Vector<Double>> profiles = new Vector<Vector<Double>>();
		Vector<Vector<Double>> profilesSD = new Vector<Vector<Double>>();
		int numberProfiles = 0;
		br.readLine(); //skips title
		nextline = br.readLine();
		String isotope = "";
		double concentration = 0.0;
		int oldLength = 0, newLength = 0;
		while(nextline != null) {
			nextline = nextline.trim();
			if(nextline.equals("")){
				nextline = br.readLine();
				continue;
			}
			split = nextline.split("\\s+");
			if(split.length > 1) {
				// A zone line of four or six tokens sets the isotope for the blocks that follow; a
				// fourth token of sum clears it, so those reactions get an empty isotope.
				if(split[0].equalsIgnoreCase("zone") && (split.length == 4 || split.length == 6)) {
					if(split[3].equalsIgnoreCase("sum")) {
						isotope = "";
						concentration = 0.0;
					} else {
						isotope = split[3];
						try {
							concentration = Double.parseDouble(split[5]);
						} catch (NumberFormatException nfe) {
							throw new IOException(nfe.getMessage());
						}
					}
				} else if(split[0].equalsIgnoreCase("g")) {
					// A line starting with g names the reaction columns of a new block; each name
					// gets its own empty profile and zeroed totals, and oldLength records where
					// the block starts.
					oldLength = isotopesVect.size();
					for(int x = 1; x < split.length; x++) {
						isotopesVect.add(isotope);
						reactionNamesVect.add(split[x]);
						sumVect.add(new Double(0));
						abssumVect.add(new Double(0));
						oscVect.add(new Double(0));
						unitNumberVect.add(0);
						regionNumberVect.add(0);
						profiles.add(new Vector<Double>());
						profilesSD.add(new Vector<Double>());
						numberProfiles++;
					}
					newLength = isotopesVect.size();
				} else {
					double value = 0;
					try {
						// A data row is taken to hold one leading token plus one value per column
						// of the latest block, so this lands on that block's first profile.
						// Example: 3 earlier profiles and a g line naming 2 give numberProfiles 5;
						// a row "1 0.2 0.3" has 3 tokens, so profile starts at 5 - 3 + 1 = 3, the
						// same slot as index = 1 + 3 - 1.
						int profile = numberProfiles - split.length + 1;
						for(int x = 1; x < split.length; x++) {
							value = Double.parseDouble(split[x]);
							profiles.get(profile).add(value);
							// No deviation is parsed here, so each value gets 0.0 to keep
							// profilesSD the same length as profiles.
							profilesSD.get(profile).add(0.0);
							int index = (x + oldLength - 1);
							double newValue = sumVect.get(index) + value;
							sumVect.set(index, newValue);
							newValue = abssumVect.get(index) + Math.abs(value);
							abssumVect.set(index, newValue);
							profile++;
						}
					} catch (NumberFormatException nfe) {
						throw new IOException(nfe.getMessage());
					}
				}
			}
			
			nextline = br.readLine();
		}
		br.close();
		// One Reaction per column name, in order of appearance; the material ID is set to 0 and
		// uncertain to false, while unit and region keep their default of zero.
		reactions = new Reaction[reactionNamesVect.size()];
		Reaction reaction;
		for(int i = 0; i < reactionNamesVect.size(); i++) {
			reaction = new Reaction();
			reaction.setReactionName(reactionNamesVect.get(i));
			reaction.setHeader(header);
			reaction.setSum(sumVect.get(i));
			reaction.setAbssum(abssumVect.get(i));
			reaction.setComment("");
			reaction.setGroups(header.getGroupCount());
			reaction.setIsotope(isotopesVect.get(i));
			reaction.setKenoMatID(0);
			reaction.setUncertain(false);
			reaction.setProfiles(profiles.get(i));
			reaction.setProfilesSD(profilesSD.get(i));
			reactions[i] = reaction;
		}
		return reactions;
	}

	public int compareTo(SenDataFile o) {
		// Ordering follows the File comparison of the two paths.
		return sensitivityFile.compareTo(o.sensitivityFile);
	}
}
