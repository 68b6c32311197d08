/*
 * Callback that F71MRUListener uses to open a selected file path.
 */
package gov.daltedor.menu;

public interface F71OpenFileInterface {
    public void openF71File(String filePath);
}
