/*
 * Keeps one shared count of registered exceptions and makes every button or menu item it hands out
 * flash red while new errors are unacknowledged. register raises both counters and alerts each
 * observer, which starts its own java.util.Timer running an ErrorView task that steps its
 * background between red and white. Clicking any handed-out component runs the one shared
 * listener, which zeroes the new-error count, stops every observer's flashing and opens the
 * exception dialog. refresh stops all observers and restarts them only while new errors remain.
 */
package gov.daltedor.managers;

import gov.daltedor.gui.forms.ExceptionDialog;
import gov.daltedor.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ErrorManager
{

    /**
     * Created on the first instanceOf call; the private constructor means all callers share this
     * one object.
     */
    private static ErrorManager me;

    /**
     * Every component from getErrorJButton or getErrorJMenuItem is added here and never removed,
     * so each register, refresh and resolveObservers call reaches all of them.
     */
    private List<ErrorManagerObserver> observers;

    /**
     * One listener, created on first use, is attached to every handed-out button and menu item, so
     * a click on any of them resolves all of them.
     */
    private ErrorButtonActionListener buttonlistener;

    /**
     * Counts every register call over the manager's life; no shown code resets it.
     */
    int totalErrors = 0;

    /**
     * Counts errors since the last resolveObservers; refresh uses it to decide whether flashing
     * restarts.
     */
    int newErrors = 0;

    private ErrorManager()
    {

        observers = new ArrayList<ErrorManagerObserver>();
    }

    // /////////////////////////////////////////////////////////////////////////////////////////
    // ACCESSORS
    // /////////////////////////////////////////////////////////////////////////////////////////

    public static ErrorManager instanceOf()
    {

        if (me == null)
        {
            me = new ErrorManager();
        }

        return me;
    }

    /**
     * Every observer is stopped first so each restart builds a fresh timer; with newErrors at 0,
     * for example after a click, they all stay stopped.
     */
    public void refresh()
    {
        for (ErrorManagerObserver obs : observers)
        {
            obs.stop();
        }
        if (newErrors > 0)
        {
            for (ErrorManagerObserver obs : observers)
            {
                obs.start();
            }
        }
    }

    public void addObserver(ErrorManagerObserver observer)
    {
        observers.add(observer);
    }

    public void resolveObservers()
    {
        // Zeroed before the observers are resolved, so a later refresh leaves them dark until the
        // next register.
        newErrors = 0;
        for (ErrorManagerObserver obs : observers)
        {
            obs.resolve();
        }
    }

    public void alertObservers(Exception e)
    {
        for (ErrorManagerObserver obs : observers)
        {
            obs.alertError(e);
        }
    }

    public ErrorJButton getErrorJButton(String text)
    {

        ErrorJButton jb = new ErrorJButton(text);

        if (buttonlistener == null)
        {
            buttonlistener = new ErrorButtonActionListener();
        }

        jb.addActionListener(buttonlistener);

        addObserver(jb);
        return jb;
    }

    public ErrorJMenuItem getErrorJMenuItem(String text)
    {
        ErrorJMenuItem jb = new ErrorJMenuItem(text);

        if (buttonlistener == null)
        {
            buttonlistener = new ErrorButtonActionListener();
        }
        jb.addActionListener(buttonlistener);
        // The width is five pixels per character, e.g. "Error" gives a 25 by 25 item.
        jb.setPreferredSize(new Dimension(text.length() * 5, 25));

        addObserver(jb);
        return jb;
    }

    public void register(Exception e)
    {

        // Both counters rise before observers are alerted, so an observer reading getNewErrors
        // during alertError already sees this error.
        totalErrors++;
        newErrors++;

        Utilities.handleException(e, false);
        alertObservers(e);

    }

    public int getTotalErrors()
    {

        return totalErrors;
    }

    public int getNewErrors()
    {

        return newErrors;
    }

    /**
     * Flashes its own background while an error is outstanding; start and stop bracket one timer,
     * and the colour saved by start is put back by stop and resolve.
     */
    public class ErrorJButton extends JButton implements ErrorManagerObserver,
            ErrorViewInterface
    {

        private Timer timer;

        private boolean running = false;

        /**
         * Milliseconds between colour steps; setDelay keeps it at 1 or more.
         */
        private long delay = 250;

        /**
         * The amount added to the green and blue channels on each step; ErrorView flips its sign
         * at the limits.
         */
        private int increment = 16;

        Color background;

        ErrorJButton self = this;

        ErrorJButton(String title)
        {

            super(title);
        }

        ErrorJButton(String text, int delay, int increment)
        {

            this(delay, increment);
            setText(text);
        }

        ErrorJButton(int delay, int increment)
        {

            setDelay(delay);
            setIncrement(increment);
        }

        public void backgroundChange(Color color)
        {

            setBackground(color);
            repaint();
        }

        public void alertError(Exception e)
        {

            start();
        }

        public void resolve()
        {

            stop();
            setBackground(background);
        }

        public void start()
        {

            if (running)
            {
                return;
            }

            // Saved only when not already running, so a flashing colour is never captured as the
            // colour to restore.
            background = getBackground();
            timer = new Timer();
            // A cancelled Timer takes no new tasks, so each start builds a new Timer and a fresh
            // ErrorView with the current increment.
            timer.scheduleAtFixedRate(new ErrorView(self, increment), 0, delay);
            running = true;
        }

        public void stop()
        {

            running = false;

            if (timer != null)
            {
                timer.cancel();
                // The colour saved by start() comes back, so a later start() saves it again.
                setBackground(background);
            }
        }

        public void pause()
        {

            stop();
        }

        public boolean isRunning()
        {

            return running;
        }

        public void setDelay(int delay)
        {

            // Timer.scheduleAtFixedRate rejects a period of zero or less, so such values are
            // ignored and the previous delay stays; a new value applies from the next start.
            if (delay < 1)
            {
                return;
            }
            this.delay = delay;
        }

        public void setIncrement(int increment)
        {

            this.increment = increment;
        }
    }

    /**
     * Flashes like ErrorJButton, but also makes itself visible whenever it is alerted or started,
     * so a hidden menu entry appears once an error is registered.
     */
    public class ErrorJMenuItem extends JMenuItem implements
            ErrorManagerObserver, ErrorViewInterface
    {

        private Timer timer;

        private boolean running = false;

        private long delay = 250;

        private int increment = 16;

        Color background;

        ErrorJMenuItem self = this;

        ErrorJMenuItem(String title)
        {

            super(title);
        }

        ErrorJMenuItem(String text, int delay, int increment)
        {

            this(delay, increment);
            setText(text);
        }

        ErrorJMenuItem(int delay, int increment)
        {

            setDelay(delay);
            setIncrement(increment);
        }

        public void backgroundChange(Color color)
        {

            setBackground(color);
            repaint();
        }

        public void alertError(Exception e)
        {
            setVisible(true);
            start();
        }

        public void resolve()
        {

            stop();
            setBackground(background);
        }

        public void start()
        {

            setVisible(true);

            if (running)
            {
                return;
            }

            background = getBackground();
            timer = new Timer();
            timer.scheduleAtFixedRate(new ErrorView(self, increment), 0, delay);
            running = true;
        }

        public void stop()
        {

            running = false;

            if (timer != null)
            {
                timer.cancel();
                // The colour saved by start() comes back, so a later start() saves it again.
                setBackground(background);
            }
        }

        public void pause()
        {

            stop();
        }

        public boolean isRunning()
        {

            return running;
        }

        public void setDelay(int delay)
        {

            if (delay < 1)
            {
                return;
            }
            this.delay = delay;
        }

        public void setIncrement(int increment)
        {

            this.increment = increment;
        }
    }

    /**
     * Timer task that steps one view's colour on each tick between red (255,0,0) and white
     * (255,255,255), always keeping green and blue equal.
     */
    public class ErrorView extends TimerTask
    {

        ErrorViewInterface view;

        int increment;

        int min = 0, max = 255;

        int red;

        Color currentColor;

        ErrorView(ErrorViewInterface view, int redIncrement)
        {

            this.view = view;
            currentColor = this.view.getBackground();
            increment = redIncrement;
        }

        public void run()
        {

            if (view == null)
            {
                return;
            }

            currentColor = view.getBackground();

            // The green channel serves as the current level, since red stays 255 and green equals
            // blue after the first step.
            red = currentColor.getGreen();
            int newred = red + increment;

            // With increment 16 and level 250, 266 is clamped to 255 and the step becomes -16, so
            // the next tick gives 239; at the low end 5 - 16 is clamped to 0 and the step turns
            // positive again.
            if (newred > max)
            {
                newred = max;
                increment *= -1;
            }
            else if (newred < min)
            {
                newred = min;
                increment *= -1;
            }

            view.backgroundChange(new Color(255, newred, newred));
        }
    }

    public class ErrorButtonActionListener implements ActionListener
    {

        /**
         * Runs for a click on any handed-out component: all observers stop flashing and the
         * new-error count resets before the dialog is shown.
         */
        public void actionPerformed(ActionEvent e)
        {
            // reset the error manager !!!
            ErrorManager.instanceOf().resolveObservers();
            ExceptionDialog.getInstance().invalidate();
            ExceptionDialog.getInstance().setVisible(true);

        }

    }

    /**
     * Test function
     */
    public static void main(String args[])
    {
        JFrame frame = new JFrame("Test Preferences");
        JMenuBar menu = new JMenuBar();
        frame.setJMenuBar(menu);
        menu.add(instanceOf().getErrorJMenuItem("Error"));
        frame.setSize(new Dimension(200, 200));
        frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);

        try
        {
            // Getting index 0 of an empty Vector throws, giving a real exception to register so
            // the menu item starts flashing.
            new Vector().get(0).toString();
        }
        catch (Exception e)
        {
            instanceOf().register(e);
        }

    }
}
