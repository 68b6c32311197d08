/*
 * Lazily creates and then returns one shared KenoMaterialModel whose material number is the
 * inherited DOUBLE_DEFINED_MATERIAL value, -2.
 */
package gov.daltedor.keno.datatype;

public class KenoDoubleMaterialModel extends KenoMaterialModel {
    private static KenoDoubleMaterialModel me;
    
    private KenoDoubleMaterialModel() {
        super(DOUBLE_DEFINED_MATERIAL);
    }
    
    public static KenoDoubleMaterialModel getInstance() {
        if(me == null) me = new KenoDoubleMaterialModel();
        return me;
    }
}
