/*
 * Module that keeps a reference to an image file. The nested ImageFactor enum gives each image
 * format a name and a fixed integer factor: JPG has 4, and PNG and GIF have 2.
 */
package xy4d.java.module;

import java.io.File;

public class ImageModule extends Module {

	private File file;
	
	public ImageModule(File file) {
		this.file =  file;
	}
	
	/**
	 * Wraps the path string in a File and delegates to the File constructor.
	 */
	public ImageModule(String file) {
		this(new File(file));
	}
	
	public enum ImageFactor {
		JPG("JPG", 4),
		PNG("PNG", 2),
		GIF("GIF", 2);
		
		private String name;
		private int factor;
		
		ImageFactor(String name, int factor) {
			this.name = name;
			this.factor = factor;
		}
		
		public String getName() {
			return name;
		}
		
		public int getFactor() {
			return factor;
		}
	}
}
