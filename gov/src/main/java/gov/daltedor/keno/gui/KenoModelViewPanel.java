/*
 * Stacks material or region views in one GridBagLayout column. Each add call appends its views,
 * sorted by their own compareTo, below any rows already placed. The rows counter is shared by both
 * add methods. A single JSeparator goes into the row after the third view placed on the panel,
 * whichever call places it.
 */
package gov.daltedor.keno.gui;

import gov.daltedor.managers.KenoMaterialViewManager;
import gov.daltedor.managers.KenoRegionViewManager;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JSeparator;

public class KenoModelViewPanel extends javax.swing.JPanel {

    private int rows=0;

    /**
     * Creates new form KenoModelViewPanel
     */
    public KenoModelViewPanel() {
        initComponents();
    }

    public KenoModelViewPanel(KenoMaterialViewManager kmvm) {
        this();
        add(kmvm);
    }

    public KenoModelViewPanel(KenoRegionViewManager krvm) {
        this();
        add(krvm);
    }

    public void add(KenoMaterialViewManager kmvm) {
        // Copying into a new Vector lets the sort run without touching the manager's collection.
        List<KenoMaterialView> list = new Vector<>(kmvm.values());
        Collections.sort(list);
        // For an empty manager the loop never runs, so list.get(addCount - 1) is never reached.
        int addCount = list.size();
        for(KenoMaterialView kmv : list) {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx=0;
            gbc.gridy=rows++;
            gbc.weightx=1.0;
            // The last added view gets the extra vertical space.
            gbc.weighty = kmv == list.get(addCount - 1) ? 1.0:0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.PAGE_START;
            // rows equals 3 only right after the third view overall takes row 2. The separator
            // then fills row 3, and the next view starts at row 4. Because rows only grows, this
            // happens once per panel.
            if(rows==3) {
                add(new JSeparator(), new GridBagConstraints(0, rows, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                rows++;
            }
            add(kmv,gbc);
        }
        // revalidate lays out the newly added rows, and repaint redraws the panel.
        revalidate();
        repaint();
    }

    public void add(KenoRegionViewManager krvm) {
        List<KenoRegionView> list = new Vector<>(krvm.values());
        Collections.sort(list);
        int addCount = list.size();
        // After several add calls, the last view of each call carries vertical weight, so extra
        // height is shared among those rows.
        for(KenoRegionView krv : list) {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx=0;
            gbc.gridy=rows++;
            gbc.weightx=1.0;
            // Same rule as for materials.
            gbc.weighty = krv == list.get(addCount - 1) ? 1.0:0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            // Region rows anchor at the top leading corner, while material rows anchor at the top
            // center.
            gbc.anchor = GridBagConstraints.FIRST_LINE_START;

            if(rows==3) {
                add(new JSeparator(), new GridBagConstraints(0, rows, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                rows++;
            }
            add(krv,gbc);
            
        }
        revalidate();
        repaint();
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        setLayout(new java.awt.GridBagLayout());
    }
}
