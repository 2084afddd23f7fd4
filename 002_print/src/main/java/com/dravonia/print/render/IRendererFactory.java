package com.dravonia.print.render;

/**
 * 
 * Interface for creating printer renderers.
 *
 */
public interface IRendererFactory {

	/**
	 * 
	 * Return supported formats
	 * 
	 * @return String[]
	 */
	String[] getSupportedFormats();	
	
	/**
	 * 
	 * Return Printer Type
	 * 
	 * @return String
	 */
	String getPrinterType();
	
	/**
	 * 
	 * Creates a {@link IRenderer} instance for the specified format
	 * 
	 * @param format
	 *            Printer Format ({@link String}).
	 * @return {@link IRenderer} instance.
	 */
	IRenderer createRenderer(String format);
	
}
