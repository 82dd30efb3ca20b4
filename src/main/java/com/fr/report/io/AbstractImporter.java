package com.fr.report.io;

import java.io.InputStream;

/**
 * It is a skeletal implementation of Importer interface.
 */
public abstract class AbstractImporter implements Importer{

	/**
	 * It stays null after the no-arg constructor until setInputStream is called.
	 */
	private InputStream in = null;

	public AbstractImporter(){
	}

	public AbstractImporter(InputStream in){
		this.setInputStream(in);
	}

    /**
     * Returns the input stream.
     * @return The returned input stream.
     */
	public InputStream getInputStream() {
		return in;
	}

    /**
     * Sets the input stream.
     * @param in The input stream to be set.
     * @see java.io.InputStream
     */
	public void setInputStream(InputStream in){
		this.in = in;
	}
}
