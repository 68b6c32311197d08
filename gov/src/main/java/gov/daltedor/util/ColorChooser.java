/*
 * Keeps one lazily created JColorChooser that every caller of getInstance shares, so its state
 * carries over between uses.
 */
package gov.daltedor.util;

import javax.swing.JColorChooser;

public class ColorChooser extends JColorChooser {

	private static ColorChooser me;
	
	private ColorChooser() {
		super();
	}
	
	public static ColorChooser getInstance() {
		if(me == null) {
			me=new ColorChooser();
		}
		return me;
	}
}
