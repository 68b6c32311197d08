package gov.daltedor.gui.widgets;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * A button that shows a colour: the area inside its border is filled with the colour last set.
 */
public class ColorButton extends JButton {

    private Color color;

    public ColorButton() {
        super();
    }

    public void setColor(Color color) {
        this.color = color;
        // Also set as the background, so the look and feel paints the same colour.
        setBackground(color);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Nothing is filled until a colour is set.
        if (color != null) {
            g.setColor(color);
            // The 3-pixel inset on every side keeps the border painted by super.paintComponent
            // visible.
            g.fillRect(3, 3, getWidth() - 6, getHeight() - 6);
        }
    }
}
