/*
 * Callback that MiniArpMRUListener uses to open a selected model path.
 */
package gov.daltedor.menu;

public interface MiniArpOpenFileInterface {
    public void openModel(String modelPath);
}
