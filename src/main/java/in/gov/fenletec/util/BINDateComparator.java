package in.gov.fenletec.util;

/**
 * Orders book entry rows by their deposit date at index 3, oldest first.
 */
public class BINDateComparator extends DateFieldComparator 
{
	public BINDateComparator()
	{
		super(3);
	}
}
