/*
 * Supplies a TagSet on demand to the Logger2 overloads that take a provider.
 */
package com.sonyericsson.cs.common.config;

public interface TagProvider {

    TagSet getTags();

}
