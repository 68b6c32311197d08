/*
 * Holds every KenoMaterialView in one shared Hashtable keyed by material number and forwards
 * colour, opacity and visibility calls to the matching view. Entries are added through the
 * inherited Hashtable methods. Each per-material call checks the key first and, for an unknown
 * material, prints a warning to standard error and then does nothing or returns null or 0. The
 * whole-table calls reset colours or set visibility on every view held.
 */
package gov.daltedor.managers;

import gov.daltedor.keno.gui.KenoMaterialView;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Acts as a material broker for all of the 
 * KenoMaterialView's
 * 
 * This is a control class.
 *
 */
public class KenoMaterialViewManager  extends Hashtable<Integer, KenoMaterialView> {
    
    /**
     * Created on the first getInstance call; the private constructor keeps it the only instance.
     */
    private static KenoMaterialViewManager me;
    
    public KenoMaterialView getMaterialView(int material){
               
        // The int is boxed to an Integer key; an unknown material yields null, so callers must
        // check before using the view.
        if(!containsKey( material )){
            System.err.println("Warning: Attempting to acquire unknown material " + material + "." 
                    + this.getClass().toString());
            return null;
        }
        return get(material);
    }
    
    public void setMaterialColor(int material, Color color ){
        // A Hashtable holds no null values, so null here means the material has no entry, the same
        // test the other methods make with containsKey.
        KenoMaterialView kmv = get(material);
        if(kmv == null){
            System.err.println("Warning: Attempting to set color for unknown material " + material + "." 
                    + this.getClass().toString());
            return; 
        }
        kmv.setColor( color );
    }
    
    public Color getMaterialColor(int material){
        if(!containsKey( material )){
            System.err.println("Warning: Attempting to reset color for unknown material " + material + "." 
                    + this.getClass().toString());
            return null;
        }
        return get(material).getColor();
    }
    
    public void resetMaterialColors(){
        // Acts on every view currently in the table; with an empty table nothing happens.
        for(KenoMaterialView view : values()){
            view.resetColor();
        }
    }
    
    private KenoMaterialViewManager(){ }
    
    public static KenoMaterialViewManager getInstance(){
        if(me == null){
           me = new KenoMaterialViewManager(); 
        }
        return me;
    }

    public void setMaterialOpacity( int material, int opacity )
    {
        if(!containsKey( material )){
            System.err.println("Warning: Attemping to access unknown material " + material + "." 
                    + this.getClass().toString());
            return;
       }
       this.get(material).setOpacity( opacity );
    }
    
    public int getMaterialOpacity( int material )
    {
        if(!containsKey( material )){
                System.err.println("Warning: Attemping to access unknown material " + material + "." 
                        + this.getClass().toString());
                // The same 0 can come from a known view, so 0 alone does not show whether the
                // material exists.
                return 0;
            }
        return this.get( material ).getOpacity();
    }

    public void show( int material, boolean visible )
    {
        if(!containsKey( material )){
            System.err.println("Warning: Attempting to show("+visible+") unknown material " + material + "." 
                    + this.getClass().toString());
            return;
       }
        this.get(material).setMaterialVisibility( visible );
    }

    public void showAll( boolean visible )
    {
        // Changes every view in the table, including any that were never passed to show.
        for(KenoMaterialView view : values()){
            view.setMaterialVisibility(visible);
        }                
    }
    
}
