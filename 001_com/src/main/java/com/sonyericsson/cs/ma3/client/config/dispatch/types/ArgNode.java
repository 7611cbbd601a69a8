package com.sonyericsson.cs.ma3.client.config.dispatch.types;

import com.sonyericsson.cs.ma3.client.result.resource.Resource;

/**
 * The value of a result that is a resource (a file with its title, path and properties).
 */
public class ArgNode extends WildcardNode {

    public ArgNode(final Resource resource) {
        super(resource);
    }

    public ArgNode() {
        super(null);
    }

    public Resource getResource() {
        return (Resource) payload;
    }
}
