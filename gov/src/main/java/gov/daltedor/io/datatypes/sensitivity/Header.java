/*
 * Parses and holds the four-line summary at the top of a sensitivity file: a title, the group
 * count, the profile count, and k-eff with an optional uncertainty. fillHeaderInfo reads those
 * lines in order from the reader's current position, and toString writes them back in a
 * fixed-width layout. A non-null uncertainty marks the uncertain layout, which Reaction and SDF
 * check when reading each entry.
 */
package gov.daltedor.io.datatypes.sensitivity;

import java.io.BufferedReader;

public class Header  {
	private int groups;
	private int profiles;
	private double kEffective;
	private Double uncertainty;
	private String title;


	public Header(BufferedReader br) throws Exception {
		fillHeaderInfo(br);
	}

	public Header() {
	}

	@Override
	public Header clone() {
		// Copies field by field; the uncertainty Double is shared, and since a Double cannot
		// change, the copy still stands apart from the original.
		Header clone = new Header();
		clone.title = title;
		clone.groups = groups;
		clone.profiles = profiles;
		clone.kEffective = kEffective;
		clone.uncertainty = uncertainty;
		return clone;
	}


	public int getEnergyBoundsLineCount() {
		// Lines holding the group boundaries, five values per line
		int lines = (groups+1) / 5;
		// A part-filled last line counts too; 44 groups give 45 / 5 = 9. The boundary skipping
		// and profile reading in Reaction depend on this count.
		if((groups + 1) % 5 > 0)
			lines++;
		return lines;
	}	

	public int getGroupCount() { return groups; }

	public double getKEffective() { return kEffective; }

	public int getProfileCount() { return profiles; }

	public String getTitle() { return title; }

	public Double getUncertainty() { return uncertainty; }

	public boolean isUncertain() { return uncertainty != null; }

	public void setGroupCount(int groups) {  this.groups = groups; }

	public void setKEffective(double kEff) { kEffective = kEff; }

	public void setProfileCount(int profiles) { this.profiles = profiles; }

	public void setTitle(String title) { this.title = title; }

	public void setUncertainty(Double uncertainty) { this.uncertainty = uncertainty; }

	@Override
	public String toString() {
		StringBuilder output = new StringBuilder();

		output.append(String.format("%-80s\n",title));
		output.append(String.format("%10d   %s\n", groups, "number of collapsed groups"));
		// The profile count is written twice on this line, once in each column.
		output.append(String.format("%10d   %-32s%10d %s\n", profiles, "number of sensitivity profiles", profiles, "are region integrated"));
		if(uncertainty != null)
			output.append(String.format("%10.6f +/- %10.6f %s\n", kEffective, uncertainty, "k-eff from the forward case"));
		else
			output.append(String.format("%10.6f    %s\n", kEffective, "k-eff from the forward case"));

		return output.toString();
	}

	private void fillHeaderInfo(BufferedReader br) throws Exception {
		String[] pieces;
		String line;
		title = br.readLine().trim();
		String integral = br.readLine().trim();
		pieces = integral.split("\\s+");
		// Only the first token of the group line and of the profile line is used; any text after
		// it is ignored.
		groups = Integer.parseInt(pieces[0]);
		line = br.readLine().trim();
		pieces = line.split("\\s+");
		profiles = Integer.parseInt(pieces[0]);

		line = br.readLine().trim();
		pieces = line.split("\\s+");
		boolean uncertaintyAttached = false;
		int uncertaintyIndex = 2;
		// Two k-eff layouts: "1.000000 +/- 0.000400" puts the uncertainty at index 2, while
		// "1.000000+/- 0.000400" leaves it at index 1 once the sign is stripped.
		if(pieces[0].contains("+/-")) { // "+/-" attached to the k-eff value
			pieces[0] = pieces[0].replace("+/-", "");
			uncertaintyAttached = true;
			uncertaintyIndex = 1;
		}
		kEffective = Double.parseDouble(pieces[0]);

		// Without "+/-" the uncertainty stays null, so isUncertain returns false.
		if(uncertaintyAttached || pieces[1].equals("+/-"))
			uncertainty = Double.parseDouble(pieces[uncertaintyIndex]);
	}
}
