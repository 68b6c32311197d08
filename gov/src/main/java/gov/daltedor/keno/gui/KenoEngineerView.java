package gov.daltedor.keno.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * This is the container frame for the Engineer's View. The Engineer's View is 
 * consists of 4 ports that the program specialize which "programs" are added to
 * each port. Ideally, there will be one "program"
 * 
 */
public class KenoEngineerView extends JPanel {

    private JSplitPane SuperSplitPane;
    private JSplitPane BottomPane;
    private JSplitPane TopPane;
    /**
     * View Port definitions for specifying the location of the viewports
     * 
     * The viewports are defined from "top to bottom" in a clockwise fashion
     * 
     * <pre>
     * 0 or {@code KenoEngineerView.TOP_LEFT}     - Top Left
     * 1 or {@code KenoEngineerView.TOP_RIGHT}    - Top Right
     * 2 or {@code KenoEngineerView.BOTTOM_RIGHT} - Bottom, right
     * 3 or {@code KenoEngineerView.BOTTOM_LEFT}  - Bottom, left
     * </pre>
     */
    public static final int TOP_LEFT=0;
    public static final int TOP_RIGHT=1;
    public static final int BOTTOM_RIGHT=2;
    public static final int BOTTOM_LEFT=3;
    


    /** 
     * Creates new form KenoEngineerView
     */
    public KenoEngineerView() {
        initComponents();
    }

    /**
     * Places a panel in one of the four viewports; a null panel is ignored with a warning.
     */
    public void add(JPanel port, final int PORT) {
        if(port == null) {
            System.err.print("Warning: Attempting to add null port tp KenoEngineerView");
            return;
        }
        
        int _PORT = PORT;
        // Out of range ports fall back to TOP_LEFT instead of failing.
        if(PORT < TOP_LEFT || PORT > BOTTOM_LEFT) {
            String className = this.getClass().getName();
            System.err.println("Warning: Attempting to add port to unknown port location.\n"
                    + "\tMust be one of the following:\n"
                    + "\t" + className + ".TOP_LEFT.\n"
                    + "\t" + className + ".TOP_RIGHT.\n"
                    + "\t" + className + ".BOTTOM_RIGHT.\n"
                    + "\t" + className + ".BOTTOM_LEFT.\n"
                    + "\tUSING DEFUALT: " + className + ".TOP_LEFT.\n");
            _PORT = KenoEngineerView.TOP_LEFT;
        }
        switch(_PORT) {
            case KenoEngineerView.TOP_LEFT:
                TopPane.add(port, JSplitPane.LEFT);
                break;
            case KenoEngineerView.TOP_RIGHT:
                TopPane.add(port, JSplitPane.RIGHT);
                break;
            case KenoEngineerView.BOTTOM_RIGHT:
                BottomPane.add(port, JSplitPane.RIGHT);
                break;
            case KenoEngineerView.BOTTOM_LEFT:
                BottomPane.add(port, JSplitPane.LEFT);
                break;
        }
        
        // Revalidate so the split pane lays out the newly added component.
        this.revalidate();
    }
    
    public JLabel StatusLabel;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        StatusLabel = new JLabel();
        SuperSplitPane = new ORNLSplitPane(JSplitPane.VERTICAL_SPLIT);
        BottomPane = new ORNLSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        TopPane = new ORNLSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        setLayout(new BorderLayout());

        StatusLabel.setBackground(new Color(255, 255, 255));
        StatusLabel.setText("Ready");
        StatusLabel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        StatusLabel.setMaximumSize(new Dimension(5000, 14));
        StatusLabel.setPreferredSize(new Dimension(5000, 14));
        add(StatusLabel, BorderLayout.SOUTH);

        SuperSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A weight of 0.5 shares resize space evenly between the top and bottom halves.
        SuperSplitPane.setResizeWeight(0.5);
        SuperSplitPane.setToolTipText("Resize View Ports");
        SuperSplitPane.setMinimumSize(new Dimension(300, 300));
        SuperSplitPane.setOneTouchExpandable(true);
        SuperSplitPane.setPreferredSize(new Dimension(900, 700));

        BottomPane.setResizeWeight(0.5);
        BottomPane.setMinimumSize(new Dimension(0, 0));
        BottomPane.setOneTouchExpandable(true);
        BottomPane.setPreferredSize(new Dimension(300, 300));
        // The bottom and top panes nest inside the vertical split to form a two by two grid of
        // viewports.
        SuperSplitPane.setBottomComponent(BottomPane);

        // With the preferred width of 900, a divider at 450 starts the top panes at equal width.
        TopPane.setDividerLocation(450);
        TopPane.setResizeWeight(0.5);
        TopPane.setMinimumSize(new Dimension(0, 0));
        TopPane.setOneTouchExpandable(true);
        TopPane.setPreferredSize(new Dimension(300, 300));
        TopPane.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                TopPaneMouseClicked(evt);
            }
        });
        SuperSplitPane.setTopComponent(TopPane);

        add(SuperSplitPane, BorderLayout.CENTER);
    }

    private void TopPaneMouseClicked(MouseEvent evt) {
    }

}
