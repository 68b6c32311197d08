/*
 * Lazily creates and then returns one shared KenoRegionModel whose region number is the inherited
 * EXTERIOR_REGION value, -3.
 */
package gov.daltedor.keno.datatype;

public class KenoExteriorRegionModel extends KenoRegionModel {
    private static KenoExteriorRegionModel me;
    
    private KenoExteriorRegionModel() {
        super(EXTERIOR_REGION);
    }
    
    public static KenoExteriorRegionModel getInstance() {
        if(me == null) me = new KenoExteriorRegionModel();
        return me;
    }
}
