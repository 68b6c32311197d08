/*
 * Renders an EnumGroupViewInterface model either as one radio button per entry or as a labelled
 * FilterComboBox, and redraws whenever the model notifies it. setModel registers the view, picks
 * the display type from the entry count and builds the controls. update then clears the panel and
 * lays those controls out again. Clicking a radio button writes its text back as the model's
 * selection, which notifies the model's observers and so triggers another update of this view.
 */
package gov.daltedor.graphical;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EnumGroupView extends JPanel implements EnumGroupObserverInterface { 

   public static final int ALIGNMENT_HORIZONTAL = 0;
   public static final int ALIGNMENT_VERTICAL   = 1;
   public static final int DISPLAY_JRADIO_BUTTON = 0;
   public static final int DISPLAY_JCOMBO_BOX    = 1;

   EnumGroupViewInterface all;
   /**
    * Models with more entries than this get a combo box: with the default of 3, three entries give
    * radio buttons and four give a combo box. It is read only in setModel, so changing it later
    * alters nothing already shown.
    */
   int maxJRadioButton = 3;
   int alignment       = ALIGNMENT_VERTICAL;
   int display         = DISPLAY_JCOMBO_BOX;

   FilterComboBox comboBox;
   RadioButtonAction radioAction = new RadioButtonAction();

   List<JRadioButton> radioButtons = new ArrayList<JRadioButton>();

   public EnumGroupView(EnumGroupViewInterface model ){
      setModel(model);
   }

   /**
    * The display type is set here from the current size. A later display type or added entry is
    * built by the next update, and calling this again appends further buttons.
    */
   public void setModel( EnumGroupViewInterface model ){
      this.all = model;
      this.all.addObserver(this);
      setDisplayType((all.getSize() > maxJRadioButton) ? DISPLAY_JCOMBO_BOX: DISPLAY_JRADIO_BUTTON );
      switch(display){
         case DISPLAY_JRADIO_BUTTON:
            JRadioButton button = null;
            for(int i=0; i<all.getSize(); i++){
               button = new JRadioButton(all.get(i).getModel().getDescription());
               button.addActionListener(radioAction);
               radioButtons.add(button);
            }
            break;
         case DISPLAY_JCOMBO_BOX:
            comboBox = new FilterComboBox(all.getFilterList());
            break;
      }
      update();
   }

   public void setDisplayType(int type){
      if(type<DISPLAY_JRADIO_BUTTON || type>DISPLAY_JCOMBO_BOX) return;
      display = type;
   }

   /**
    * Zero or negative limits are ignored and the current limit is kept.
    */
   public void setJRadioButtonLimit(int max){
      maxJRadioButton = (max>0)? max: maxJRadioButton;
   }
   public void setJRadioButtonAlignment(int alignment){
      if(alignment<ALIGNMENT_HORIZONTAL || alignment>ALIGNMENT_VERTICAL) return;
      this.alignment = alignment;
      update();
   }

   public void update(){
      ButtonGroup group = null;
      removeAll();
      switch(display){
         case DISPLAY_JRADIO_BUTTON:
            switch(alignment){
               case ALIGNMENT_HORIZONTAL:
                  setLayout(new GridLayout(1, all.getSize()));
                  break;
               case ALIGNMENT_VERTICAL:
                  setLayout(new GridLayout(all.getSize(), 1));
                  break;
            }
            group = new ButtonGroup();
            // Entries added to the model since the buttons were built get theirs here.
            for(int i=radioButtons.size(); i<all.getSize(); i++){
               JRadioButton button = new JRadioButton(all.get(i).getModel().getDescription());
               button.addActionListener(radioAction);
               radioButtons.add(button);
            }
            // A new ButtonGroup each update keeps at most one button on. The button turned on is
            // the one whose text equals the model's selected description; with no match, all
            // buttons are off.
            for(int i=0; i<radioButtons.size(); i++){
               if(radioButtons.get(i).getText().equals( all.getSelectedItem() ) ){
                  radioButtons.get(i).setSelected(true);
               }else{
                  radioButtons.get(i).setSelected(false);
               }
               group.add(radioButtons.get(i));
               add(radioButtons.get(i));
            }
            break;
         case DISPLAY_JCOMBO_BOX:
            setLayout(new GridLayout(1, 1));
            Box box = Box.createHorizontalBox();
            if(comboBox == null) comboBox = new FilterComboBox(all.getFilterList());
            comboBox.validate();
            // The label comes from the first entry's descriptor, so an empty model throws here.
            box.add(new JLabel(all.get(0).getModel().getDescriptor()));
            box.add(comboBox);
            add(box);
            break;
      }
      // Makes the layout manager lay out the replaced children again.
      revalidate();
   }

   class RadioButtonAction implements ActionListener {
      public void actionPerformed(ActionEvent e){
         all.setSelectedItem( ((JRadioButton)e.getSource()).getText() );
      }
   }

   public static void main(String[] args){
   }
}
