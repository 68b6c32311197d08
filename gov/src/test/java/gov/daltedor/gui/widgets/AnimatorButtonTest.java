/*
 * Drives an AnimatorButton with synthetic mouse releases and records, through the animator's
 * listener, the first index of each step. The list is copy-on-write because timer callbacks add to
 * it while the test thread reads it. Each pause is followed by a sleep that checks no further
 * steps arrive.
 */
package gov.daltedor.gui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gov.daltedor.list.JListAnimator;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AnimatorButtonTest {

    /**
     * Dispatches a left-button release at (5, 5) with click count 1 on the event thread, which the
     * button handles as a press.
     */
    private static void release(AnimatorButton button) throws Exception {
        SwingUtilities.invokeAndWait(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    public void buttonStartsAndPausesTheListAnimation() throws Exception {
        final List<Integer> shown = new CopyOnWriteArrayList<Integer>();
        JList<String> list = new JList<String>(new String[] { "a", "b", "c" });
        // The animation starts from the selected index 0.
        list.setSelectedIndex(0);
        JListAnimator animator = new JListAnimator(e -> shown.add(e.getFirstIndex()));
        animator.setList(list);
        animator.setTimeInterval(0.05);
        AnimatorButton button = new AnimatorButton("Animate", animator);
        assertSame(ORNLButtonIcon.PLAY_BLUE, button.getIcon());

        release(button);
        assertTrue(animator.isRunning());
        assertSame(ORNLButtonIcon.PAUSE_BLUE, button.getIcon());
        // Leaves time for several steps before pausing.
        Thread.sleep(400);

        release(button);
        assertFalse(animator.isRunning());
        assertSame(ORNLButtonIcon.PLAY_BLUE, button.getIcon());
        // The first four steps wrap from the last index, 2, back to 0.
        assertEquals(List.of(0, 1, 2, 0), shown.subList(0, 4));
        int count = shown.size();
        Thread.sleep(200);
        assertEquals(count, shown.size());

        // A second start replaces the running timer, so one stop ends the animation.
        animator.start();
        animator.start();
        animator.stop();
        // Lets any step already under way finish before the count is taken.
        Thread.sleep(100);
        count = shown.size();
        Thread.sleep(200);
        assertEquals(count, shown.size());
    }
}
