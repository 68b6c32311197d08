package gov.daltedor.io.datatypes.sensitivity;

import gov.daltedor.filefilter.ORNLFileFilter;
import gov.daltedor.io.datatypes.FileType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * This class defines a SDF object and provides methods for performing
 * a variety of operations on the object. 
 * 
 */
public class SDF extends SenDataFile implements Comparable<SenDataFile>
{
	/**
	 * Quickly determine if the given file object is a valid SDF file object.
	 * 
	 * @param file File object that represents a sdf file.
	 * @return boolean indicates true if the file is a sdf file.
	 */
	public static boolean isValidSDF(File file)
	{
		// The extension is read before the null check on file, so the getter is handed a null file
		// as is.
		String ext = ORNLFileFilter.getFileExtension(file);

		if (file != null && ext != null)
		{
			ext = "." + ext;
			// A name matching the SDF naming pattern is accepted by itself; the .sdf extension
			// check is only an alternative.
			return SenDataFile.matchesSDF(file) || ext.equalsIgnoreCase(".sdf");
		}
		return false;
	}

	/**
	 * Create an SDF for the given file.
	 */
	public SDF(File file)
	{
		super(file);
	}

	@Override
	public int compareTo(SenDataFile o)
	{
		// Orders by File path, so the ordering follows File.compareTo and the platform's case
		// rules.
		return sensitivityFile.compareTo(o.sensitivityFile);
	}

	@Override
	public double[] readEnergyBounds() throws Exception
	{	
		try
		{
			FileReader fr = new FileReader(sensitivityFile);
			BufferedReader br = new BufferedReader(fr);
			String line;
			String[] pieces;

			// Needs readHeader to have run first, since header is dereferenced here. Bounds are
			// one more than groups, e.g. 44 groups give 45 edges.
			double[] bounds = new double[header.getGroupCount() + 1];
			int index = 0;

			// read through the header lines to get to the energy bounds
			for (int i = 0; i < 5; i++)
				br.readLine();

			// read in the energy group bounds
			for (int i = 0; i < header.getEnergyBoundsLineCount(); i++)
			{
				line = br.readLine();
				if (line == null)
					throw new IOException("Invalid file format: unexpected end of file");

				line = line.trim();
				pieces = line.split("\\s+");
				for (String piece : pieces)
					bounds[index++] = Double.parseDouble(piece);
			}

			br.close();
			fr.close();
			
			return bounds;
		}
		catch (Exception e)
		{
			// Rethrown with the message only, so the original exception type and stack trace are
			// lost.
			throw new Exception(e.getMessage());
		}
	}

	@Override
	public Header readHeader() throws Exception
	{
		try
		{
			FileReader fr = new FileReader(sensitivityFile);
			BufferedReader br = new BufferedReader(fr);

			// Header reads its lines straight from the reader, so the file must start with the
			// header.
			header = new Header(br);
			br.close();
			fr.close();
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
		return header;
	}

	@Override
	public Reaction[] readReactions() throws Exception
	{
		try
		{
	        Vector<Reaction> r = new Vector<Reaction>();
			FileReader fr = new FileReader(sensitivityFile);
			BufferedReader br = new BufferedReader(fr);
            Reaction reaction;
            // Reads at most the profile count the header gives; a reaction that fails to parse
            // ends the loop, and the profiles read so far are kept.
            for (int index = 0; index < header.getProfileCount(); index++)
            {
                try
                {
                    // True only for the first profile, which tells Reaction it is reading the
                    // first block.
                    reaction = new Reaction(br, header, (index == 0));
                }
                catch(Exception e)
                {
                	break;
                }
                // Reading stops at the first profile that has a nonzero unit (when uncertain) or a
                // nonzero region (otherwise), and that profile is dropped.
                if (header.isUncertain() & reaction.getUnit() != 0 | (!header.isUncertain() & reaction.getRegion() != 0))
                	break;
                else
                    r.add(reaction);
            }
            reactions = r.toArray(new Reaction[r.size()]);
			br.close();
			fr.close();
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
		// The header's profile count is overwritten with the number of reactions actually kept.
		header.setProfileCount(reactions.length);
		return reactions;
	}

	@Override
	public FileType.Type getFileType()
	{
		return FileType.Type.SDF;
	}
}
