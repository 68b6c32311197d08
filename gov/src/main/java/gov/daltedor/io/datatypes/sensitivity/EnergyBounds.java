/*
 * Holds a group count and an array of groups + 1 energy boundaries, and parses them from a reader
 * in one of two layouts chosen by the icsbep flag. read fills this object's fields and returns a
 * new EnergyBounds that shares the same array and count. print writes the count followed by each
 * boundary.
 */
package gov.daltedor.io.datatypes.sensitivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class EnergyBounds {
	private Double[] energy;
	private int groups;
	private boolean icsbep;
	
	
	public EnergyBounds(Double[] e, int g) {
		groups = g;
		energy = e;
	}
	
	public EnergyBounds() {
		
	}
	
	public EnergyBounds(int g, boolean ic) {
		groups = g;
		icsbep = ic;
	}
	
	public double getEnergy(int ig) {
		return energy[ig];
	}
	public Double[] getBounds() { return energy; }
	
	public EnergyBounds read(BufferedReader br) throws IOException {
		if(icsbep) {
			// Counting the lines uses up the reader, so reset returns to this point;
			// BufferedReader allows that only while at most 1000 characters have been read since
			// the mark.
			br.mark(1000);
			String nextline;
			groups = 0;
			for(nextline = br.readLine(); nextline != null;  nextline = br.readLine()){
				groups++;
			}
			br.reset();
			energy = new Double[groups + 1];
			energy[0] = 1.00e-5;
			// Lines are stored backwards: with 30 lines, the first goes to energy[30] and the last
			// to energy[1], after the fixed energy[0].
			for(int i = groups; i > 0; i--) {
				nextline = br.readLine();//this does not need to be trimmed
				energy[i] = Double.valueOf(nextline);
			}
		} else {
			br.readLine(); // Header line
			energy = new Double[groups + 1];
			int numlines, x, groupnow = 0;
			numlines = (groups + 1) / 5;
			if((groups+1) % 5 > 0) // Test to see if there are any remaining groups to be read
				numlines++;
			for(x  = 0; x < numlines; x++) {
				String nextline = br.readLine();
				if(nextline == null)
					throw new IOException("Invalid file configuration");
				nextline = nextline.trim();
				StringTokenizer strTok = new StringTokenizer(nextline, " ");
				for(; strTok.hasMoreElements(); groupnow++)
					energy[groupnow] = Double.valueOf(strTok.nextToken());
			}
		}
		return new EnergyBounds(energy, groups);
	}
	
	public void print() {
		System.out.println(groups);
		for(int i = 0; i <= energy.length -1; i++)
			System.out.println(energy[i]);
	}

	public int getGroups() {
		return groups;
	}
}
