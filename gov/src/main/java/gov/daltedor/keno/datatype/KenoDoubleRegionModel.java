/*
 * Lazily creates and then returns one shared KenoRegionModel whose region number is the inherited
 * DOUBLE_DEFINED_REGION value, -2.
 */
package gov.daltedor.keno.datatype;

public class KenoDoubleRegionModel extends KenoRegionModel {
    private static KenoDoubleRegionModel me;
    
    private KenoDoubleRegionModel() {
        super(DOUBLE_DEFINED_REGION);
    }
    
    public static KenoDoubleRegionModel getInstance() {
        if(me == null) me = new KenoDoubleRegionModel();
        return me;
    }
}
