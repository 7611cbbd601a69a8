package com.sonyericsson.cs.ma3.client.dispatch.argtypes;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.Node;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

/**
 * Lets an operation stand where a value is expected: it resolves to what the wrapped operation resolves to.
 */
public class TextNode extends Element2 {

	public TextNode( final String name, final String label) {
		super( name, label, "");
		allocateChildren( 1);
	}

	public void setTarget( final Node target) {
		setChild( target, 0);
	}

	public Node getTarget() {
		return childAt( 0);
	}

	@Override
	public ArgumentValue resolveAlt() throws ParseException2 {
		return getTarget().resolveAlt();
	}

	@Override
	public ArgumentValue resolve() throws ParseException2 {
		return getTarget().resolve();
	}
}
