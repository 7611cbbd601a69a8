package com.sonyericsson.cs.ma.cache.model;

import com.sonyericsson.cs.ma.core.cache.model.command.Command;

/**
 * Main class for adding variables to a scope.
 * 
 */
public class Resolver {
	/**
	 * Kind constant with the value 1.
	 */
	public static final int KIND_FIRST = 1;
	
	/**
	 * Kind constant with the value 2.
	 */
	public static final int KIND_SECOND = 2;

	/**
	 * Kind constant with the value 3.
	 */
	public static final int KIND_THIRD = 3;

	/**
	 * Signature passed when registering a command.
	 */
	private static final String defaultName = "".intern();
	
	
	/**  
	 * Resolves all given tags into the scope.
	 * 
	 * @param scope
	 *            The target scope to put the variable in.
	 * @param type
	 *            A description of the variable to add.
	 * @param tag
	 *            An identifier describing what the variable.
	 * @return Statues regarding the variable that was touched.
	 */
	public static Reply resolveAll(final Scope scope, 
			final String type, final String[] tag) {
		 return CommandResolver.parseArguments(scope, type, tag, true);
	}

	/**  
	 * Registers a variable in the current scope.
	 * 
	 * @param scope
	 *            The target scope to put the variable in.
	 * @param name
	 *            Will be used as the tag of the element.
	 * @param fqdn
	 *            fully qualified class name of the element.
	 * @param left
	 *            The inner type of the element.
	 * @param right
	 *            flag passed to the registration.
	 * @param slotName
	 *            The name of the slot.
	 * @param way
	 *            value passed to the registration.
	 * @return Statues regarding the variable that was touched.
	 */
	public static Reply resolveWith(final Scope scope, final String name, final String fqdn,
			final int left, final boolean right, final Object slotName, final int way) {
		return CommandResolver.registerMethod(scope, scope, name, fqdn, left, right, slotName, way, true);
	}

	/**  
	 * Registers a variable in the current scope and binds the given command to it.
	 * 
	 * @param scope
	 *            The current scope to put the variable in.
	 * @param name
	 *            Will be used as the tag of the element and the slot name.
	 * @param command
	 *            Command interface used for defining the behaviour.
	 * @return The failing registration status, or the result of the binding.
	 */
	public static Reply resolveCommand(final Scope scope, final String name,
			final Command command)  {
		Reply status = CommandResolver.registerMethod(scope, scope, name, defaultName,
				KIND_FIRST, true, null, -1, true);

		if (status.hasFailure()) {
			return status;
		}

		return CommandResolver.bindTemplate(scope, scope, name, command, false);
	}

	/**
	 * Assigns a value to the given slot of the scope.
	 * 
	 * @param scope
	 *            The scope to put the variable in.
	 * @param slotName
	 *            Name of the slot which will be used as a label for
	 * defining a variable.
	 * @param rawValue
	 *            Coded value to be covered.
	 * @return Statues regarding the variable that was touched.
	 */
	public static Reply resolveObject(final Scope scope,
			final String slotName, final Object rawValue) {
		return CommandResolver.assignValue(scope, scope, slotName, rawValue,
				true);
	}

	/**  
	 * Resolves the given slot in the scope.
	 * 
	 * @param scope
	 *            The current scope.
	 * @param slotName
	 *            The name of the slot the element will be stored in.
	 * @return Statues regarding the variable that touched.
	 */
	public static Reply resolve(final Scope scope, final String slotName) {
		return CommandResolver.validateAccess(scope, slotName, true);
	}

	/**  
	 * Resolves a sequence of bytes to a Scope variable.
	 *  
	 * @param Scope
	 *            The current target scope.
	 * @param slotName
	 *            The name of the slot the array will be accessible in the
	 *            binding.
	 * @param element
	 *            The length value passed to the resolver.
	 * @return Statues regarding the variable that was touched.
	 */
	public static Reply resolveSized(final Scope Scope, final String slotName,
			final int element) {
		return CommandResolver.setBytes(Scope, slotName, new byte[]{}, element,
				true);
	}

	/**  
	 * Gets the text bound to the given slot.
	 *  
	 * @param scope
	 *            The target scope.
	 * @param slotName
	 *            The specified slot name.
	 * @return The text of the slot.
	 */
	public static String resolveText(final Scope scope, final String slotName) {
		return CommandResolver.getText(scope, slotName);
	}

	/**
	 * Verify the specified slot's existence in the current Scope.
	 *  
	 * @param scope
	 *            The current target scope.
	 * @param slotName
	 *            The specified slot name.
	 * @return Statues regarding the check.
	 */
	public static Reply resolveOptional(final Scope scope, final String slotName) {
		return CommandResolver.checkExists(scope, slotName, true);
	}

	/**
	 * Parse a list of names from a string.
	 * 
	 * @param namesStr
	 *            The string holding the names.
	 * @return An array of names.
	 */
	public static String[] parseNames(final String namesStr) {
		String[] names = CommandResolver.splitArguments(namesStr);

		return names;
	}
}
