/*
 * Pairs a region number with the materials found in it, keyed by material number, and a primary
 * material. The first addMaterial call creates the map and makes that material primary; later
 * additions leave the primary unchanged unless setPrimaryMaterial is called. Ordering uses primary
 * material numbers, not region numbers.
 */
package gov.daltedor.keno.datatype;

import java.util.Collection;
import java.util.HashMap;

public class KenoRegionModel implements Comparable<KenoRegionModel> {
    
    public static final int EXTERIOR_REGION = -3;

    public static final int DOUBLE_DEFINED_REGION = -2;

    public static final int ERROR_REGION = -1;

    private HashMap<Integer,KenoMaterialModel> materials;
    
    private KenoMaterialModel primaryMaterial;
    
    private int region;

    public KenoRegionModel(int ID) {
        setRegion(ID);
    }
    
    public void setRegion(int ID) {
        region = ID;
    }
    
    public int getRegion() {
        return region;
    }
    
    public KenoMaterialModel addMaterial(KenoMaterialModel material) {
        if(materials == null) {
            materials = new HashMap<>();
            primaryMaterial = material;
        }
        
        return materials.put(material.getMaterial(),material);
    }

    public boolean hasMaterial(KenoMaterialModel material) {
        if(materials == null)
            return false;
        
        return materials.containsKey(material.getMaterial());
    }
    
    public Collection<KenoMaterialModel> getMaterials() {
        // Before any material is added this returns null, not an empty collection as
        // KenoMaterialModel.getRegions does.
        if(materials == null)
            return null;
        
        return materials.values();
    }
    
    public KenoMaterialModel getPrimaryMaterial() {
        return primaryMaterial;
    }
    
    public void setPrimaryMaterial(KenoMaterialModel matModel) {
        primaryMaterial = matModel;
        // Also stores the material in the map; when it is the first one, addMaterial sets the same
        // value as primary again.
        addMaterial(matModel);
    }

    @Override
    public int compareTo(KenoRegionModel o) {
        if(o == null) return region;
        
        // Both regions need a primary material here. Primary materials 4 and 7 give -3, which
        // orders this region first.
        return (getPrimaryMaterial().getMaterial() - o.getPrimaryMaterial().getMaterial());
    }
    
    
    @Override
    public String toString() {
        return "Region("+region+") representing "+(materials == null ? 0 : materials.size())+" materials.";
    }
}
