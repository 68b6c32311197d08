/*
 * Shows one region of a KenoRegionModel as a single row of controls: a region button, a color
 * button, a visibility checkbox, an opacity slider and an integer text field. Every constructor
 * runs initComponents first, so the controls exist before setModel or setColor touch them. User
 * actions on the controls update the panel's own state, then call the matching notify method,
 * which passes this view to each registered KenoRegionViewListener. The slider holds the opacity,
 * and the text field is kept in step with it.
 */
package gov.daltedor.keno.gui;

import gov.daltedor.event.KenoRegionEvent;
import gov.daltedor.event.KenoRegionViewListener;
import gov.daltedor.gui.widgets.ColorButton;
import gov.daltedor.keno.datatype.KenoRegionModel;
import gov.daltedor.util.ColorChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Ordering comes from the models, so a view with no model cannot be compared.
 */
public class KenoRegionView extends JPanel implements KenoRegionEvent, Comparable<KenoRegionView> {

    private KenoRegionModel kenoRegionModel;
    private Color color;
    /**
     * Restored by resetColor and handed to the color chooser; setColor fills it in on its first
     * call while it is still null.
     */
    private Color originalColor;
    /* This defines the thickness of the border drawn
     * in the region's color.
     */
    private int BORDER_THICKNESS = 1;  //in pixels
    /**
     * Created on the first addKenoRegionViewListener call; until then every notify method returns
     * at once.
     */
    private List<KenoRegionViewListener> regionListeners;
    private JButton buttonColor;
    private JButton buttonRegion;
    private JCheckBox checkVisible;
    private JFormattedTextField formatedTextOpacity;
    private JSlider sliderOpacity;

    public KenoRegionView() {
        initComponents();
    }

    public KenoRegionView(KenoRegionModel kenoRegionModel) {
        this();
        setModel(kenoRegionModel);
    }

    /**
     * The new instance has no original color, so setColor already records it and the next call
     * stores the same value; the tooltip reads the model, color and controls, so it is built last.
     */
    public KenoRegionView(KenoRegionModel kenoRegionModel, Color color) {
        this(kenoRegionModel);
        setColor(color);
        setOriginalColor(color);
        setToolTipText(toString());
    }

    @Override
    public void addKenoRegionViewListener(KenoRegionViewListener listener) {
        if (regionListeners == null) {
            regionListeners = new Vector<KenoRegionViewListener>();
        }
        regionListeners.add(listener);
    }

    @Override
    public int compareTo(KenoRegionView o) {
        return this.getModel().compareTo(o.getModel());
    }

    public String getTitle() {
        return "Region " + getModel().getRegion() + " View Options";
    }

    /**
     * Like setColor, this notifies no listener; callers that need one must call
     * notifyColorListeners themselves.
     */
    public void resetColor() {
        setColor(getOriginalColor());
    }

    private ColorButton getColorButton() {
        // The cast holds because initComponents always creates buttonColor as a ColorButton.
        return (ColorButton) buttonColor;
    }

    public Color getOriginalColor() {
        return originalColor;
    }

    public void setOriginalColor(Color color) {
        originalColor = color;
    }

    /**
     * Values outside 0..100 print a warning and change nothing, so 150 is rejected and 100 is
     * accepted. When the value differs from the current one, the slider's change listener also
     * rewrites the text and notifies opacity listeners; the later setText covers the unchanged
     * case.
     */
    public void setOpacity(int opacity) {

        if (opacity > 100 || opacity < 0) {
            System.err.println("Warning: Attempting to set invalid opacity of " + opacity + " for region " + getModel().getRegion() + "." + getClass().toString());
            return;
        }

        sliderOpacity.setValue(opacity);
        formatedTextOpacity.setText("" +opacity);
    }

    public int getOpacity() {
        return sliderOpacity.getValue();
    }

    public Color getColor() {
        return this.color;
    }

    /**
     * Updates the field, the border and the color button but notifies no listener.
     */
    public void setColor(Color color) {
        this.color = color;
        setBorderColor(color);
        ColorButton colorButton = getColorButton();
        colorButton.setColor(color);

        this.repaint();
        if (originalColor == null) {
            setOriginalColor(color);
        }
    }

    /**
     * Listeners run in the order they were added, each receiving this view.
     */
    public void notifyColorListeners() {
        if (regionListeners == null) {
            return;
        }
        for (KenoRegionViewListener listener : regionListeners) {
            listener.ColorChanged(this);
        }
    }

    public void notifyOpacityListeners() {
        if (regionListeners == null) {
            return;
        }
        for (KenoRegionViewListener listener : regionListeners) {
            listener.OpacityChanged(this);
        }
    }

    public void notifyVisibilityListeners() {
        if (regionListeners == null) {
            return;
        }
        for (KenoRegionViewListener listener : regionListeners) {
            listener.VisibilityChanged(this);
        }
    }

    private void setBorderColor(Color color) {
        // A new border replaces the rounded black one set in initComponents.
        setBorder(new LineBorder(color, BORDER_THICKNESS));
        this.repaint();
    }

    /**
     * With no model it only warns and still returns null.
     */
    public KenoRegionModel getModel() {
        if (kenoRegionModel == null) {
            System.err.println("Warning: KenoRegionView has no KenoRegionModel." + getClass().toString());
        }
        return kenoRegionModel;
    }

    /**
     * The model must be non-null, because its region is read at once. Special regions get short
     * labels; any other number is zero-padded to at least three digits, so region 7 gives "Region
     * 007" and region 1234 gives "Region 1234".
     */
    public void setModel(KenoRegionModel kenoRegionModel) {
        this.kenoRegionModel = kenoRegionModel;
        String buttonText = "";
        switch (kenoRegionModel.getRegion()) {
            case KenoRegionModel.EXTERIOR_REGION:
                buttonText = String.format("Region %s", "EXT");
                break;
            case KenoRegionModel.DOUBLE_DEFINED_REGION:
                buttonText = String.format("Region  %s", "DD");
                break;
            case KenoRegionModel.ERROR_REGION:
                buttonText = String.format("Region %s", "ERR");
                break;
            default:
                buttonText = String.format("Region %03d", kenoRegionModel.getRegion());
                break;
        }
        buttonRegion.setText(buttonText);
    }

    /**
     * Setting the checkbox in code fires no action event, so visibility listeners are not told.
     */
    public void setRegionVisibility(boolean visible) {
        checkVisible.setSelected(visible);
        this.repaint();
    }

    public boolean getRegionVisibility() {
        return checkVisible.isSelected();
    }

    @Override
    public String toString() {
        // The model field is read directly, so this needs a model and skips the warning in
        // getModel.
        return kenoRegionModel.toString() + " Current Color: " + color + ", Original Color: " + originalColor + ", visible:" + checkVisible.isSelected() + ", Opacity:" + this.getOpacity() + "%";
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        buttonRegion = new JButton();
        checkVisible = new JCheckBox();
        buttonColor = new ColorButton();
        sliderOpacity = new JSlider();
        formatedTextOpacity = new JFormattedTextField();

        // Placeholder border until the first setColor replaces it with one in the region color.
        setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
        setMinimumSize(new Dimension(170, 25));
        setPreferredSize(new Dimension(170, 25));
        setLayout(new GridBagLayout());

        buttonRegion.setText("Region");
        buttonRegion.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                buttonRegionActionPerformed(evt);
            }
        });
        // Columns are region button 0, color button 1, checkbox 2 and slider 3; the text field
        // takes the default relative position after the slider.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(buttonRegion, gridBagConstraints);

        checkVisible.setSelected(true);
        checkVisible.setText("Visible");
        checkVisible.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                checkVisibleActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(checkVisible, gridBagConstraints);

        buttonColor.setMaximumSize(new Dimension(33, 33));
        buttonColor.setMinimumSize(new Dimension(23, 23));
        buttonColor.setPreferredSize(new Dimension(23, 23));
        buttonColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                buttonColorActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(buttonColor, gridBagConstraints);

        // The value is set before the change listener is attached, so this start value of fully
        // opaque notifies no one.
        sliderOpacity.setValue(100);
        sliderOpacity.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                sliderOpacityStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(sliderOpacity, gridBagConstraints);

        // Integer-only formatting; the starting text matches the slider's 100.
        formatedTextOpacity.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
        formatedTextOpacity.setText("100");
        formatedTextOpacity.setToolTipText("Set the opacity");
        formatedTextOpacity.setMaximumSize(new Dimension(24, 20));
        formatedTextOpacity.setMinimumSize(new Dimension(24, 20));
        formatedTextOpacity.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                formatedTextOpacityActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(formatedTextOpacity, gridBagConstraints);
    }

    private void buttonColorActionPerformed(ActionEvent evt) {
        // The chooser is seeded with the original color, while the dialog opens on the current
        // one. A null result leaves the color unchanged and notifies no listener.
        ColorChooser colorChooser = ColorChooser.getInstance();
        colorChooser.setColor(getOriginalColor());
        Color newColor = ColorChooser.showDialog(this, String.format("Choose Material(%d) color", getModel().getRegion()), getColor());

        if (newColor == null) {
            return;
        }
        setColor(newColor);
        notifyColorListeners();
    }

    private void checkVisibleActionPerformed(ActionEvent evt) {
        notifyVisibilityListeners();
    }

    /**
     * Runs on each slider value change, including every step of a drag, so listeners hear each
     * one.
     */
    private void sliderOpacityStateChanged(ChangeEvent evt) {
        formatedTextOpacity.setText(sliderOpacity.getValue()+"");

        notifyOpacityListeners();
    }

    private void formatedTextOpacityActionPerformed(ActionEvent evt) {
        int oldvalue = sliderOpacity.getValue();
        int newvalue;
        try {
            newvalue = Integer.parseInt(formatedTextOpacity.getText());
        } catch (NumberFormatException e) {
            // Text that is not an integer is replaced by the opacity in force.
            formatedTextOpacity.setText(""+oldvalue);
            return;
        }
        /*
         * The entered value, unless 100, is wrapped modulo 100; a negative result
         * leaves the slider at its previous value, which the text then shows.
         */
        if (newvalue != 100) newvalue %= 100;
        // For example, 150 becomes 50, 200 becomes 0, 100 stays 100, and -30 stays negative, so
        // the slider keeps its old value.
        sliderOpacity.setValue(newvalue <0 ? oldvalue:newvalue);
        // The text is rewritten from the slider so it shows what was applied. When the value
        // changed, the slider's listener has already notified, so listeners receive OpacityChanged
        // twice; otherwise they receive it once.
        formatedTextOpacity.setText(""+sliderOpacity.getValue());

        notifyOpacityListeners();
    }

    private void buttonRegionActionPerformed(ActionEvent evt) {
        // The tooltip is refreshed with the current state, then the postTip action shows it at
        // once instead of after a hover delay.
        buttonRegion.setToolTipText(toString());
            buttonRegion.getActionMap().get("postTip").actionPerformed(
                new ActionEvent(buttonRegion, ActionEvent.ACTION_PERFORMED,
                "postTip"));
    }
}
