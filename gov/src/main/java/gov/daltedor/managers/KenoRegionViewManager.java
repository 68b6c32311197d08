/*
 * Holds every KenoRegionView in one shared Hashtable keyed by region number and forwards
 * visibility, colour and opacity calls to the matching view. Single-region calls check the key
 * and, when it is unknown, print a warning to standard error and skip the change or return false,
 * null or 0. Collection overloads take KenoRegionModels and route each model's region number
 * through the single-region call, so unknown regions are reported and skipped one by one. Other
 * calls walk all views, for example to count visible ones or recolour every region of one
 * material.
 */
package gov.daltedor.managers;

import gov.daltedor.keno.datatype.KenoRegionModel;
import gov.daltedor.keno.gui.KenoRegionView;

import java.awt.Color;
import java.util.Collection;
import java.util.Hashtable;

/**
 * Acts as a region broker for all of the 
 * KenoRegionView's
 * 
 * This is a control class.
 *
 */
public class KenoRegionViewManager extends Hashtable<Integer, KenoRegionView> {
    
    /**
     * Created on the first getInstance call; the private constructor keeps it the only instance.
     */
    private static KenoRegionViewManager me;
    
    /**
     * Counts the views whose visibility flag is set, e.g. three visible out of five gives 3, and
     * none visible gives 1.
     */
    public int getNumberVisibleRegions(){
    	
    	int regionsVisible = 0;
    	for(KenoRegionView krv : this.values())
    	{

    		if(krv.getRegionVisibility())
    			regionsVisible ++;
    	}

    	// Never returns zero
    	return regionsVisible==0 ? 1 : regionsVisible;
    }
    
    public boolean getRegionVisibility(int region){
               
        if(!containsKey( region )){
            System.err.println("Warning: Attempting to acquire visibility for unknown region " + region + "." 
                    + this.getClass().toString());
            return false;
        }
        return get(region).getRegionVisibility();
    }
    
    public void setRegionColor(int region, Color color ){
        if(!containsKey( region )){
        System.err.println("Warning: Attempting to set color for unknown region " + region + "." 
                + this.getClass().toString());
        return; 
        }
        this.get(region).setColor( color );
    }
    
    public void setRegionColorBasedOnMaterial(int material, Color color){ 
    	for(KenoRegionView view : this.values()){
    		// Compares each region's primary material number, so all regions of that material
    		// change colour; when none match nothing happens and no warning is printed.
    		if(view.getModel().getPrimaryMaterial().getMaterial() == material)
    			view.setColor( color );
    	}
    }
    
    public Color getRegionColor(int region){
    	// A Hashtable stores no null values, so null here means the region is unknown.
    	KenoRegionView krv = this.get(region);
    	if(krv == null){
            System.err.println("Warning: Attempting to acquire color for unknown region " + region + "." 
                    + this.getClass().toString());
            return null;
        }
        return krv.getColor();
    }
    
    public void resetRegionColors(){
        for(KenoRegionView view : this.values()){
            view.resetColor();
        }
    }
    
    private KenoRegionViewManager(){ }
    
    public static KenoRegionViewManager getInstance(){
        if(me == null){
           me = new KenoRegionViewManager(); 
        }
        return me;
    }

    public void setRegionOpacity( int region, int opacity )
    {
        if(!containsKey( region )){
            System.err.println("Warning: Attemping to access unknown region " + region + "." 
                    + this.getClass().toString());
            return;
       }
       this.get(region).setOpacity( opacity );
    }
    
    /**
     * Sets the opacity of each region in the Collection of KenoRegionModels.
     * 
     * @param regions
     */
    public void setRegionsOpacity( Collection<KenoRegionModel> regions, int opacity )
    {
     
        // Each region goes through setRegionOpacity, so an unknown one prints its own warning and
        // the rest are still set.
        for(KenoRegionModel region: regions){
            this.setRegionOpacity( region.getRegion(), opacity );
        }
            
    }
    
    public int getRegionOpacity( int region )
    {
        if(!containsKey( region )){
                System.err.println("Warning: Attemping to access unknown region " + region + "." 
                        + this.getClass().toString());
                // The same 0 can come from a known view, so 0 alone does not show whether the
                // region exists.
                return 0;
            }
        return this.get( region ).getOpacity();
    }

    public void show( int region, boolean visible )
    {
        if(!containsKey( region )){
            System.err.println("Warning: Attempting to show("+visible+") unknown region " + region + "." 
                    + this.getClass().toString());
            return;
       }
        this.get(region).setRegionVisibility( visible );
    }

    public void show( Collection<KenoRegionModel> regions, boolean visible )
    {
    	// Each region goes through the single-region show, so unknown regions are reported and
    	// skipped while the others still change.
    	for(KenoRegionModel region : regions){
           this.show( region.getRegion(), visible );
    	}
       
    }
    
    public void showAll( boolean visible )
    {
        // Changes every view in the table, including any that were never passed to show.
        for(KenoRegionView view : this.values()){
            view.setRegionVisibility(visible);
        }                
    }
    
}
