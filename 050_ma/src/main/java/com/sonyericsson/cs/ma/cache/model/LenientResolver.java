package com.sonyericsson.cs.ma.cache.model;

import com.sonyericsson.cs.ma.core.cache.model.command.Command;

/**
 * Main class for adding variables to a scope.
 * 
 */
public class LenientResolver {
	public static final String NAME_ONE = "".intern();
	
	public static final String NAME_TWO = CommandResolver.byteArrayTag;
	
	public static final String NAME_THREE = "".intern();
	
	public static final String NAME_FOUR = "".intern();
	
	public static final String NAME_FIVE = "".intern();
	
	public static final String NAME_SIX = "".intern();
	
	public static final String NAME_SEVEN = CommandResolver.stringArrayTag;
	
	public static final String NAME_EIGHT = "".intern();
	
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
		 return CommandResolver.parseArguments(scope, type, tag, false);
	}

	/**  
	 * Registers a variable using the current and the target scope.
	 * 
	 * @param current
	 *            The current scope to put the variable in.
	 * @param target
	 *            The target scope to put the variable in.
	 * @param name
	 *            will be used as the tag of the element.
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
	public static Reply resolveWith(final Scope current, final Scope target,
			final String name, final String fqdn, final int left,
			final boolean right, final Object slotName, final int way) {
		return CommandResolver.registerMethod(current, target, name, fqdn, left, right, slotName, way, false);
	}

	/**  
	 * Registers a variable and binds the given command to it.
	 * 
	 * @param current
	 *            The current scope to put the variable in.
	 * @param target
	 *            The target scope to put the variable in.
	 * @param name
	 *            will be used as the tag of the element and the slot name.
	 * @param command
	 *            Command interface used for defining the behaviour.
	 * @return The failing registration status, or the result of the binding.
	 */
	public static Reply resolveCommand(final Scope current, final Scope target,
			final String name, final Command command)  {
		Reply status = CommandResolver.registerMethod(current, target, name, defaultName,
				KIND_FIRST, true, null, -1, false);

		if (status.hasFailure()) {
			return status;
		}

		return CommandResolver.bindTemplate(current, target, name, command, false);
	}

	/**
	 * Assigns a value to the given slot.
	 * 
	 * @param current
	 *            The current scope to put the variable in.
	 * @param target
	 *            The target scope to put the variable in.
	 * @param slotName
	 *            Name of the slot which will be used as a label for
	 * defining a variable.
	 * @param rawValue
	 *            Coded value to be covered.
	 * @return Statues regarding the variable that was touched.
	 */
	public static Reply resolveObject(final Scope current, final Scope target,
			final String slotName, final Object rawValue) {
		return CommandResolver.assignValue(current, target, slotName, rawValue,
				false);
	}

	/**  
	 * Resolves a sequence of bytes to a Scope variable.
	 *  
	 * @param Scope
	 *            The current target scope.
	 * @param slotName
	 *            The name of the slot the array will be accessible in the
	 *            binding.
	 * @param value
	 *            of the byte array.
	 * @param element
	 *            The length value passed to the resolver.
	 * @return Statues regarding the variable that was touched.
	 */
	public static Reply resolveSized(final Scope Scope, final String slotName,
			final byte[] value, final int element) {
		return CommandResolver
				.setBytes(Scope, slotName, value, element, false);
	}

	/**  
	 * Stores the given strings in the slot.
	 *  
	 * @param scope
	 *            The current target scope.
	 * @param slotName
	 *            The name of the slot the array will be accessible in the
	 *            binding.
	 * @param strings
	 *            The strings to store.
	 * @return Statues regarding the variable that was touched.
	 */
	public static Reply resolveList(final Scope scope, final String slotName,
			final String[] strings) {
		return CommandResolver.setStrings(scope, slotName, strings, false);
	}

	/**  
	 * Deletes the entry of the given slot.
	 * 
	 * @param scope
	 *            The current scope.
	 * @param slotName
	 *            The name of the slot.
	 * @return Statues regarding the variable that touched.
	 */
	public static Reply resolve(final Scope scope, final String slotName) {
		return CommandResolver.deleteEntry(scope, slotName, false);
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
		return CommandResolver.checkExists(scope, slotName, false);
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
