/*
 * Pairs a material number with the regions that use it, kept in a map keyed by region number. The
 * first call to any region method creates the map. Ordering compares material numbers, so the
 * negative special markers sort before ordinary materials.
 */
package gov.daltedor.keno.datatype;

import java.util.Collection;
import java.util.HashMap;

@SuppressWarnings("OverridableMethodCallInConstructor")
public class KenoMaterialModel implements Comparable<KenoMaterialModel> {
    
    public static final int EXTERIOR_MATERIAL = -3;

    public static final int DOUBLE_DEFINED_MATERIAL = -2;

    public static final int ERROR_MATERIAL = -1;

    private HashMap<Integer,KenoRegionModel> regions;
    
    private int material;
    
    @SuppressWarnings("unused")
    private KenoMaterialModel() {}
    
    public KenoMaterialModel(int material) {
        setMaterial(material);
    }
    
    public void setMaterial(int material) {
        this.material = material;
    }
    
    public int getMaterial() {
        return material;
    }
    
    public KenoRegionModel addRegion(KenoRegionModel region) {
        
        if(regions == null)
            regions = new HashMap<>();

        // A region whose number is already present replaces the earlier one, and that earlier one
        // is returned; otherwise the result is null.
        return regions.put(region.getRegion(), region);
    }

    public boolean hasRegion(KenoRegionModel region) {
        
        if(regions == null)
            regions = new HashMap<>();

        return regions.containsKey(region.getRegion());
    }
    
    public Collection<KenoRegionModel> getRegions() {
        
        if(regions == null)
            regions = new HashMap<>();
        
        return regions.values();
    }

    @Override
    public int compareTo(KenoMaterialModel o) {
        // Against null the result is this material's own number, so its sign follows that number:
        // material 4 gives 4, and EXTERIOR_MATERIAL gives -3.
        if(o == null) return getMaterial();
        return getMaterial() - o.getMaterial();
    }
    
    
    @Override
    public String toString() {
        return "Material("+material+") representing "+(regions == null ? 0 : regions.size())+" regions.";
    }
}
