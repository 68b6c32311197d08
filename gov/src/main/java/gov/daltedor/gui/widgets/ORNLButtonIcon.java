/*
 * Holds shared play, pause and stop icons, each in a plain and a blue form, loaded once from
 * classpath resources when the class is first used.
 */
package gov.daltedor.gui.widgets;

import javax.swing.ImageIcon;

public abstract class ORNLButtonIcon {

    /**
     * Absolute resource folder; each icon path joins this prefix to a file name and is resolved
     * through Class.getResource.
     */
    public static final String ORNLButtonIconPath =  "/gov/daltedor/gui/widgets/";

    public static final ImageIcon PLAY = new ImageIcon(ORNLButtonIcon.class.
        getResource(ORNLButtonIconPath + "control_play.png"));

    public static final ImageIcon PLAY_BLUE = new ImageIcon(ORNLButtonIcon.class.
        getResource(ORNLButtonIconPath + "control_play_blue.png"));

    public static final ImageIcon PAUSE = new ImageIcon(ORNLButtonIcon.class.
		getResource(ORNLButtonIconPath + "control_pause.png"));

    public static final ImageIcon PAUSE_BLUE = new ImageIcon(ORNLButtonIcon.class.
		getResource(ORNLButtonIconPath + "control_pause_blue.png"));

    public static final ImageIcon STOP = new ImageIcon(ORNLButtonIcon.class.
		getResource(ORNLButtonIconPath + "control_stop.png"));

    public static final ImageIcon STOP_BLUE = new ImageIcon(ORNLButtonIcon.class.
		getResource(ORNLButtonIconPath + "control_stop_blue.png"));



}
