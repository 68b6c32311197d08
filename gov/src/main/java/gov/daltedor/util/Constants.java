/*
 * Shared application constants and enums. OS is set once, when the class is initialized, by
 * matching os.name. Several paths are built from the parent of user.dir and the platform file
 * separator. The display enums return a readable label from toString.
 */
package gov.daltedor.util;

import java.awt.Font;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.filechooser.FileSystemView;

public class Constants {

	public enum OS_TYPE {
	    LINUX ("Linux"),
	    MAC ("Mac"),
	    OTHER ("Other"),
	    UNIX ("Unix"),
	    UNKNOWN ("Unknown"),
	    WINDOWS("Windows");

		private String description;
		private Integer integer;

		OS_TYPE(String desc) {
			this.description = desc;

			// The integer is chosen by comparing description strings, so changing a label changes
			// its value. OTHER gets 0 and every other type gets its own single bit; UNKNOWN falls
			// through to 0x10.
			if(description.equals("Other"))
				integer = 0x00;
			else if(description.equals("Linux"))
				integer = 0x01;
			else if(description.equals("Mac"))
				integer = 0x02;
			else if(description.equals("Windows"))
				integer = 0x04;
			else if(description.equals("Unix"))
				integer = 0x08;
			else
				integer = 0x10;
		}

		public String toString() {
			return this.description;
		}

		public Integer toInteger() {
			return this.integer;
		}

	}

	public enum OPERATOR {
		OR ("Or"),
		AND ("And");

		private String description;

		OPERATOR(String desc) {
			this.description = desc;
		}

		public String toString() {
			return this.description;
		}
	}

        public enum CELL_TYPE {
            FILE ("File"),
            LONG ("Long"),
            SHORT ("Short"),
            STRING ("String"),
            DOUBLE ("Double"),
            INTEGER ("Integer"),
            BOOLEAN ("Boolean"),
            BIGDECIMAL ("BigDecimal");

            private String description;

            CELL_TYPE(String desc) {
                this.description = desc;
            }

            public String toString() {
                return this.description;
            }
        }

	public enum COMPARATOR {
		IS ("Is"),
		END ("Ends With"),
		LESS ("Less Than"),
		EQUAL ("Equal to"),
		START ("Starts With"),
		IS_NOT ("Is not"),
		NOT_END ("Does Not End With"),
		CONTAIN ("Contains"),
		GREATER ("Greater Than"),
		NOT_START ("Does Not Start With"),
		NOT_EQUAL ("Not Equal to"),
		LESS_EQUAL ("Less Than or Equal to"),
		NOT_CONTAIN ("Does Not Contain"),
		GREATER_EQUAL ("Greater Than or Equal to");

		private String description;

		COMPARATOR(String desc) {
			this.description = desc;
		}

		public String toString() {
			return this.description;
		}
	}

	/**
	 * Builds an os_arch tag from the system properties. Spaces are stripped, any name containing
	 * window or mac is shortened to Windows or Mac, and any data model other than 64 maps to i686.
	 * For example, Linux with model 64 gives "Linux_x86_64".
	 */
	public static String scalePlatform() {
		String os = System.getProperty("os.name");
		os = os.replace(" ", "");
		if(os.toLowerCase().contains("window"))
			os = "Windows";
		else if(os.toLowerCase().contains("mac"))
			os = "Mac";

		String arch = System.getProperty("sun.arch.data.model");
		if(arch.equals("64"))
			arch = "x86_64";
		else if(arch.equals("32"))
			arch = "i686";
		else
			arch = "i686"; // unknown/don't care

		return os + "_" + arch;
	}

	public enum TABLE_TYPE {
		SDF ("SDF"),
		DICE ("DICE");

		private String description;

		TABLE_TYPE(String desc) {
			this.description = desc;
		}

		public String toString() {
			return this.description;
		}
	}

	/**
	 * Member Variables
	 */
	public static final Constants.OS_TYPE OS = getOSType();

	/**
	 * Fixed count of header lines, kept here for callers elsewhere.
	 */
	public static final int HEADER_LINE_COUNT = 4;
	public static final URL ABOUT_PAGE = Constants.class.getResource("/about/about.html");
	public static final File ROOT = new File("<NULL>");
	public static final File HOME_DIRECTORY = FileSystemView.getFileSystemView().getDefaultDirectory();

	public static final String TAB = "\t";
	public static final String NEWLINE = System.getProperty("line.separator");
	public static final String CASE_FIELD = "case_id";
	public static final String EVAL_FIELD = "eval_id";
	/**
	 * Regex for splitting on runs of whitespace rather than on single spaces.
	 */
	public static final String WHITESPACE = "\\s+";
	/**
	 * Regex that matches exactly three digits.
	 */
	public static final String ICSBEP_EXTENSION = "\\d{3}";
	public static final String DICE_DRIVER = "org.h2.Driver";
	public static final String DICE_PREFIX = "jdbc:h2:";
	public static final String SUBCASE_FIELD = "subcase_id";
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	public static final String MRU_PROPERTY_NAME = "MRU_LIST";
	/**
	 * Only this many recent paths are shown in the menu, while Properties keeps up to 25 stored.
	 */
	public static final int MRU_LIST_SIZE = 5;
	/**
	 * This is a literal pipe, so regex-based split calls must escape it, as Properties does with
	 * "\\|".
	 */
	public static final String FILE_LIST_DELIMITER = "|";
	public static final String PROPERTY_LIST_DELIMITER = "|";

        /**
         * In the format string, %1$s reuses the single separator argument in every slot. With
         * user.dir set to /a/b on Unix, the result is /a/javapeno/javapeno.jar.
         */
        public static final String JAVAPENO_PATH = String.format(new File(System.getProperty("user.dir")).getParent() + "%1$sjavapeno%1$sjavapeno.jar",FILE_SEPARATOR);
        /**
         * With user.dir set to /a/b on Unix, this gives /a/data/ornl.
         */
        public static final String DEFAULT_FILE_DIRECTORY = String.format(new File(System.getProperty("user.dir")).getParent() + "%1$sdata%1$sornl",FILE_SEPARATOR);
        public static final String DEFAULT_SENS_FILE_DIRECTORY = String.format(new File(System.getProperty("user.dir")).getParent() + "%1$sdata%1$ssensitivity",FILE_SEPARATOR);
        /**
         * The name begins with a separator, so DICE_LOCATION needs no separator before it. On
         * Unix, DICE_LOCATION comes out as databases/H2/dice.data.db.
         */
        public static final String DICE_DATABASE_NAME = String.format("%sdice.data.db", FILE_SEPARATOR);
        public static final String DICE_LOCATION = String.format("databases%sH2%s",FILE_SEPARATOR,DICE_DATABASE_NAME);
        /**
         * The name is followed by the H2 URL option ifexists=true, which is meant to be joined
         * with DICE_PREFIX.
         */
        public static final String DICE_DATABASE = String.format("%sdice;ifexists=true",FILE_SEPARATOR);
        public static final String DICE_AUTO_SERVER = ";AUTO_SERVER=TRUE";
	public static final String TEXTFILE_EXTENSION = ".txt";
	public static final String SDF_EXTENSION = ".sdf";
	public static final String ZIP_EXTENSION = ".zip";
        public static final String GZ_EXTENSION = ".gz";
        public static final String SDF_OR_ZIP_REGEX_EXTENSION = "?(|\\.sdf|\\.sdf\\.zip|\\.sdf\\.gz)";
        public static final String BENCHMARK_EXTENSION = ".vdf";
        public static final String FILE_EXTENSION_REGEX_INPUT = "(\\.inp)|(\\.input)";
        /**
         * Matched against the lowercased suffix that Properties.getMRUFilePaths extracts, for
         * example ".f71".
         */
        public static final String FILE_EXTENSION_REGEX_F71 = "\\.f71";

	public static final Font FONT_TYPE = new Font(Font.MONOSPACED, Font.PLAIN, 12);

	public static final Hashtable<String,String> DiceXRefs = new Hashtable<String,String>();

	public static final String BLACK_UP_POINTING_TRIANGLE = "\u25B2";
	public static final String BLACK_DOWN_POINTING_TRIANGLE = "\u25BC";

        // Detect the operating system
        private static OS_TYPE getOSType() {
            // The checks run in order and the first substring found wins, so a name containing
            // windows is never tested for lin. OTHER is never returned.
            String name = System.getProperty("os.name").toLowerCase();
            OS_TYPE type;
            if(name.contains("windows"))
                type = OS_TYPE.WINDOWS;
            else if(name.contains("mac"))
                type = OS_TYPE.MAC;
            else if(name.contains("lin"))
                type = OS_TYPE.LINUX;
            else if(name.contains("nix"))
                type = OS_TYPE.UNIX;
            else
                type = OS_TYPE.UNKNOWN;
            return type;
        }

        /**
         * Obtain the number of available cores from the host machine
         * 
         * @return number available cores
         */
        public static int getNumberAvailableProcessors() {
            // This can change while the program runs, so it is read on each call and not cached.
            return Runtime.getRuntime().availableProcessors();
        }
}
