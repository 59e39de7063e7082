/*
 * Declares check-digit operations: calculating one from input, and validating input.
 */
package co.norbetec.framework.validation;

import co.norbetec.framework.exception.ServiceException;

public interface CheckDigit {
	/**
	 * Failures can surface as the checked ServiceException.
	 */
	public abstract String calculate(String digit) throws ServiceException;

	public abstract boolean isValid(String digit);
}
