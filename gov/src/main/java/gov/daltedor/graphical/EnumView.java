/*
 * Shows one entry as a JLabel, either its int value right-aligned or its description left-aligned,
 * and redraws on each notification from its EnumViewInterface model.
 */
package gov.daltedor.graphical;

import javax.swing.JLabel;

public class EnumView extends JLabel implements EnumObserverInterface{

   public static final int DISPLAY_VALUE       = 0;
   public static final int DISPLAY_DESCRIPTION = 1;

   EnumViewInterface model;
   int view = DISPLAY_DESCRIPTION;

   /**
    * Registers for notifications but does not draw, so the text stays empty until update or
    * setDisplay runs.
    */
   public EnumView(EnumViewInterface model ){
      this.model = model;
      this.model.addObserver(this);
   }

   public void setDisplay(int displayType){
      if(displayType>DISPLAY_DESCRIPTION || displayType<DISPLAY_VALUE) return; 
      view = displayType;
      update();
   }

   public void update(){
      String display=null;
      switch(view){
         case DISPLAY_VALUE:
            // For a value of 42 the label reads "42".
            display = model.getModel().getValue()+"";
            setHorizontalAlignment(JLabel.RIGHT);
            break;
         case DISPLAY_DESCRIPTION:
            display = model.getModel().getDescription();
            setHorizontalAlignment(JLabel.LEFT);
            break;
      }
      setText(display);
      validate();
   }
}
