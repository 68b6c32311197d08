/*
 * Receiver of a date pushed from a picker or a date view.
 */
package gov.daltedor.graphical;

import java.util.Date;

public interface DatePickerViewInterface 
{
	public void setDate(Date date);
}
