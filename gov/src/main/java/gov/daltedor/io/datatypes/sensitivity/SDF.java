/*
 * Reads sensitivity data files into a Header, energy boundaries and Reaction objects. Each read
 * method reopens the file from its start through openReader and closes it in a finally block, so
 * the methods share no reader position. readHeader must run first, since the others take the group
 * and profile counts from the header field it sets. Failures are rethrown as plain Exceptions
 * carrying only the original message.
 */
package gov.daltedor.io.datatypes.sensitivity;

import gov.daltedor.filefilter.ORNLFileFilter;
import gov.daltedor.io.datatypes.FileType;
import gov.daltedor.util.AutoDecompress;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

public class SDF extends SenDataFile implements Comparable<SenDataFile> {
	
	public static boolean isValidSDF(File file) {
		String ext = ORNLFileFilter.getFileExtension(file);
		if(file == null || ext == null)
			return false;
		ext = "." + ext;
		// A file is accepted if its name passes the shared SDF check or its extension is .sdf,
		// .zip or .gz, ignoring case.
		return SenDataFile.matchesSDF(file) || ext.equalsIgnoreCase(".sdf")
				|| ext.equalsIgnoreCase(".zip")|| ext.equalsIgnoreCase(".gz");
	}
	
	
	public SDF(File file) {
		super(file);
	}
	

	public int compareTo(SenDataFile o) {
		return sensitivityFile.compareTo(o.sensitivityFile);
	}

	@Override
	public double[] readEnergyBounds() throws Exception {
		BufferedReader br = null;
		double[] bounds;
		try {
			br = openReader();
			bounds = new double[header.getGroupCount() + 1];
			int energyIndex = 0;
			// Five lines come before the boundaries here, one more than Header parses.
			for(int index = 0; index < 5; index++) // skip header lines.
				br.readLine();
			for(int index = 0; index < header.getEnergyBoundsLineCount(); index++) {
				String line = br.readLine();
				if(line == null)
					throw new IOException("Invalid file format: unexpected end of file");
				line = line.trim();
				String[] pieces = line.split("\\s+");
				// Values fill bounds in file order; with 44 groups, 9 lines of five values yield
				// 45, exactly filling the array.
				for(String piece : pieces)
					bounds[energyIndex++] = Double.parseDouble(piece);
			
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			closeReader(br);
		}
		return bounds;
	}

	@Override
	public Header readHeader() throws Exception {
		BufferedReader br = null;
		try {
			br = openReader();
			header = new Header(br);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			closeReader(br);
		}
		return header;
	}

	@Override
	public Reaction[] readReactions() throws Exception {
		BufferedReader br = null;
		try {
			Vector<Reaction> r = new Vector<Reaction>();
			br = openReader();
			int index = 0;
			while(index < header.getProfileCount()) {
				// Reading stops at the first entry that cannot be read as a reaction.
				try {
					// Only the first entry is read with fromStart set, so the header and
					// boundaries are skipped once and later entries continue from the reader's
					// position.
					Reaction reaction = new Reaction(br, header, index == 0);
					// Reading also stops when the reaction does not fit the header's layout.
					if(header.isUncertain() && reaction.getUnit() != 0)
						break;
					else if(!header.isUncertain() && reaction.getRegion() != 0)
						break;
					
					r.add(reaction);
					index++;
				} catch (Exception e) {
					break;
				}
				
			}
			reactions = r.toArray(new Reaction[r.size()]);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			closeReader(br);
		}
		// Keep the header's profile count in step with the reactions actually read.
		header.setProfileCount(reactions.length);
		return reactions;
	}

	@Override
	public FileType.Type getFileType() {
		return FileType.Type.SDF;
	}
	
	private BufferedReader openReader() throws IOException {
		AutoDecompress decomp = AutoDecompress.fromFile(sensitivityFile, 64 * 1024);
		Reader reader = new InputStreamReader(decomp.getInputStream());
		return new BufferedReader(reader);
	}
	
	private void closeReader(BufferedReader br) throws Exception {
		if(br != null)
			br.close();
	}



}
