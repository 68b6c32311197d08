/*
 * Swing button that toggles an AnimatorInterface between running and paused, and keeps its icon in
 * step with that state. The pause icon shows while the animation runs and the play icon shows
 * while it does not. Clicks take effect on mouse release. The fire methods let other code drive
 * the same transitions, so the icon stays consistent either way.
 */
package gov.daltedor.gui.widgets;

import gov.daltedor.animation.AnimatorInterface;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class AnimatorButton extends JButton {

	/**
	 * Assigned only after the first icon is chosen, because the constructor reads the running
	 * state from the parameter; the listener and the fire methods need it from then on.
	 */
	AnimatorInterface animatorInterface;
	ImageIcon playIcon = ORNLButtonIcon.PLAY_BLUE;
	ImageIcon pauseIcon = ORNLButtonIcon.PAUSE_BLUE;

    public AnimatorButton(String label, AnimatorInterface animator) {
        super(label);

		setIcon(animator.isRunning() ? pauseIcon : playIcon);
		animatorInterface = animator;

        addMouseListener(new MouseListener(){

            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }
            // Acts on release rather than click, and a disabled button ignores it. The left button
            // toggles based on the animator's current state, while any other button only writes a
            // message to standard error.
            public void mouseReleased(MouseEvent e) {
                if (!isEnabled()) {
                    return;
                }
                if (e.getButton() == MouseEvent.BUTTON1) {
                    if (animatorInterface.isRunning()) {
                        setIcon(playIcon);
                        animatorInterface.pause();
                    } else {
                        setIcon(pauseIcon);
                        animatorInterface.start();
                    }
                } else {
                    System.err.println("Display Options dialog");
                }
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

        }
        );

    }

    public float getTimeInterval() {
        return animatorInterface.getTimeInterval();
    }

    public void setTimeInterval(double seconds) {
        animatorInterface.setTimeInterval(seconds);
    }

    public void fireStart() {
        setIcon(pauseIcon);
        animatorInterface.start();
    }

    public void fireStop() {
        setIcon(playIcon);
        animatorInterface.stop();
    }

    public void firePause() {
        setIcon(playIcon);
        animatorInterface.pause();
    }

}
