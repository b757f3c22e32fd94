/*
 * Stand-in for GUIUtils of the outside signing toolkit (package util), which no registry serves:
 * only the member that the utility calls.
 */
package util;

import javax.swing.ImageIcon;

public class GUIUtils 
{
	/**
	 * Load an image from the class path
	 * 
	 * @param path the image's path on the class path, e.g. "images/tds-logo.png"
	 * @param description the icon's description
	 * @return the icon
	 */
	public static ImageIcon getImageIcon(String path, String description)
	{
		return new ImageIcon(GUIUtils.class.getClassLoader().getResource(path), description);
	}
}
