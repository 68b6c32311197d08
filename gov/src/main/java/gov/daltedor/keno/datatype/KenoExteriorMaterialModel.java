/*
 * Lazily creates and then returns one shared KenoMaterialModel whose material number is the
 * inherited EXTERIOR_MATERIAL value, -3.
 */
package gov.daltedor.keno.datatype;

public class KenoExteriorMaterialModel extends KenoMaterialModel {
    private static KenoExteriorMaterialModel me;
    
    private KenoExteriorMaterialModel() {
        super(EXTERIOR_MATERIAL);
    }
    
    public static KenoExteriorMaterialModel getInstance() {
        if(me == null) me = new KenoExteriorMaterialModel();
        return me;
    }
}
