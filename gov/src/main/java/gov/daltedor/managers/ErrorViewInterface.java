/*
 * Lets ErrorView read and replace a component's background colour while flashing.
 */
package gov.daltedor.managers;

import java.awt.Color;

public interface ErrorViewInterface
{

    public void backgroundChange(Color newc);

    public Color getBackground();
}
