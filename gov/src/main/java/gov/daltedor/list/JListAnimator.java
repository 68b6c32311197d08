package gov.daltedor.list;

import gov.daltedor.animation.AnimatorInterface;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JListAnimator implements AnimatorInterface
{
    /**
     * Default time between selection steps, in seconds; start() converts it to a millisecond
     * period, so 2 gives 2000 ms.
     */
    public static final int DEFAULT_DELAY_SECONDS = 2;

    Timer timer;
    ListListenerUpdater listUpdater;
    ListSelectionListener listener;
    JList list;
    Integer startIndex = 0, endIndex = startIndex;

    // time delay in seconds
    float delay = DEFAULT_DELAY_SECONDS;

    boolean running;

    public JListAnimator(ListSelectionListener listener)
    {
        this.listener = listener;
    }

    public void setList(JList list)
    {
        this.list = list;
    }

    public void setListSelectionListener(ListSelectionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Time interval delay in seconds.
     * 
     * @param seconds
     */
    public void setTimeInterval(double seconds)
    {
        delay = (float) seconds;
    }

    /**
     * The Time interval delay in seconds.
     * 
     * @return
     */
    public float getTimeInterval()
    {
        return delay;
    }

    /**
     * Starts from the currently selected row and steps the selection through the list, one row per
     * period. A cancelled Timer cannot be rescheduled, so every start builds a new one, after
     * cancelling the one a previous start left running. setList must have been called first.
     */
    public void start()
    {
        // Reset the timer.
        stop();
        timer = new Timer();

        // JList returns -1 when nothing is selected, and that value is passed on as the first
        // index.
        startIndex = list.getSelectedIndex();
        // Execute the ListListenerUpdater task
        // after 0 ms and every delay*1000 ms.
        timer.scheduleAtFixedRate(new ListListenerUpdater(listener, list,
                startIndex), 0, (int) (delay * 1000));
        running = true;
    }

    /**
     * Cancels the timer for good. Calling start() again makes a fresh timer, beginning at the
     * list's current selection.
     */
    public void stop()
    {
        running = false;
        if (timer != null)
        {
            timer.cancel();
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

    /**
     * Timer task that selects one row per run and reports that row to the listener as a
     * ListSelectionEvent.
     */
    public class ListListenerUpdater extends TimerTask
    {

        ListSelectionListener listener;
        JList list;
        Integer startIndex, endIndex;

        public ListListenerUpdater(ListSelectionListener listener, JList list)
        {
            this.listener = listener;
            this.list = list;
        }

        public ListListenerUpdater(ListSelectionListener listener, JList list,
                Integer firstIndex, Integer lastIndex)
        {
            this(listener, list);

            startIndex = firstIndex;
            endIndex = lastIndex;
        }

        public ListListenerUpdater(ListSelectionListener listener, JList list,
                Integer index)
        {
            this(listener, list);

            startIndex = index;
            endIndex = new Integer(index.intValue());
        }

        /**
         * Each run selects startIndex, fires an event for that single row, then moves both indices
         * on by one. With 3 rows the runs select 0, 1, 2, 0, and so on.
         */
        public void run()
        {
            // Check to see if the startIndex is at the end,
            // if so, reset.
            if (this.startIndex == this.list.getModel().getSize())
            {
                // Reset to the beginning of the list.
                this.startIndex = 0;
                this.endIndex = 0;
            }

            this.list.setSelectedIndex(startIndex);

            // The post-increments put the current row in the event and leave the indices at the
            // next row.
            ListSelectionEvent event = new ListSelectionEvent(this.list,
                    this.startIndex++, this.endIndex++, true);

            // Fire the valueChanged event on the listener.
            listener.valueChanged(event);
        }

    }

}
