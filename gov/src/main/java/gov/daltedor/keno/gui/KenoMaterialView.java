/*
 * Shows one material as a Swing row: a material button, a color button, a Visible check box, an
 * opacity slider and an integer text field. User changes to color, opacity or visibility are
 * pushed to registered KenoMaterialViewListener objects. The public setters update the controls
 * without notifying, with one exception: setOpacity moves the slider, and the slider's change
 * listener does notify. The model must be set before toString, compareTo, the color dialog or an
 * opacity warning is used, because each of these reads it.
 */
package gov.daltedor.keno.gui;

import gov.daltedor.event.KenoMaterialViewListener;
import gov.daltedor.event.KenoModelEvent;
import gov.daltedor.gui.widgets.ColorButton;
import gov.daltedor.keno.datatype.KenoMaterialModel;
import gov.daltedor.util.ColorChooser;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.border.LineBorder;

/**
 * This JPanel is a visual representation for a material. The idea is that we
 * can have a panel that will represent all of the different materials in an
 * input deck. The material requires some kind of visual indicator of a materials
 * color within KENO VI. This requires us to have a view widget that has the color
 * attached to it.
 * 
 */
public class KenoMaterialView extends javax.swing.JPanel implements KenoModelEvent,Comparable<KenoMaterialView> {

    /**
     * Null until setModel runs. compareTo, toString, the color dialog title and the opacity
     * warning all dereference it.
     */
    private KenoMaterialModel kenoMaterialModel;

    /**
     * Color currently drawn on the border and the color button; null until setColor is called.
     */
    private Color color;

    /**
     * Target of resetColor. It is set by setOriginalColor, or by the first setColor call made
     * while it is still null.
     */
    private Color originalColor;

    /**
     * Width in pixels of the border that setBorderColor draws in the current color.
     */
    private int BORDER_THICKNESS=1;

    /**
     * Created on the first registration, and the notify methods return at once while it is null. A
     * listener added twice is called twice.
     */
    private List<KenoMaterialViewListener> materialListeners;

    /**
     * Built as a ColorButton in initComponents, so the cast in getColorButton holds.
     */
    private javax.swing.JButton buttonColor;
    private javax.swing.JButton buttonMaterial;
    private javax.swing.JCheckBox checkVisible;
    /**
     * Shows the slider value as text. Edits are read back in formatedTextOpacityActionPerformed.
     */
    private javax.swing.JFormattedTextField formatedTextOpacity;
    private javax.swing.JSlider sliderOpacity;

    /**
     * Creates new form KenoMaterialView
     */
    public KenoMaterialView() {
        initComponents();
    }

    public KenoMaterialView(KenoMaterialModel kenoMaterialModel) {
        this();
        setModel(kenoMaterialModel);
    }

    public KenoMaterialView(KenoMaterialModel kenoMaterialModel, Color defaultColor) {
        this(kenoMaterialModel);
        setColor(defaultColor);
        setOriginalColor(defaultColor);
        // The tooltip text is captured once, here, and does not follow later changes to color,
        // visibility or opacity.
        setToolTipText(toString());
    }

    public void addKenoMaterialViewListener(KenoMaterialViewListener listener) {
        if(materialListeners == null)
            materialListeners = new Vector<>();

        // Vector keeps registration order, so listeners are called in the order they were added.
        materialListeners.add(listener);
    }

    @Override
    public int compareTo(KenoMaterialView o) {
        // Passes o's model to KenoMaterialModel.compareTo, so o and this view's model must both be
        // non-null. Views with materials 2 and 5 compare as -3.
        return getModel().compareTo(o.getModel());
    }

    public void resetColor() {
        // Does not notify listeners; a caller that needs the change seen must also call
        // notifyColorListeners.
        setColor(getOriginalColor());
    }

    public void setMaterialVisibility(boolean show) {
        // setSelected fires no action event, so visibility listeners are not told of this change.
        checkVisible.setSelected(show);
    }

    public boolean getMaterialVisibility() {
        return checkVisible.isSelected();
    }

    public void setOpacity(int level) {
        // The accepted range is 0 to 100 inclusive, which matches the slider's default bounds.
        // Out-of-range values only print a warning and change nothing.
        if (level > 100 || level < 0) {
            System.err.println("Warning: Attempting to set invalid opacity of " + level + " for region " + getModel().getMaterial() + "." + getClass().toString());
            return;
        }
        // When the value differs from the current one, the slider's change listener fires; it
        // rewrites the text and notifies opacity listeners.
        sliderOpacity.setValue(level);
        // Keeps the text in step even when the slider value did not change and so fired no event.
        formatedTextOpacity.setText(level + "");
    }

    public int getOpacity() {
        return sliderOpacity.getValue();
    }

    private ColorButton getColorButton() {
        // The cast relies on initComponents creating buttonColor as a ColorButton.
        return (ColorButton) buttonColor;
    }

    public Color getOriginalColor() {
        return originalColor;
    }

    public void setOriginalColor(Color color) {
        originalColor = color;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        color = c;
        setBorderColor(c);

        ColorButton colorButton = getColorButton();
        colorButton.setColor(c);
        repaint();

        // Only the first color set becomes the reset target; later calls leave originalColor as it
        // is.
        if (originalColor == null) {
            setOriginalColor(c);
        }
    }

    /**
     * Called after a color is picked in the dialog. setColor and resetColor do not call it.
     */
    public void notifyColorListeners() {
        if(materialListeners == null) return;
        for(KenoMaterialViewListener listener : materialListeners) {
            listener.ColorChanged(this);
        }
    }

    public void notifyOpacityListeners() {
        if(materialListeners == null) return;
        for (KenoMaterialViewListener listener : materialListeners) {
            listener.OpacityChanged(this);
        }
    }

    public void notifyVisibilityListeners() {
        if(materialListeners == null) return;
        for (KenoMaterialViewListener listener : materialListeners) {
            listener.VisibilityChanged(this);
        }
    }

    private void setBorderColor(Color color) {
        // A new LineBorder replaces the rounded border from initComponents, so the corners become
        // square.
        setBorder(new LineBorder(color, BORDER_THICKNESS));
        repaint();
    }

    public KenoMaterialModel getModel() {
        return kenoMaterialModel;
    }

    public void setModel(KenoMaterialModel matModel) {
        // The model is stored before the switch, so a null argument is kept and then throws at
        // getMaterial.
        kenoMaterialModel = matModel;
        String buttonText="";
        // The three special numbers get a short tag. Other numbers are zero-padded to three
        // digits: 7 shows as "Material 007", and 1234 as "Material 1234".
        switch(matModel.getMaterial()) {
            case KenoMaterialModel.EXTERIOR_MATERIAL:
                buttonText = String.format("Material %s","EXT" );
                break;
            case KenoMaterialModel.DOUBLE_DEFINED_MATERIAL:
                buttonText = String.format("Material  %s", "DD" );
                break;
            case KenoMaterialModel.ERROR_MATERIAL:
                buttonText = String.format("Material %s", "ERR" );
                break;
            default:
                buttonText = String.format("Material %03d", matModel.getMaterial() );
                break;
        }
        buttonMaterial.setText(buttonText);
        
    }

    @Override
    public String toString() {
        // Throws if the model is still unset; a color not yet set shows as null.
        return kenoMaterialModel.toString() + " Current Color: " + color + ", Original Color: " + originalColor + ", visible:" + checkVisible.isSelected() + ", Opacity:" + getOpacity() + "%";
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        buttonMaterial = new javax.swing.JButton();
        checkVisible = new javax.swing.JCheckBox();
        // Created as a ColorButton so that setColor can paint the chosen color on it through
        // getColorButton.
        buttonColor = new ColorButton();
        sliderOpacity = new javax.swing.JSlider();
        formatedTextOpacity = new javax.swing.JFormattedTextField();

        // The starting border is black and rounded, and it stays until the first setColor replaces
        // it.
        setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        setMinimumSize(new java.awt.Dimension(170, 25));
        setPreferredSize(new java.awt.Dimension(170, 25));
        setLayout(new java.awt.GridBagLayout());

        buttonMaterial.setText("Material");
        buttonMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonMaterialActionPerformed(evt);
            }
        });
        // With default RELATIVE coordinates, this first component lands in cell 0,0.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(buttonMaterial, gridBagConstraints);

        // Rows start visible, so getMaterialVisibility returns true until the box is cleared.
        checkVisible.setSelected(true);
        checkVisible.setText("Visible");
        checkVisible.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkVisibleActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(checkVisible, gridBagConstraints);

        buttonColor.setMaximumSize(new java.awt.Dimension(33, 33));
        buttonColor.setMinimumSize(new java.awt.Dimension(23, 23));
        buttonColor.setPreferredSize(new java.awt.Dimension(23, 23));
        buttonColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonColorActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 1 places the color button between the material button and the Visible box, even
        // though the box is added first.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(buttonColor, gridBagConstraints);

        // The slider and the text field both start at 100, so they agree before any change.
        sliderOpacity.setValue(100);
        sliderOpacity.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sliderOpacityStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Only the slider has horizontal weight, so it takes all the extra width of the row.
        gridBagConstraints.weightx = 1.0;
        add(sliderOpacity, gridBagConstraints);

        // The action handler reads the raw text with Integer.parseInt; it does not use this
        // formatter's parsed value.
        formatedTextOpacity.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(java.text.NumberFormat.getIntegerInstance())));
        formatedTextOpacity.setText("100");
        formatedTextOpacity.setToolTipText("Set the opacity");
        formatedTextOpacity.setMaximumSize(new java.awt.Dimension(24, 20));
        formatedTextOpacity.setMinimumSize(new java.awt.Dimension(24, 20));
        formatedTextOpacity.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                formatedTextOpacityActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Default RELATIVE coordinates put the field to the right of the slider, at column 4 of
        // row 0.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(formatedTextOpacity, gridBagConstraints);
    }

    private void buttonColorActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The shared chooser is given the original color, while the dialog opens on the current
        // color.
        ColorChooser colorChooser = ColorChooser.getInstance();
        colorChooser.setColor(getOriginalColor());
        Color newColor = ColorChooser.showDialog(this,  String.format("Choose Material(%d) color",getModel().getMaterial()),getColor());

        if(newColor == null)  // The user clicked cancel
            return;

        // Apply the color first, then notify, so listeners see the new value through getColor.
        // This is the only place in the class that calls notifyColorListeners.
        setColor(newColor);
        notifyColorListeners();
    }

    private void checkVisibleActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Runs on user clicks only. Listeners receive this view and can read the new state through
        // getMaterialVisibility.
        notifyVisibilityListeners();
    }

    private void sliderOpacityStateChanged(javax.swing.event.ChangeEvent evt)
    {
        // Runs on every value change, including each step of a drag and each setOpacity call that
        // moves the slider, so listeners may hear many events during a single drag.
        formatedTextOpacity.setText(sliderOpacity.getValue() + "");
        notifyOpacityListeners();
    }

    private void formatedTextOpacityActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Kept so that non-integer or negative input can fall back to the opacity already in
        // force.
        int oldvalue = sliderOpacity.getValue();
        int newvalue;
        try {
            newvalue = Integer.parseInt(formatedTextOpacity.getText());
        } catch (NumberFormatException e) {
            // Text that is not an integer is replaced by the opacity in force.
            formatedTextOpacity.setText("" + oldvalue);
            return;
        }
        // Values other than 100 are wrapped by 100, so 150 becomes 50; negatives keep the old
        // slider value, and the text shows the value the slider holds.
        if (newvalue != 100) newvalue %= 100;
        // For example, 200 gives 0, 100 stays 100 and -20 stays -20, so the old value is kept.
        sliderOpacity.setValue((newvalue < 0 ? oldvalue : newvalue));
        formatedTextOpacity.setText("" + sliderOpacity.getValue());
        // When setValue moved the slider, its change listener has already notified once, so
        // listeners hear this edit twice.
        notifyOpacityListeners();
    }

    private void buttonMaterialActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The tooltip is rebuilt on each click so it shows the current color, visibility and
        // opacity.
        buttonMaterial.setToolTipText(toString());
        // Triggers the button's "postTip" action from its ActionMap, which shows the tooltip at
        // once instead of after a hover delay.
        buttonMaterial.getActionMap().get("postTip").actionPerformed(new ActionEvent(buttonMaterial,ActionEvent.ACTION_PERFORMED,"postTip"));
    }


}
