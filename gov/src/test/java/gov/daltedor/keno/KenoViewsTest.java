/*
 * Tests the KENO material and region views through their singleton managers, so each test first
 * clears its manager. The colour a view shows is read by painting its ColorButton into an image.
 * The tests cover colour, opacity limits, visibility, which changes reach a view's listener, and
 * the order KenoModelViewPanel lays out views in.
 */
package gov.daltedor.keno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gov.daltedor.event.KenoMaterialViewListener;
import gov.daltedor.gui.widgets.ColorButton;
import gov.daltedor.keno.datatype.KenoErrorMaterialModel;
import gov.daltedor.keno.datatype.KenoMaterialModel;
import gov.daltedor.keno.datatype.KenoRegionModel;
import gov.daltedor.keno.gui.KenoEngineerView;
import gov.daltedor.keno.gui.KenoMaterialView;
import gov.daltedor.keno.gui.KenoModelViewPanel;
import gov.daltedor.keno.gui.KenoRegionView;
import gov.daltedor.managers.KenoMaterialViewManager;
import gov.daltedor.managers.KenoRegionViewManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;

import org.junit.Test;

public class KenoViewsTest {

    /**
     * Looks only at direct children and returns the first match.
     */
    private static <T> T child(Container parent, Class<T> type) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The colour the button shows, read from its middle pixel. */
    private static Color shownColor(ColorButton button) {
        button.setSize(23, 23);
        BufferedImage image = new BufferedImage(23, 23, BufferedImage.TYPE_INT_RGB);
        button.paint(image.getGraphics());
        return new Color(image.getRGB(11, 11));
    }

    @Test
    public void materialViewsFollowTheirManager() {
        final List<String> told = new ArrayList<String>();
        KenoMaterialViewManager manager = KenoMaterialViewManager.getInstance();
        // The manager is shared by all tests, so views from an earlier test are removed first.
        manager.clear();
        KenoMaterialView five = new KenoMaterialView(new KenoMaterialModel(5), Color.RED);
        KenoMaterialView one = new KenoMaterialView(new KenoMaterialModel(1), Color.BLUE);
        KenoMaterialView error = new KenoMaterialView(KenoErrorMaterialModel.getInstance(), Color.GREEN);
        manager.put(5, five);
        manager.put(1, one);
        manager.put(KenoMaterialModel.ERROR_MATERIAL, error);
        five.addKenoMaterialViewListener(new KenoMaterialViewListener() {
            public void ColorChanged(KenoMaterialView view) { told.add("color"); }
            public void OpacityChanged(KenoMaterialView view) { told.add("opacity " + view.getOpacity()); }
            public void VisibilityChanged(KenoMaterialView view) { told.add("visible " + view.getMaterialVisibility()); }
        });

        manager.setMaterialColor(5, Color.ORANGE);
        assertEquals(Color.ORANGE, manager.getMaterialColor(5));
        assertEquals(Color.ORANGE, shownColor(child(five, ColorButton.class)));
        manager.resetMaterialColors();
        // Reset returns the view to the colour it was built with.
        assertEquals(Color.RED, shownColor(child(five, ColorButton.class)));

        manager.setMaterialOpacity(5, 40);
        // 150 is rejected, so the opacity stays at 40.
        manager.setMaterialOpacity(5, 150);
        assertEquals(40, manager.getMaterialOpacity(5));

        manager.show(5, false);
        assertFalse(five.getMaterialVisibility());
        child(five, JCheckBox.class).doClick();
        assertTrue(five.getMaterialVisibility());
        // Only the accepted opacity and the checkbox click reach the listener; the colour changes,
        // the rejected 150 and show(5, false) do not.
        assertEquals(Arrays.asList("opacity 40", "visible true"), told);
        JFormattedTextField typed = child(five, JFormattedTextField.class);
        typed.setText("100");
        typed.postActionEvent();
        assertEquals(100, five.getOpacity());
        typed.setText("-20");
        typed.postActionEvent();
        // The rejected value is replaced by the last accepted one, 100.
        assertEquals("100", typed.getText());

        KenoModelViewPanel panel = new KenoModelViewPanel(manager);
        // Expected order is the error view, material 1, a separator, then material 5. Separators
        // are compared by class because the panel creates them.
        assertEquals(Arrays.asList(error, one, JSeparator.class, five), contents(panel));
    }

    private static List<Object> contents(Container panel) {
        List<Object> list = new ArrayList<Object>();
        for (Component c : panel.getComponents()) {
            list.add(c instanceof JSeparator ? JSeparator.class : c);
        }
        return list;
    }

    @Test
    public void regionViewsAreColouredByTheirPrimaryMaterial() {
        KenoRegionViewManager manager = KenoRegionViewManager.getInstance();
        manager.clear();
        KenoRegionModel fuel = new KenoRegionModel(1);
        fuel.setPrimaryMaterial(new KenoMaterialModel(3));
        KenoRegionModel water = new KenoRegionModel(2);
        water.setPrimaryMaterial(new KenoMaterialModel(2));
        KenoRegionView fuelView = new KenoRegionView(fuel, Color.RED);
        KenoRegionView waterView = new KenoRegionView(water, Color.BLUE);
        manager.put(1, fuelView);
        manager.put(2, waterView);

        // Only regions whose primary material is 3 are recoloured, so the water region keeps blue.
        manager.setRegionColorBasedOnMaterial(3, Color.YELLOW);
        assertEquals(Color.YELLOW, shownColor(child(fuelView, ColorButton.class)));
        assertEquals(Color.BLUE, manager.getRegionColor(2));

        manager.show(1, false);
        assertEquals(1, manager.getNumberVisibleRegions());
        manager.showAll(false);
        assertEquals(1, manager.getNumberVisibleRegions());
        // -5 is rejected, so the opacity stays at 100.
        manager.setRegionOpacity(2, -5);
        assertEquals(100, manager.getRegionOpacity(2));
        JFormattedTextField typed = child(waterView, JFormattedTextField.class);
        typed.setText("-20");
        typed.postActionEvent();
        assertEquals("100", typed.getText());

        // Region views are expected as water (2) then fuel (1), with no separator.
        assertEquals(Arrays.asList(waterView, fuelView), contents(new KenoModelViewPanel(manager)));
    }

    @Test
    public void engineerViewPlacesPanelsInItsPorts() {
        KenoEngineerView view = new KenoEngineerView();
        JPanel topRight = new JPanel(), bottomLeft = new JPanel(), unknown = new JPanel();
        view.add(topRight, KenoEngineerView.TOP_RIGHT);
        view.add(bottomLeft, KenoEngineerView.BOTTOM_LEFT);
        // 7 names no port; the panel is expected to end up on the left side of the split that
        // holds the top-right panel.
        view.add(unknown, 7);

        assertSame(topRight, ((JSplitPane) topRight.getParent()).getRightComponent());
        assertSame(bottomLeft, ((JSplitPane) bottomLeft.getParent()).getLeftComponent());
        assertSame(unknown, ((JSplitPane) topRight.getParent()).getLeftComponent());
    }
}
