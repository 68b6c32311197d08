/*
 * Lazily creates and then returns one shared KenoRegionModel whose region number is the inherited
 * ERROR_REGION value, -1.
 */
package gov.daltedor.keno.datatype;

public class KenoErrorRegionModel extends KenoRegionModel {
    private static KenoErrorRegionModel me;
    
    private KenoErrorRegionModel() {
        super(ERROR_REGION);
    }
    
    public static KenoErrorRegionModel getInstance() {
        if(me == null) me = new KenoErrorRegionModel();
        return me;
    }
}
