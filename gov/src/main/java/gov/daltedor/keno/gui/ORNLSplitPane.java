/*
 * Extends the standard split pane with a popup menu that can maximize either pane, center the
 * divider, or swap between horizontal and vertical splits. The maximize and axis labels are chosen
 * from the orientation at construction and relabelled whenever the axis item flips it. Every item
 * moves the divider by proportion, where 0 and 1 are the two ends.
 */
package gov.daltedor.keno.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

/**
 * This class extends the JSplitPane.
 * It adds a popup menu to it which allows the user to switch the orientation,
 * center the divider, or maximize either pane.
 */
public class ORNLSplitPane extends JSplitPane {

    private JPopupMenu popup = new JPopupMenu("Options");
    /**
     * Labels are filled in by addPopup according to orientation.
     */
    private JMenuItem lu = new JMenuItem();
    private JMenuItem center = new JMenuItem("Center");
    private JMenuItem rd = new JMenuItem();
    private JMenuItem axis = new JMenuItem();

    public ORNLSplitPane() {
        this(JSplitPane.HORIZONTAL_SPLIT);
    }

    public ORNLSplitPane(int Orientation) {
        super(Orientation);
        // A proportional location only takes effect once the pane has a size, so at construction
        // this may do nothing.
        setDividerLocation(.5D);
        addPopup();
    }

    private void addPopup() {
        if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
            lu.setText("Maximize Left Pane");
            rd.setText("Maximize Right Pane");
            axis.setText("View Vertical");
        } else {
            lu.setText("Maximize Top Pane");
            rd.setText("Maximize Bottom Pane");
            axis.setText("View Horizontal");
        }

        axis.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // After flipping, the divider is recentered and the labels are set to match the
                // new orientation.
                setOrientation(getOrientation() == JSplitPane.VERTICAL_SPLIT ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT);
                setDividerLocation(.5D);
                if (getOrientation() == JSplitPane.VERTICAL_SPLIT) {
                    lu.setText("Maximize Top Pane");
                    rd.setText("Maximize Bottom Pane");
                    axis.setText("View Horizontal");
                } else {
                    lu.setText("Maximize Left Pane");
                    rd.setText("Maximize Right Pane");
                    axis.setText("View Vertical");
                }
            }
        });

        center.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setDividerLocation(.5D);
            }
        });

        lu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A divider at 1.0 sits at the right or bottom edge, so the left or top pane fills
                // the space.
                setDividerLocation(1D);
            }
        });

        rd.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A divider at 0.0 sits at the left or top edge, so the right or bottom pane fills
                // the space.
                setDividerLocation(0.0D);
            }
        });
        popup.add(lu);
        popup.add(center);
        popup.add(rd);
        popup.addSeparator();
        popup.add(axis);
        // The menu opens on the platform's popup trigger over the split pane.
        setComponentPopupMenu(popup);
    }
}
