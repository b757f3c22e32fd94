package in.gov.fenletec.util;

/**
 * Orders challan rows by the payment date at index 5, oldest first,
 * so that they line up with the payment rows.
 */
public class CINDateComparator extends DateFieldComparator 
{
	public CINDateComparator()
	{
		super(5);
	}
}
