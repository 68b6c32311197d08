/*
 * Shared holder giving access to the material and region view managers and to two listener tables.
 * getInstance builds it once and links the two manager singletons into it; the getters then return
 * those references or the values of the listener tables.
 */
package gov.daltedor.managers;

import gov.daltedor.event.KenoMaterialViewListener;
import gov.daltedor.event.KenoRegionViewListener;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Simple class for holding onto lists.
 * 
 *
 */
public class ListenerManager 
{
    /**
     * The two manager fields are set only inside getInstance, so an object built any other way has
     * them null.
     */
    private static ListenerManager me;
    
    private KenoMaterialViewManager materialViewManager;
    private KenoRegionViewManager regionViewManager;
    
    /**
     * Each listener is stored as its own key and value, so adding one twice keeps a single entry.
     */
    private Hashtable<KenoMaterialViewListener,KenoMaterialViewListener> materialListeners;
    private Hashtable<KenoRegionViewListener,KenoRegionViewListener> regionListeners;   

    public static ListenerManager getInstance(){
        if(me == null){
            me = new ListenerManager();
            me.materialViewManager = KenoMaterialViewManager.getInstance();
            me.regionViewManager = KenoRegionViewManager.getInstance();
        }
        return me;
    }
    
    public Collection<KenoMaterialViewListener> getKenoMaterialListeners(){
        // Returns null rather than an empty collection when no table exists; otherwise a live view
        // of the table's values.
        if(materialListeners == null)return null;
        return materialListeners.values();
    }
    
    public Collection<KenoRegionViewListener> getKenoRegionListeners(){
        if(regionListeners == null)return null;
        return regionListeners.values();
    }
    
    public KenoMaterialViewManager getMaterialManager()
    {
        return materialViewManager;
    }
    
    public KenoRegionViewManager getRegionManager()
    {
        return regionViewManager;
    }
    
    
}
