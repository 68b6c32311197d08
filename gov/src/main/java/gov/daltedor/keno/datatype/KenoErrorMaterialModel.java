/*
 * Lazily creates and then returns one shared KenoMaterialModel whose material number is the
 * inherited ERROR_MATERIAL value, -1.
 */
package gov.daltedor.keno.datatype;

public class KenoErrorMaterialModel extends KenoMaterialModel {
    private static KenoErrorMaterialModel me;
    
    private KenoErrorMaterialModel() {
        super(ERROR_MATERIAL);
    }
    
    public static KenoErrorMaterialModel getInstance() {
        if(me == null) me = new KenoErrorMaterialModel();
        return me;
    }
}
