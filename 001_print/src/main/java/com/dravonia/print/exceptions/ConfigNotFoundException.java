/*
 * Unchecked exception for a missing configuration; the message constructor also writes its message
 * to standard output.
 */
package com.dravonia.print.exceptions;

public class ConfigNotFoundException extends RuntimeException{
	private static final long serialVersionUID = 1L;

    public ConfigNotFoundException() {

    }

    public ConfigNotFoundException(String message)
    {
        super(message);
        System.out.println("printing here from excepton class"+message);
    }
}
