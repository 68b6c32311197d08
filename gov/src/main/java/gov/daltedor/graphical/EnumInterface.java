/*
 * Data of one entry: descriptor label, description text and int value.
 */
package gov.daltedor.graphical;

public interface EnumInterface {
   String getDescriptor();
   String getDescription();
   int getValue();
   String toString(); 
}
